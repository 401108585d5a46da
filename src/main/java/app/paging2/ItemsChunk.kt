/*
 * Holds one page of items with the params of the neighbouring pages and an optional total count.
 * Loaders build chunks from API responses, map converts item types, and merge folds each new page
 * into the accumulated one.
 */
package app.paging2

import com.talnemex.api.util.ApiUtils
import com.talnemex.api.util.ListItemsResponse

data class ItemsChunk<out TParams: Any, out TItem: Any>(
    val items: List<TItem>,
    val nextChunkParams: TParams? = null,
    val possibleTotalCount: Int? = null,
    val prevChunkParams: TParams? = null
) {
    /**
     * Drops items for which transform returns null; params and count carry over unchanged.
     */
    fun <R: Any> map(transform: (TItem) -> R?): ItemsChunk<TParams, R> {
        return ItemsChunk(
            items.mapNotNull(transform),
            nextChunkParams,
            possibleTotalCount,
            prevChunkParams
        )
    }

    companion object {
        /**
         * Adapts the receiver-style copyWithOffset into the two-argument lambda ApiUtils expects
         * for deriving params at an offset.
         */
        fun <TParams: Any, TItem: Any> fromResponse(
            response: ListItemsResponse<out TItem>,
            params: TParams,
            copyWithOffset: TParams.(Int) -> TParams
        ): ItemsChunk<TParams, TItem> = ApiUtils.mapResponseToChunk(response, params) { p, offset -> p.copyWithOffset(offset) }

        // Appends the items of the next chunk, keeping the previous chunk's prevChunkParams.
        fun <TParams: Any, TItem: Any> merge(
            previous: ItemsChunk<TParams, TItem>,
            next: ItemsChunk<TParams, TItem>
        ): ItemsChunk<TParams, TItem> {
            // The next chunk's nextChunkParams and count win: [a,b] merged with [c] expecting P3
            // gives [a,b,c] expecting P3.
            return next.copy(
                items = previous.items + next.items,
                prevChunkParams = previous.prevChunkParams
            )
        }
    }
}
