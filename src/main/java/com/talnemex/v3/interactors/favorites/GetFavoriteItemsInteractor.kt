/*
 * Streams the loaded items for the current profile's favorite ids, fetching them by id through the
 * injected ChunkLoader. Each profile change restarts the favorites stream via switchMap, and each
 * new id list replaces any pending load. The cached fields belong to this instance: a successful
 * load records ids and items, an unchanged id list replays them without a request, and a changed
 * list re-emits the old items before the new ones.
 */
package com.talnemex.v3.interactors.favorites

import app.paging2.ItemsChunk
import app.paging.contract.ChunkLoader
import com.talnemex.cache.ProfileCache
import com.talnemex.difflist.Identifiable
import com.talnemex.mvp.usecase.SingleUseCase
import com.talnemex.mvp.usecase.UseCaseHelpers
import com.talnemex.v3.entities.FavoritesManager
import com.talnemex.v3.items.ProfileItem
import com.talnemex.v3.items.params.PaginatedByIdsParams
import rx.Observable
import rx.functions.Func1

class GetFavoriteItemsInteractor<T : Identifiable>(
        private val favoritesManager: FavoritesManager,
        private val getItemsByIds: ChunkLoader<PaginatedByIdsParams, T>) : SingleUseCase<List<T>, UseCaseHelpers> {

    private var cachedProfileId: String? = null
    private var cachedIds: List<String>? = null
    private var cachedItems: List<T>? = null

    override fun execute(params: UseCaseHelpers): Observable<List<T>> = ProfileCache
            .observeCurrentProfile()
            .map(ProfileIdMapper)
            .distinctUntilChanged()
            .switchMap { profileId ->
                // A different profile invalidates the cached items
                if (cachedProfileId != profileId) {
                    // Only cachedItems is cleared, so the next id list always loads and does not
                    // start with stale items.
                    cachedProfileId = profileId
                    cachedItems = null
                }
                favoritesManager
                        .observeFavorites()
                        .switchMap { loadItems(it) }
            }

    // Emits the cached items first while the new ones are loading
    private fun loadItems(ids: List<String>) = cachedItemsIfUnchanged(ids)
                ?: loadItemsByIds(ids)
                        .let { then ->
                            cachedItems
                                    ?.let { then.startWith(it) }
                                    ?: then
                        }

    /**
     * Returns null, forcing a load, when nothing is cached or the ids differ in content or order.
     */
    private fun cachedItemsIfUnchanged(ids: List<String>): Observable<List<T>>? = cachedItems
            ?.takeIf { ids == cachedIds }
            ?.let { Observable.just(it) }

    private fun loadItemsByIds(ids: List<String>) =
            getItemsByIds.load(PaginatedByIdsParams(ids))
                    .toObservable()
                    .map(ReorderByIdsMapper<T>(ids)::reorderByIds)
                    .doOnNext {
                        // Written only on success, so a failed load leaves the previous cache in
                        // place.
                        cachedItems = it
                        cachedIds = ids
                    }

    private object ProfileIdMapper : Func1<ProfileItem?, String?> {
        override fun call(item: ProfileItem?) = item?.id
    }

    // Restores the order of the requested ids
    private class ReorderByIdsMapper<T : Identifiable>(val ids: List<String>) {
        fun reorderByIds(chunk: ItemsChunk<PaginatedByIdsParams, T>): List<T> {
            // Maps each id to its position, e.g. [b, a] gives {b=0, a=1}; a repeated id keeps its
            // last index.
            val map = ids.withIndex().associate { it.value to it.index }
            return chunk.items.sortedWith(ReorderComparator<T>(map))
        }

        // Items whose id is not in the map go last
        private class ReorderComparator<T : Identifiable>(private val map: Map<String, Int>) : Comparator<T> {
            override fun compare(a: T, b: T): Int {
                // Unknown ids get map.size, which places them after every known index; the stable
                // sort keeps them in loaded order.
                val indexA = map[a.id] ?: map.size
                val indexB = map[b.id] ?: map.size
                return indexA.compareTo(indexB)
            }
        }
    }
}
