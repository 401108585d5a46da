/*
 * Gathers all pages of a paged source into one list, keeping only items for which filter returns
 * true against the fixed value. Pages are still requested until the source gives no next params,
 * even when a filtered page comes out empty.
 */
package com.talnemex.v3.interactors.list

import app.paging2.ItemsChunk
import com.talnemex.mvp.usecase.ObservableUseCase
import rx.Single

class FilteredChunksInteractor<TItem : Any, TParams : Any, TValue : Any>(
    private val getChunkInteractor: ObservableUseCase<ItemsChunk<TParams, TItem>, in TParams>,
    private val value: TValue,
    private val filter: ((TItem, TValue) -> Boolean)
) :
    ObservableUseCase<List<TItem>, TParams> {

    override fun execute(params: TParams): Single<List<TItem>> {
        return loadNextChunkAndCombine(ItemsChunk<TParams, TItem>(emptyList(), params))
            .map { it.items }
    }

    // Loads chunks one by one while next chunk params are present, keeping only items accepted by the filter
    private fun loadNextChunkAndCombine(previousChunk: ItemsChunk<TParams, TItem>): Single<ItemsChunk<TParams, TItem>> {
        return previousChunk.nextChunkParams?.let { nextParams ->
            getChunkInteractor
                .execute(nextParams)
                .map { it.copy(items = previousChunk.items + it.items.filter { item -> filter(item, value) }) }
                .flatMap { loadNextChunkAndCombine(it) }
        } ?: Single.just(previousChunk)
    }

}
