/*
 * Yields the signed-in user's current profile from the profile cache, or null when nobody is
 * logged in, as a single value.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.AuthManager
import com.talnemex.cache.ProfileCache
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.items.ProfileItem
import rx.Single

class GetCurrentProfileInteractor : ObservableUseCase<ProfileItem?, UseCaseHelpers> {
    override fun execute(params: UseCaseHelpers): Single<ProfileItem?> = if (AuthManager.isLoggedIn()) {
        ProfileCache.getProfileSingle()
    } else {
        // When logged out, this emits null instead of an error, so callers must treat a missing
        // profile as a normal result.
        Single.just(null)
    }
}
