/*
 * Identifies a piece of content by pairing its id with its kind, so the same id under two
 * different types gives two unequal identities.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import java.io.Serializable

data class ContentIdentity(override val id: String, val type: Type): Identifiable,
    Serializable {

    /**
     * Both fields take part in equality, so the type matters as much as the id.
     */
    enum class Type {
        CHANNEL,
        EPISODE,
        SERIES,
        MOVIE,
        TRAILER,
        EVENT,
        MATCH,
        HIGHLIGHT,
        NEWS,
        AUDIOSHOW_PART,
        AUDIOSHOW,
        RADIO_STATION
    }


    /**
     * Factory helpers exist for nine of the twelve types, and TRAILER, HIGHLIGHT and RADIO_STATION
     * have none, so those need the constructor.
     */
    companion object {

        fun ofChannel(id: String): ContentIdentity = ContentIdentity(id, Type.CHANNEL)

        fun ofEpisode(id: String): ContentIdentity = ContentIdentity(id, Type.EPISODE)

        fun ofSeries(id: String): ContentIdentity = ContentIdentity(id, Type.SERIES)

        fun ofMovie(id: String): ContentIdentity = ContentIdentity(id, Type.MOVIE)

        fun ofEvent(id: String): ContentIdentity = ContentIdentity(id, Type.EVENT)

        fun ofMatch(id: String): ContentIdentity = ContentIdentity(id, Type.MATCH)

        fun ofNews(id: String): ContentIdentity = ContentIdentity(id, Type.NEWS)

        fun ofAudioshowPart(id: String): ContentIdentity = ContentIdentity(id, Type.AUDIOSHOW_PART)

        fun ofAudioshow(id: String): ContentIdentity = ContentIdentity(id, Type.AUDIOSHOW)
    }
}
