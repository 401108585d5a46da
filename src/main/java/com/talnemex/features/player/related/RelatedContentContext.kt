/*
 * Names the list an item was opened from: none, favorites, or one collection by id.
 */
package com.talnemex.features.player.related

import java.io.Serializable

sealed class RelatedContentContext : Serializable {
    object Empty : RelatedContentContext()
    object Favorites : RelatedContentContext()
    class Collection(val id: String) : RelatedContentContext()
}
