/*
 * Sends a profile edit to the server, either as an update of an existing profile or as the
 * creation of a new one, then maps the returned ProfileData into a ProfileItem. The ProfileChange
 * pair drives all of it: the original decides between update and create and which fields count as
 * unchanged. When the original is the current profile, a successful result also clears
 * ProfileCache and broadcasts a user change.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.ApiUser
import com.talnemex.api.util.OneItemResponse
import com.talnemex.cache.ProfileCache
import com.talnemex.data.ProfileData
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.utils.UserChangeNotifier
import com.talnemex.v3.interactors.profile.change.ProfileChange
import com.talnemex.v3.items.ProfileItem
import rx.functions.Action1
import rx.functions.Func1

class ProfileUpdateInteractor : ObservableUseCase<ProfileItem, ProfileChange> {
    // An existing profile only gets the values that differ from the original;
    // a new profile gets every value that is set.
    override fun execute(params: ProfileChange) = with(params) {
        original to changed
    }.let { (original, changed) ->
        ApiUser().run {
            // takeUnless yields null for a new profile, which falls through to createProfile. A
            // field is passed as null when it equals the original, so a name changed from "A" to
            // "A" sends null. setAsKid is never sent for the account creator, and on creation the
            // name is sent even if unchanged.
            original.takeUnless { original.isNew }
                ?.let { updateProfile(id = it.id,
                        name = changed.name?.takeUnless { changed.name == original.name },
                        gender = changed.gender?.takeUnless { changed.gender == original.gender },
                        birthDate = changed.birthDate?.takeUnless { changed.birthDate == original.birthDate },
                        ageRestriction = changed.ageRestriction?.takeUnless { changed.ageRestriction == original.ageRestriction },
                        setAsKid = changed.isSetAsKid?.takeUnless { original.isAccountCreator || changed.isSetAsKid == original.isSetAsKid },
                        switchCode = changed.switchCode?.takeUnless { original.switchCode == it },
                        avatar = changed.avatar?.takeUnless { original.avatar == it }) }
                ?: createProfile(name = changed.name,
                        gender = changed.gender?.takeUnless { changed.gender == original.gender },
                        birthDate = changed.birthDate?.takeUnless { changed.birthDate == original.birthDate },
                        ageRestriction = changed.ageRestriction?.takeUnless { changed.ageRestriction == original.ageRestriction },
                        setAsKid = changed.isSetAsKid?.takeUnless { original.isAccountCreator },
                        switchCode = changed.switchCode,
                        avatar = changed.avatar) }
                .map(ProfileDataMapper.instance)
                .doOnSuccess(ProfileCacheInvalidator(params))
    }

    /**
     * One shared stateless instance turns the response's data into a ProfileItem.
     */
    private class ProfileDataMapper : Func1<OneItemResponse<ProfileData>, ProfileItem> {
        override fun call(response: OneItemResponse<ProfileData>) = response
                .data
                .let(ProfileItem.Companion::fromData)

        companion object {
            val instance = ProfileDataMapper()
        }
    }

    private class ProfileCacheInvalidator(private val change: ProfileChange) : Action1<ProfileItem> {
        override fun call(item: ProfileItem?) {
            // Only edits to the current profile touch the cache and notify listeners; the reset
            // comes first, so the cache is already cleared when the broadcast goes out.
            if (change.original.isCurrent) {
                ProfileCache.reset()
                UserChangeNotifier.getInstance().broadcastUserChanged()
            }
        }
    }
}
