/*
 * Holds a settable, nullable function that turns event items into a stream of favorite ids.
 */
package com.talnemex.v3.entities

import com.talnemex.v3.items.EventItem
import rx.Observable

object FavoritesProviderHolder {
    var favoritesProvider: ((List<EventItem>) -> Observable<Set<String>>)? = null
}
