/*
 * Loads the avatar list from the API, converts each entry to an AvatarItem and drops the entries
 * the conversion rejects, giving a list without nulls.
 */
package com.talnemex.v3.interactors.profile

import com.talnemex.api.Api
import com.talnemex.api.util.ListItemsResponse
import com.talnemex.data.AvatarData
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.items.AvatarItem
import rx.functions.Func1

class LoadAvatarsInteractor : ObservableUseCase<List<AvatarItem>, UseCaseHelpers> {
    override fun execute(params: UseCaseHelpers) = Api().avatars
            .map(AvatarsMapper)
            .map(NotNullAvatarsFilter)

    private object AvatarsMapper : Func1<ListItemsResponse<AvatarData>, List<AvatarItem?>> {
        // AvatarItem.fromData can return null, which is why elements stay nullable until
        // NotNullAvatarsFilter runs next.
        override fun call(item: ListItemsResponse<AvatarData>) = item.data.map { AvatarItem.fromData(it) }
    }

    private object NotNullAvatarsFilter : Func1<List<AvatarItem?>, List<AvatarItem>> {
        override fun call(item: List<AvatarItem?>) = item.filterNotNull()
    }
}
