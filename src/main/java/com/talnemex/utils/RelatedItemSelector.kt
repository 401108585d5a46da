/*
 * Unwraps a WithRelatedContextItem and returns its wrapped item unchanged.
 */
package com.talnemex.utils

import com.talnemex.features.player.related.WithRelatedContextItem

object RelatedItemSelector : ((WithRelatedContextItem<*>) -> Any?) {
    override fun invoke(it: WithRelatedContextItem<*>) = it.item
}
