/*
 * Describes one playable item, such as a movie, episode, channel or catch-up event, and gives it
 * value semantics: equals, hashCode and toString each cover all eleven constructor properties, so
 * instances built from the same data compare equal. Two values are computed once at construction
 * from the type: a live flag, and a ContentIdentity whose type comes from a when over every Type
 * constant. The companion builds instances from highlight and trailer items. Highlights get an
 * empty DRM list, while trailers pass on their own list.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.SortableItem
import java.io.Serializable

class PlayableContent(
    override val id: String,
    override val slug: String,
    val type: Type,
    val allowedDrms: List<String>,
    val logo: Image? = null,
    val preview: Image? = null,
    val poster: Image? = null,
    val title: String? = null,
    val subtitle: String? = null,
    private val parentId: String? = null,
    val dvbPosition: Int? = null,
) : SortableItem, Serializable {

    /**
     * Only CHANNEL counts as live, so a RADIO_STATION or CATCHUP item yields false here.
     */
    val isLive: Boolean = type == Type.CHANNEL

    /**
     * The when has no else branch, so adding a Type constant breaks compilation until it is mapped
     * here. CATCHUP is the only constant whose ContentIdentity type has a different name, EVENT.
     */
    val identity: ContentIdentity = ContentIdentity(
        id = id,
        type = when (type) {
            Type.EPISODE -> ContentIdentity.Type.EPISODE
            Type.AUDIOSHOW_PART -> ContentIdentity.Type.AUDIOSHOW_PART
            Type.AUDIOSHOW -> ContentIdentity.Type.AUDIOSHOW
            Type.CATCHUP -> ContentIdentity.Type.EVENT
            Type.MOVIE -> ContentIdentity.Type.MOVIE
            Type.TRAILER -> ContentIdentity.Type.TRAILER
            Type.HIGHLIGHT -> ContentIdentity.Type.HIGHLIGHT
            Type.CHANNEL -> ContentIdentity.Type.CHANNEL
            Type.RADIO_STATION -> ContentIdentity.Type.RADIO_STATION
            Type.NEWS -> ContentIdentity.Type.NEWS
        }
    )

    /**
     * Each constant carries a fixed apiType string. All the values are distinct, so a string
     * matches at most one constant.
     */
    enum class Type(val apiType: String) {
        MOVIE("movies"),
        TRAILER("extra_videos"),
        EPISODE("episodes"),
        CHANNEL("channels"),
        CATCHUP("program_events"),
        HIGHLIGHT("competitions/highlights"),
        NEWS("news"),
        AUDIOSHOW("audioshows"),
        RADIO_STATION("radio_stations"),
        AUDIOSHOW_PART("parts"),
    }

    /**
     * parentId is private but still takes part in equality, so the same content reached under two
     * different parents compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other is PlayableContent
                && id == other.id
                && slug == other.slug
                && type == other.type
                && allowedDrms == other.allowedDrms
                && logo == other.logo
                && preview == other.preview
                && poster == other.poster
                && title == other.title
                && subtitle == other.subtitle
                && parentId == other.parentId
                && dvbPosition == other.dvbPosition)
    }

    /**
     * Combines the same eleven fields as equals, in the same order, and uses 0 for null optionals,
     * so equal objects always hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + slug.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + allowedDrms.hashCode()
        result = 31 * result + (logo?.hashCode() ?: 0)
        result = 31 * result + (preview?.hashCode() ?: 0)
        result = 31 * result + (poster?.hashCode() ?: 0)
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (parentId?.hashCode() ?: 0)
        result = 31 * result + (dvbPosition?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PlayableContent(id=" + id + ", slug=" + slug + ", type=" + type + ", allowedDrms=" + allowedDrms +
                ", logo=" + logo + ", preview=" + preview + ", poster=" + poster + ", title=" + title +
                ", subtitle=" + subtitle + ", parentId=" + parentId + ", dvbPosition=" + dvbPosition + ")"
    }

    companion object {
        /**
         * A highlight has no slug of its own, so its id doubles as the slug. It gets an empty
         * allowedDrms list and no logo or poster.
         */
        fun fromHighlight(highlight: MatchHighlightItem) = PlayableContent(
            id = highlight.id,
            slug = highlight.id,
            type = Type.HIGHLIGHT,
            allowedDrms = emptyList(),
            preview = highlight.preview,
            title = highlight.title
        )

        /**
         * The slug is the id with a prefix, so an id of "42" gives the slug "trailer-42".
         */
        fun fromTrailer(trailer: TrailerItem) = PlayableContent(
            id = trailer.id,
            slug = "trailer-${trailer.id}",
            type = Type.TRAILER,
            allowedDrms = trailer.allowedDrms,
            preview = trailer.preview,
            title = trailer.name
        )
    }
}
