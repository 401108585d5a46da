/*
 * Wraps another ChunkLoader and tags every loaded item with the RelatedContentContext given at
 * construction. In the Favorites context, the chunk's items are first sorted into the order of the
 * requested ids. Other contexts keep the order the inner loader returned. The paging fields of the
 * inner chunk are copied into the new chunk unchanged.
 */
package com.talnemex.v3.interactors.favorites

import app.paging2.ItemsChunk
import app.paging.contract.ChunkLoader
import com.talnemex.features.player.related.RelatedContentContext
import com.talnemex.features.player.related.WithRelatedContextItem
import com.talnemex.v3.items.IdentifiableItem
import com.talnemex.v3.items.params.PaginatedByIdsParams
import rx.Single

class RelatedContentInteractor<T : IdentifiableItem>(
    private val getChunkInteractor: ChunkLoader<PaginatedByIdsParams, T>,
    private val relatedContext: RelatedContentContext
) : ChunkLoader<PaginatedByIdsParams, WithRelatedContextItem<T>> {

    override fun load(params: PaginatedByIdsParams): Single<ItemsChunk<PaginatedByIdsParams, WithRelatedContextItem<T>>> =
        getChunkInteractor.load(params)
            .map { chunk ->
                // Favorites keep the order of the requested ids
                val items = if (relatedContext is RelatedContentContext.Favorites) {
                    // Maps each requested id to its position, e.g. ids [x, y, z] give {x=0, y=1,
                    // z=2}, so an item with id z sorts after x.
                    val map = params.ids.withIndex().associate { it.value to it.index }
                    chunk.items.sortedWith(RelatedOrderComparator(map))
                } else {
                    chunk.items
                }

                ItemsChunk(
                    items.map { WithRelatedContextItem(it, relatedContext) },
                    chunk.nextChunkParams,
                    chunk.possibleTotalCount,
                    chunk.prevChunkParams
                )
            }

    // Items whose id is not in the map go last
    private class RelatedOrderComparator<T : IdentifiableItem>(private val map: Map<String, Int>) : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            // Missing ids fall to map.size, past every real index; the stable sort keeps them in
            // their loaded order.
            val indexA = map[a.id] ?: map.size
            val indexB = map[b.id] ?: map.size
            return indexA.compareTo(indexB)
        }
    }
}
