/*
 * Emits the manager's favorite ids as a set only when the list holds a supported class, directly
 * or in a CollectionWithItems; otherwise it emits one empty set.
 */
package com.talnemex.v3.entities

import com.talnemex.v3.items.CollectionWithItems
import rx.Observable
import kotlin.reflect.KClass

class FavoritesFilter(
        private val manager: FavoritesManager,
        private val supportedItems: Set<KClass<out Any>>
) {
    private var lastFavoriteIds: Set<String> = emptySet()

    private fun containsNestedSupported(list: List<Any>) = list.filterIsInstance<CollectionWithItems>().any {
        it.items.any { supportedItems.contains(it::class) }
    }

    private fun containsSupported(list: List<Any>) = list.any { supportedItems.contains(it::class) } || containsNestedSupported(list)

    /**
     * The last seen set is emitted first, so a new subscriber starts from it and gets an empty set
     * before any emission.
     */
    fun observeFavoriteIds(forItems: List<Any>) = if (containsSupported(forItems)) {
        manager.observeFavorites()
                .map { it.toSet() }
                .doOnNext { lastFavoriteIds = it }
                .startWith(lastFavoriteIds)
    } else {
        Observable.just(emptySet<String>())
    }
}
