/*
 * Maps a server block DTO to a typed block kind that carries just the ids and title its section
 * needs. createBlockType switches on the DTO's type string and returns null for an unknown type or
 * when a field that kind requires is missing, so callers drop such blocks. createBlockType never
 * produces VoteOffer; callers add it themselves.
 */
package com.talnemex.v3.items

import com.talnemex.features.filters.items.CollectionFilter
import com.talnemex.v3.cardCollection.CardCollection
import com.talnemex.v3.dto.BlockDto
import java.io.Serializable

abstract class PageBlockType : Serializable {
    /**
     * Defaults to null; only kinds that override it expose a title.
     */
    open val title: String? = null

    data class ContinueWatching(override val title: String?) : PageBlockType()
    data class RecommendationsBlock(val pageId: String, override val title: String?) :
        PageBlockType()

    data class CollectionBlock(val collectionItem: ShortCollectionItem, val firstItemAsBanner: Boolean) :
        PageBlockType()

    data class FavoriteMovies(override val title: String?) : PageBlockType()
    data class FavoriteChannels(override val title: String?) : PageBlockType()
    /**
     * Built from the page id passed to createBlockType; no block field is read.
     */
    data class Banners(val pageId: String) : PageBlockType()
    data class CurrentProgramLine(val channelSlug: String, override val title: String) :
        PageBlockType()

    data class Filters(val id: String, val filters: List<CollectionFilter>) : PageBlockType()
    data class TournamentTables(val competitionId: String, val stageId: String?) : PageBlockType()
    data class MatchesList(val competitionId: String) : PageBlockType()
    data class CompetitionEventsCalendar(val competitionId: String) : PageBlockType()
    object VoteOffer : PageBlockType() {
        // Keeps the single instance after deserialization
        private fun readResolve(): Any = VoteOffer
    }

    companion object {
        /**
         * Type strings are matched exactly; the favourite, banner, recommendation and
         * continue-watching kinds need no extra field and always succeed, while the rest give null
         * without their key field.
         */
        fun createBlockType(dto: BlockDto, pageId: String): PageBlockType? =
            when (dto.type) {
                "collection_block" -> {
                    // Null when the DTO has no collection, so the block is dropped.
                    dto.collection?.let { ShortCollectionItem.fromDto(it) }
                        ?.let {
                            // firstItemAsBanner follows metadata.embedded_player, and a missing
                            // metadata or flag counts as false.
                            CollectionBlock(
                                collectionItem = it,
                                firstItemAsBanner = dto.metadata?.embedded_player ?: false
                            )
                        }
                }
                "card_collection_block" -> dto.cardCollection
                    ?.let { CardCollection.fromDto(it) }
                "favorite_movies_block" -> FavoriteMovies(dto.title)
                "favorite_channels_block" -> FavoriteChannels(dto.title)
                "filters_block" -> dto.searchFilters?.let {
                    // Every filter item is converted; the block is dropped only when searchFilters
                    // is absent.
                    Filters(id =it.id, filters = it.items.map { filter -> CollectionFilter.create(filter) })
                }
                "banners_block" -> Banners(pageId)
                "recommendations_block" -> RecommendationsBlock(pageId, dto.title)
                "continue_watching_block" -> ContinueWatching(dto.title)
                "current_program_line_block" -> dto.channelSlug?.let {
                    CurrentProgramLine(
                        it,
                        dto.title
                    )
                }
                "tournament_tables_block" -> dto.competitionId?.let {
                    // stageId may stay null, but competitionId is required.
                    TournamentTables(
                        it,
                        dto.stageId
                    )
                }
                "matches_list_block" -> dto.competitionId?.let { MatchesList(it) }
                "matches_calendar_block" -> dto.competitionId
                    ?.let { CompetitionEventsCalendar(it) }
                else -> null
            }
    }
}
