/*
 * Builds one titled section of search results for a single content type from a page of results
 * returned by the pager. The section's id is the type's key, and its header text is built once, at
 * construction, from the type and the total count. The fromChunk factory is the usual entry point:
 * it takes the count from the chunk, and it sets hasMoreItems whenever the chunk carries
 * parameters for a next page.
 */
package com.talnemex.v3.items

import app.paging2.ItemsChunk
import com.talnemex.app.TvApplication
import com.talnemex.v3.items.params.PaginatedSearchParams
import java.util.Locale

data class SearchResultSegmentItem(
    val type: Type,
    override val items: List<Any>,
    override val hasMoreItems: Boolean,
    val query: String,
    val totalCount: Int,
    val startDate: Long?,
    val endDate: Long?
) : NamedListItem {

    override val id: String = type.key

    /**
     * The header is resolved from the application's string resources when the object is created.
     * The count is passed as a format argument, so totalCount 42 becomes "42" in the header's
     * placeholder, using the default locale's digits.
     */
    override val name: String = TvApplication.instance.getString(
        when (type) {
            Type.CHANNELS -> app.res.config.R.string.search_header_channels
            Type.MOVIES -> app.res.config.R.string.search_header_movies
            Type.EVENTS -> app.res.config.R.string.search_header_on_air
            Type.SERIES -> app.res.config.R.string.search_header_series
            Type.AUDIOSHOWS -> app.res.config.R.string.search_header_audioshows
            Type.RADIO -> app.res.config.R.string.search_header_radio_stations
        },
        String.format(Locale.getDefault(), "%d", totalCount)
    )

    /**
     * Each key doubles as the section id, so sections of different types never share an id.
     */
    enum class Type(val key: String) {
        CHANNELS("channels_search"),
        MOVIES("movies_search"),
        EVENTS("events_search"),
        SERIES("series_search"),
        AUDIOSHOWS("audioshows_search"),
        RADIO("radio_search")
    }

    companion object {
        /**
         * When the server gives no possibleTotalCount, the count falls back to the items already
         * loaded. For example, a null total with 20 items gives 20.
         */
        fun fromChunk(
            chunk: ItemsChunk<PaginatedSearchParams, Any>,
            type: Type,
            query: String,
            startDate: Long? = null,
            endDate: Long? = null
        ) =
            SearchResultSegmentItem(
                items = chunk.items,
                totalCount = chunk.possibleTotalCount ?: chunk.items.size,
                hasMoreItems = chunk.nextChunkParams != null,
                type = type,
                query = query,
                startDate = startDate,
                endDate = endDate
            )
    }
}
