/*
 * Contract for short content cards: a required display name plus an optional genre, release date,
 * images and marker. It is also sortable, identifiable, titled and serializable.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.SortableItem
import java.io.Serializable
import java.util.Date

interface ShortVodItem : SortableItem, IdentifiableItem, TitledItem, Serializable {
    val name: String
    val firstGenre: String?
    val releaseDate: Date?
    val poster: Image?
    val catalogLogo: Image?
    val studioLogo: Image?
    val marker: Marker?
}
