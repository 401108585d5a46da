package com.talnemex.v3.interactors.collections

import com.talnemex.api.Api
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.v3.dto.CollectionDto
import com.talnemex.v3.items.ShortCollectionItem
import rx.functions.e_2
import rx.g_2

class GetCollectionByIdInteractor : ObservableUseCase<ShortCollectionItem, String> {
    override fun execute(params: String): g_2<ShortCollectionItem> =
        Api().getCollection(params).r(CollectionItemMapper)

    /**
     * Stateless, so one object instance serves every call, turning a single CollectionDto into a
     * ShortCollectionItem.
     */
    private object CollectionItemMapper : e_2<CollectionDto, ShortCollectionItem> {
        override fun f(dto: CollectionDto) = ShortCollectionItem.fromDto(dto)
    }
}
