package com.talnemex.smartphone.screens.player.online

import com.talnemex.difflist.SortableItem
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.IdentifiableItem

class OpenRelatedContent(
        private val item: IdentifiableItem

) : (OnlinePlayerScreen) -> Unit {

    private fun openRelatedContent(receiver: OnlinePlayerScreen) =
            when(item.identity.type) {
                ContentIdentity.Type.MOVIE -> receiver.navigator
                        .showContentDetails(item.identity)

                else -> receiver.navigator
                        .openContent(item.identity, relatedItem = SortableItem.from(item))
            }

    override fun invoke(receiver: OnlinePlayerScreen) {
        openRelatedContent(receiver)
    }

}
