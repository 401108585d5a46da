/*
 * Maps a CollectionDto onto a typed, serializable collection item. It also bundles the parameters
 * needed to load the collection's contents later: its id, resolved type and a page limit taken
 * from app config. DTOs whose type string is unknown produce no item at all.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.SortableItem
import com.talnemex.features.filters.dto.CollectionFiltersGroupDto
import com.talnemex.utils.AndroidConfigRepository
import com.talnemex.v3.dto.CollectionDto
import com.talnemex.v3.items.params.CollectionItemsParams
import com.talnemex.v3.items.params.CollectionType
import java.io.Serializable

data class ShortCollectionItem(
    override val id: String,
    override val slug: String,
    val name: String,
    val itemsLoadingParams: CollectionItemsParams,
    val type: CollectionType,
    val updateIntervalSec: Int?,
    val collectionFiltersGroup: CollectionFiltersGroupDto?
) : SortableItem, Serializable {

    companion object Factory {
        /**
         * Read from config on first use, then reused by every item created afterwards. Later
         * config changes are not picked up.
         */
        private val itemsLoadingLimit by lazy { AndroidConfigRepository.config.collectionItemsLoadingLimit }

        /**
         * Returns null for any unrecognised type string, for example "podcasts_collection", so
         * callers must be ready to skip such collections.
         */
        fun fromDto(dto: CollectionDto): ShortCollectionItem? {
            val collectionType = when (dto.type) {
                "movies_collection" -> CollectionType.MOVIE_PREVIEW
                "movies_poster_collection" -> CollectionType.MOVIE_POSTER
                "series_collection" -> CollectionType.SERIES_POSTER
                "channels_logo_collection" -> CollectionType.CHANNEL_LOGO
                "channels_collection" -> CollectionType.CHANNEL_PREVIEW
                "audio_shows_collection" -> CollectionType.AUDIO_SHOWS
                "radio_stations_collection" -> CollectionType.RADIO_STATIONS
                "news_collection" -> CollectionType.NEWS
                "program_events_collection" -> CollectionType.EVENTS
                "matches_and_highlights_collection" -> CollectionType.MATCHES_AND_HIGHLIGHTS
                else -> null
            } ?: return null
            return ShortCollectionItem(
                id = dto.id,
                slug = dto.slug,
                name = dto.name,
                itemsLoadingParams = CollectionItemsParams(
                    collectionId = dto.id,
                    emptyMap(),
                    type = collectionType,
                    limit = itemsLoadingLimit
                ),
                type = collectionType,
                updateIntervalSec = dto.updateIntervalSec,
                collectionFiltersGroup = dto.searchFilters
            )
        }
    }
}
