/*
 * Describes a related-items section as either absent or a titled list of items.
 */
package com.talnemex.smartphone.features.related

import com.talnemex.v3.items.IdentifiableItem

sealed class RelatedState {

    object Empty : RelatedState()

    data class Content(val items: List<IdentifiableItem>, val title: String) : RelatedState()
}
