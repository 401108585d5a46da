/*
 * Picks the item a given offset away from the current one in a related-content list and hands it
 * to the switch callback passed in at construction. The public method does the lookup and reports
 * whether a switch happened, and nothing is kept between calls.
 */
package com.talnemex.features.player.related

import com.talnemex.utils.Log
import com.talnemex.v3.items.IdentifiableItem

class ContentSwitchHelper(
    private val switchContent: (IdentifiableItem) -> Unit
) {

    private fun getContentWithIndexOffset(
        currentId: String,
        relatedContent: List<IdentifiableItem>,
        offset: Int
    ): IdentifiableItem? {
        val currentIndex = relatedContent.indexOfFirst { it.identity.id == currentId }
        if (currentIndex >= 0) {
            val nextIndex0 = currentIndex + offset
            // wraps around at both ends of the list
            val nextIndex = when {
                // Any index below zero goes to the last item, and any past the end goes to the
                // first. For example, with 5 items, index 0 and offset -1 gives 4, while index 4
                // and offset +1 gives 0.
                nextIndex0 < 0 -> relatedContent.size - 1
                nextIndex0 < relatedContent.size -> nextIndex0
                else -> 0
            }
            return relatedContent.getOrNull(nextIndex)
        } else {
            Log.debugLazy(this) { "no such content: id= $currentId related content size ${relatedContent.size}" }
        }
        return null
    }

    fun switchToIndexOffset(
        currentId: String,
        relatedContent: List<IdentifiableItem>,
        offset: Int
    ): Boolean {
        val nextRelated = getContentWithIndexOffset(currentId, relatedContent, offset)
        // Returns true only when a neighbour was found and the callback ran. An unknown id or an
        // empty list gives false.
        return nextRelated?.also { switchContent(it) } != null
    }
}
