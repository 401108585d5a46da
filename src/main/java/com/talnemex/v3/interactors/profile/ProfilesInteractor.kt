/*
 * Builds the signed-in user's profile list by zipping the server's profiles with the cached
 * current profile, then marking which entry is current and giving each a switch code. Logged-out
 * users get an empty list and no network call is made.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.ApiUser
import com.talnemex.api.AuthManager
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.app.TvApplication
import com.talnemex.cache.ProfileCache
import com.talnemex.data.ProfileData
import com.talnemex.libapplication.appinfo.AppInfo
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.items.ProfileItem
import rx.Single
import rx.functions.Func1
import rx.functions.Func2

class ProfilesInteractor : ObservableUseCase<List<ProfileItem>, UseCaseHelpers> {
    override fun execute(params: UseCaseHelpers): Single<List<ProfileItem>> = when {
        AuthManager.isLoggedIn() -> Single.zip(
                ApiUser().profiles.map(ProfilesResponseMapper),
                ProfileCache.getProfileSingle(),
                ProfileListCombiner
        )
        else -> Single.just(emptyList())
    }

    private object ProfilesResponseMapper : Func1<ListItemsResponse<ProfileData>, List<ProfileData>> {
        override fun call(response: ListItemsResponse<ProfileData>): List<ProfileData> = response.data
    }

    private object ProfileListCombiner : Func2<List<ProfileData>, ProfileItem?, List<ProfileItem>> {
        override fun call(profiles: List<ProfileData>, currentProfile: ProfileItem?) =
                profiles.map {
                    // The current profile is found by id; a null cached profile leaves every entry
                    // unmarked.
                    val isCurrentProfile = currentProfile != null && currentProfile.id == it.id
                    // indexOf returns the first equal element, so equal duplicate entries would
                    // get the same index and switch code.
                    val profileIndex = profiles.indexOf(it)
                    ProfileItem.fromData(it).copy(
                            switchCode = if (AppInfo.isRightToLeft(TvApplication.instance))
                                "f" + (Math.min(3, profiles.size) - profileIndex)
                            else
                                "f" + (profileIndex + 1),
                            isCurrent = isCurrentProfile
                    )
                }
    }
}
