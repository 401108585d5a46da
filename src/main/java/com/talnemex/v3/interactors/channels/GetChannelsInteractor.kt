/*
 * Loads pages of short channel DTOs from Api().getShortChannels and may send several requests for
 * one call. loadChunk fetches the first page and hands it to loadNextChunk, which can top it up to
 * the requested limit. The result then goes to loadAllChunks, which keeps fetching and merging
 * pages while needsMoreChunks holds. interact maps the merged DTOs to ShortChannelItem.
 */
package com.talnemex.v3.interactors.channels

import app.paging2.ItemsChunk
import app.paging.contract.ChunkLoader
import com.talnemex.api.Api
import com.talnemex.utils.TvLogger
import com.talnemex.v3.dto.ShortChannelDto
import com.talnemex.v3.items.ShortChannelItem
import com.talnemex.v3.items.params.ChannelsParams
import rx.Single

class GetChannelsInteractor : ChunkLoader<ChannelsParams, ShortChannelItem> {
    // More chunks are needed while the wanted id is not loaded yet, or when everything has to be loaded
    private fun ChannelsParams.needsMoreChunks(chunk: ItemsChunk<ChannelsParams, ShortChannelDto>) =
        loadUntilContainsId.isNotBlank() && chunk.items.none { it.id == loadUntilContainsId } || loadUntilComplete
    /**
     * The top-up runs before loadAllChunks, so the id search and the complete-load check start
     * from the already filled chunk.
     */
    private fun loadChunk(params: ChannelsParams): Single<ItemsChunk<ChannelsParams, ShortChannelDto>> {
        return Api().getShortChannels(params)
            .flatMap { loadNextChunk(params, it) }
            .flatMap { loadAllChunks(it) }
    }

    private fun loadAllChunks(chunk: ItemsChunk<ChannelsParams, ShortChannelDto>): Single<ItemsChunk<ChannelsParams, ShortChannelDto>> {
        val params = chunk.nextChunkParams
        // In needsMoreChunks, && binds tighter than ||, so loadUntilComplete alone keeps loading.
        // With a blank loadUntilContainsId and loadUntilComplete false, the first chunk is
        // returned as is.
        return if (params != null && params.needsMoreChunks(chunk)) {
            Api().getShortChannels(params)
                .map {
                    // The sizes logged are those of the accumulated chunk before this page is
                    // merged in.
                    TvLogger.logDebugFormattedByTag("GetChannelsInteractor", "result size = ", chunk.items.size, " total ", chunk.possibleTotalCount)
                    ItemsChunk.merge(chunk, it)
                }
                .flatMap { newChunk ->
                    if (newChunk.nextChunkParams != null)
                        // The recursion re-checks needsMoreChunks on the merged chunk, so it stops
                        // as soon as the wanted id appears or no further page exists.
                        loadAllChunks(newChunk)
                    else
                        Single.just(newChunk)
                }
        } else Single.just(chunk)
    }

    // Fills the chunk up to the requested limit with one more request, keeping the original limit for later chunks
    private fun loadNextChunk(params: ChannelsParams, chunk: ItemsChunk<ChannelsParams, ShortChannelDto>): Single<ItemsChunk<ChannelsParams, ShortChannelDto>> {
        // For example, with limit 20 and a first page of 12 items, restCount is 8. The extra
        // request asks for 8, and the merged chunk's next params get limit 20 back. With 20 or
        // more items, restCount is not positive and nothing is fetched.
        val restCount = params.limit - chunk.items.size
        return chunk.nextChunkParams
            ?.takeIf { !it.firstIdsMode && params.firstIdsMode && restCount > 0 }
            ?.let { nextParams ->
                val paramsWithUpdatedLimit = nextParams.copy(limit = restCount)
                Api().getShortChannels(paramsWithUpdatedLimit)
                    .map { ItemsChunk.merge(chunk, it).copy(nextChunkParams = it.nextChunkParams?.copy(limit = params.limit)) }
            } ?: Single.just(chunk)
    }

    override fun interact(params: ChannelsParams) = loadChunk(params)
        .map { chunk -> chunk.map { ShortChannelItem.fromDto(it) } }
}
