/*
 * Wraps a list of items as a named segment of one of four types. The type key becomes the id, and
 * the name is the given title or else an app string picked by type. hasMoreItems compares the list
 * size with minSizeToExpand. The companion factories build three of the types with a null title,
 * so those segments always use the default name.
 */
package com.talnemex.v3.items

import app.res.config.StringIds
import com.talnemex.app.TvApplication

class ShortSegmentItem(
    val type: Type,
    override val items: List<Any>,
    private val minSizeToExpand: Int,
    val title: String? = null
) : NamedListItem {
    enum class Type(val key: String) {
        FAVORITE_CHANNELS("favorite_channels"),
        FAVORITE_MOVIES("favorite_movies"),
        CONTINUE_WATCHING("continue_watching"),
        USER_RECOMMENDATIONS("user_recommendations")
    }

    override val id: String
    override val name: String
    /**
     * For example, 5 items with a limit of 5 gives true and 4 items gives false. A limit of 0
     * makes even an empty list expandable.
     */
    override val hasMoreItems = items.size >= minSizeToExpand

    /**
     * The name lookup reads TvApplication.instance, so that instance must exist before any segment
     * is built.
     */
    init {
        id = type.key

        // A non-empty title wins, otherwise the default name of the segment type is used
        name = title?.takeIf { it.isNotEmpty() } ?: TvApplication.instance.getString(
            when (type) {
                Type.FAVORITE_CHANNELS -> StringIds.my_channels
                Type.FAVORITE_MOVIES -> StringIds.watch_later
                Type.CONTINUE_WATCHING -> StringIds.continue_watching
                Type.USER_RECOMMENDATIONS -> StringIds.recommended
            }
        )
    }

    override fun toString() =
        "ShortSegmentItem(type=$type, items=$items, minSizeToExpand=$minSizeToExpand, title=$title)"

    /**
     * Uses only constructor values, matching equals. Name and hasMoreItems derive from these.
     */
    override fun hashCode() =
        ((type.hashCode() * 31 + items.hashCode()) * 31 + minSizeToExpand) * 31 +
                (title?.hashCode() ?: 0)

    /**
     * This compares the same four constructor values as hashCode, which keeps the two consistent.
     */
    override fun equals(other: Any?) =
        this === other ||
                other is ShortSegmentItem &&
                type == other.type &&
                items == other.items &&
                minSizeToExpand == other.minSizeToExpand &&
                title == other.title

    companion object {
        fun favoriteChannels(items: List<Any>, minItemsLimit: Int) =
            ShortSegmentItem(Type.FAVORITE_CHANNELS, items, minItemsLimit)

        fun favoriteMovies(items: List<Any>, minItemsLimit: Int) =
            ShortSegmentItem(Type.FAVORITE_MOVIES, items, minItemsLimit)

        fun continueWatching(items: List<Any>, minItemsLimit: Int) =
            ShortSegmentItem(Type.CONTINUE_WATCHING, items, minItemsLimit)
    }
}
