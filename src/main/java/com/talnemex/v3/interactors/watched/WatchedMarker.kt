/*
 * Sends an ApiUser deleteDevice call with the progress item's id, as a Completable.
 */
package com.talnemex.v3.interactors.watched

import com.talnemex.api.ApiUser
import com.talnemex.v3.items.ContentProgressItem

object WatchedMarker {
    fun markWatched(params: ContentProgressItem) =
            ApiUser().deleteDevice(params.id).toCompletable()
}
