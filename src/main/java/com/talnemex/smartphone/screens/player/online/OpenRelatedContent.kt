/*
 * A screen action that opens a related item on whichever OnlinePlayerScreen it is invoked with.
 * Movies go to their details page, while every other content type starts playing at once through
 * showContentAndPlay. That call also carries the item's related-content context, or
 * RelatedContentContext.Empty when the item has none.
 */
package com.talnemex.smartphone.screens.player.online

import com.talnemex.difflist.SortableItem
import com.talnemex.features.player.related.RelatedContentContext
import com.talnemex.features.player.related.WithRelatedContextItem
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.IdentifiableItem

class OpenRelatedContent(
        private val item: IdentifiableItem

) : (OnlinePlayerScreen) -> Unit {

    private fun openRelatedContent(receiver: OnlinePlayerScreen) =
            when(item.identity.type) {
                // Only MOVIE identities take this branch. Every other type, including any type
                // added later, falls through to the else branch and starts playing.
                ContentIdentity.Type.MOVIE -> receiver.navigator
                        .showContentDetails(item.identity)

                else -> receiver.navigator
                        .showContentAndPlay(
                                item.identity,
                                // The related list stays the same after switching to one of its items.
                                relatedContentContext = (item as? WithRelatedContextItem<*>)?.relatedContentContext ?: RelatedContentContext.Empty,
                                item = SortableItem.fromIdentity(item)
                        )
            }

    override fun invoke(receiver: OnlinePlayerScreen) {
        openRelatedContent(receiver)
    }

}
