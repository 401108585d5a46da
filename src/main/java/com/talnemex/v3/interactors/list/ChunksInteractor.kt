/*
 * Collects every page of a paged source into one list by calling the wrapped chunk use case again
 * and again. Each result's next-chunk params feed the next call until none remain.
 */
package com.talnemex.v3.interactors.list

import app.paging2.ItemsChunk
import com.talnemex.mvp.usecase.ObservableUseCase
import rx.Single

class ChunksInteractor<TItem : Any, TParams : Any>(
        private val getChunkInteractor: ObservableUseCase<ItemsChunk<TParams, TItem>, in TParams>
) : ObservableUseCase<List<TItem>, TParams> {
    override fun execute(params: TParams): Single<List<TItem>> {
        // The seed chunk holds no items and carries params as its next params, so the first real
        // request is made with the caller's params.
        return loadNextChunkAndCombine(ItemsChunk<TParams, TItem>(emptyList(), params))
                .map { it.items }
    }

    // Loads chunks one by one while next chunk params are present and merges them together
    private fun loadNextChunkAndCombine(previousChunk: ItemsChunk<TParams, TItem>): Single<ItemsChunk<TParams, TItem>> {
        // Requests run strictly one after another. A null next params ends the chain, and any
        // failed request fails the whole result. For example, three pages stop after the third
        // returns no next params.
        return previousChunk.nextChunkParams?.let { nextParams ->
            getChunkInteractor
                    .execute(nextParams)
                    .map { ItemsChunk.merge(previousChunk, it) }
                    .flatMap { loadNextChunkAndCombine(it) }
        } ?: Single.just(previousChunk)
    }
}
