/*
 * Represents saved viewing progress for either a movie or an episode; each subtype carries its
 * content item alongside a shared id, percentage and last-update date.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import java.util.Date

sealed class ContentProgressSource : Identifiable {
    abstract override val id: String
    abstract val progressPercents: Int
    abstract val updatedAt: Date

    data class Movie(val item: ShortMoviePreviewItem, override val id: String, override val progressPercents: Int, override val updatedAt: Date) : ContentProgressSource()
    data class Episode(val item: EpisodeItem, override val id: String, override val progressPercents: Int, override val updatedAt: Date) : ContentProgressSource()
}
