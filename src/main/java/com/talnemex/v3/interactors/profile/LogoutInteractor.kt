/*
 * Logs the user out by first asking the server to remove the device marked as current from the
 * account's linked devices, then clearing local session state. Errors from the device lookup or
 * removal are swallowed, so the local sign-out runs whether or not those server calls succeed.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.ApiUser
import com.talnemex.api.AuthManager
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.cache.ApiDefinedPagesCache
import com.talnemex.cache.ProfileCache
import com.talnemex.data.UserDeviceData
import com.talnemex.mvp.usecase.CompletableUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.entities.utils.UserChangeNotifier
import com.talnemex.v3.utils.FingerprintManager
import rx.Completable
import rx.functions.Func1

// The constructor flag is accepted but not used.
class LogoutInteractor(flag: Boolean = false) : CompletableUseCase<UseCaseHelpers> {
    /**
     * onErrorComplete turns any failure into completion, so doOnCompleted always reaches onSignout
     * once the chain ends.
     */
    override fun execute(params: UseCaseHelpers): Completable = ApiUser().linkedDevices
            .flatMapCompletable(RemoveCurrentDeviceMapper)
            .onErrorComplete()
            .doOnCompleted { onSignout() }

    /**
     * Clears cached pages, the fingerprint PIN and the auth session, then resets the profile
     * cache, and notifies listeners last, so anything reacting to the user change already sees the
     * logged-out state.
     */
    fun onSignout() {
        ApiDefinedPagesCache.clearCache()
        FingerprintManager.clearPin()
        AuthManager.logout()
        ProfileCache.reset()
        UserChangeNotifier.notifyChanged()
    }

    private object RemoveCurrentDeviceMapper : Func1<ListItemsResponse<UserDeviceData>, Completable> {
        override fun call(response: ListItemsResponse<UserDeviceData>): Completable {
            // If no device in the list is flagged as current, there is nothing to remove; the
            // chain still completes and sign-out proceeds.
            val currentDevice = response.data.firstOrNull { it.device.isCurrentDevice }
                    ?: return Completable.complete()

            return ApiUser().removeDevice(currentDevice).toCompletable()
        }
    }
}
