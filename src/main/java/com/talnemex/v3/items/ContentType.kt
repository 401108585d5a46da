/*
 * Lists the content categories, each with a key string exposed through KeyProvider. findByKey
 * turns an incoming type string into a category, accepting both the plural keys and some singular
 * spellings. identityType maps each category onto its ContentIdentity.Type.
 */
package com.talnemex.v3.items

import app.ui.keyed.KeyProvider

enum class ContentType(override val key: String) : KeyProvider {
    CHANNELS("channels"),
    MOVIES("movies"),
    SERIES("series"),
    AUDIOSHOWS("audio_shows"),
    RADIO_STATIONS("radio_stations"),
    PROGRAM_EVENTS("program_events"),
    NEWS("news");

    companion object {
        /**
         * Tries an exact key match first, then singular aliases: for example "radio_station" gives
         * RADIO_STATIONS. "news" resolves only through its key, and any other string returns null.
         */
        fun findByKey(type: String): ContentType? {
            return values().find { it.key == type }
                    ?: when (type) {
                        "series" -> SERIES
                        "radio_station" -> RADIO_STATIONS
                        "movie" -> MOVIES
                        "channel" -> CHANNELS
                        "program_event" -> PROGRAM_EVENTS
                        "audio_show" -> AUDIOSHOWS
                        else -> null
                    }
        }
    }

    /**
     * The when has no else branch, so adding a constant will not compile until it is mapped here.
     */
    val identityType: ContentIdentity.Type get() = when (this) {
            CHANNELS -> ContentIdentity.Type.CHANNEL
            MOVIES -> ContentIdentity.Type.MOVIE
            SERIES -> ContentIdentity.Type.SERIES
            AUDIOSHOWS -> ContentIdentity.Type.AUDIOSHOW
            RADIO_STATIONS -> ContentIdentity.Type.RADIO_STATION
            PROGRAM_EVENTS -> ContentIdentity.Type.EVENT
            NEWS -> ContentIdentity.Type.NEWS
        }
}
