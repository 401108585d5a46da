/*
 * Switches the active profile unless a PIN check must come first. When the caller's flag is clear
 * and the cached PIN validity has lapsed, the current profile and security settings decide whether
 * a PIN is needed. If it is, the result is flagged true with no profile and no switch happens.
 * Otherwise the auth service switches profiles and the reloaded current profile is returned
 * flagged false.
 */
package com.talnemex.v3.interactors.profile

import app.auth.AuthService
import com.talnemex.cache.ProfileCache
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.v3.entities.PinValidityCache
import com.talnemex.v3.entities.SecurityManager
import com.talnemex.v3.items.FlaggedValue
import com.talnemex.v3.items.FlaggedValue2
import com.talnemex.v3.items.ProfileItem
import com.talnemex.v3.items.SecuritySettings
import rx.Single
import rx.functions.Func1
import rx.functions.Func2

class SwitchProfileInteractor : ObservableUseCase<FlaggedValue2<ProfileItem?>, FlaggedValue<ProfileItem?>> {
    override fun execute(params: FlaggedValue<ProfileItem?>): Single<FlaggedValue2<ProfileItem?>> =
            isPinRequired(params.isFlag).flatMap { isPinRequired ->
                if (isPinRequired) Single.just(FlaggedValue2<ProfileItem?>(true))
                else switchProfile(params.value).map(ToPinCheckResult)
            }

    private fun isPinRequired(allowCached: Boolean): Single<Boolean> =
            if (allowCached || PinValidityCache.isValidNow()) {
                Single.just(false)
            } else {
                ProfileCache.getProfileSingle().zipWith(
                        SecurityManager.getSettings(),
                        PinRequiredCombiner
                )
            }

    /**
     * The profile must be non-null here, because the !! operator throws before any switch request
     * is made.
     */
    private fun switchProfile(profile: ProfileItem?): Single<ProfileItem?> =
            AuthService.switchProfile(profile!!).toSingleDefault(Unit).flatMap(ReloadCurrentProfile)

    private object PinRequiredCombiner : Func2<ProfileItem?, SecuritySettings?, Boolean> {
        override fun call(profile: ProfileItem?, securitySettings: SecuritySettings?): Boolean =
                profile != null && profile.isKid && securitySettings != null && securitySettings.pinEnabled && securitySettings.parentalControlEnabled
    }

    private object ReloadCurrentProfile : Func1<Unit, Single<ProfileItem?>> {
        override fun call(t1: Unit) = ProfileCache.getProfileSingle()
    }

    private object ToPinCheckResult : Func1<ProfileItem?, FlaggedValue2<ProfileItem?>> {
        override fun call(it: ProfileItem?) = FlaggedValue2<ProfileItem?>(false, it)
    }
}
