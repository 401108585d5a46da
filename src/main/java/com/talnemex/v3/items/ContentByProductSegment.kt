/*
 * Groups the search results of one content type for a product, with an id and a localized header
 * built from the product, the type and the total count.
 */
package com.talnemex.v3.items

import android.app.Application
import app.res.config.StringIds
import com.talnemex.app.TvApplication
import java.io.Serializable
import java.util.Locale

data class ContentByProductSegment(
    val product: NamedItem,
    override val items: List<Any>,
    override val hasMoreItems: Boolean,
    val type: ContentByProductSegment.Type,
    val totalCount: Int
) : NamedListItem, Serializable {
    /**
     * The id joins the product id and the type key with no separator, so product "p1" with MOVIES
     * gives "p1movies".
     */
    override val id: String = "${product.id}${type.key}"

    /**
     * The name is null when no application instance exists, and it is computed once when the item
     * is constructed.
     */
    override val name: String? = TvApplication.instance?.let {
        val headerId = when (type) {
            ContentByProductSegment.Type.CHANNELS -> StringIds.search_header_channels
            ContentByProductSegment.Type.MOVIES -> StringIds.search_header_movies
            ContentByProductSegment.Type.SERIES -> StringIds.search_header_series
        }
        // The total count is formatted as a decimal in the default locale and passed as the header
        // string's format argument.
        return@let it.getString(headerId, String.format(Locale.getDefault(), "%d", totalCount))
    }

    enum class Type(val key: String) { CHANNELS("channels"), MOVIES("movies"), SERIES("series") }
}
