/*
 * Loads one collection by the id passed to execute and converts the CollectionDto into a
 * ShortCollectionItem inside the returned Single.
 */
package com.talnemex.v3.interactors.collections

import com.talnemex.api.Api
import com.talnemex.mvp.usecase.ObservableUseCase
import com.talnemex.v3.dto.CollectionDto
import com.talnemex.v3.items.ShortCollectionItem
import rx.Single
import rx.functions.Func1

class GetCollectionByIdInteractor : ObservableUseCase<ShortCollectionItem, String> {
    override fun execute(params: String): Single<ShortCollectionItem> =
        Api().getCollection(params).map(CollectionItemMapper)

    /**
     * Stateless Func1, so one shared instance serves every call to execute.
     */
    private object CollectionItemMapper : Func1<CollectionDto, ShortCollectionItem> {
        override fun call(dto: CollectionDto) = ShortCollectionItem.fromDto(dto)
    }
}
