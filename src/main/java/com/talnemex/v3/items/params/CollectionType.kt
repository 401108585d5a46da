/*
 * Collection kinds by content; channels and movies each have two variants.
 */
package com.talnemex.v3.items.params

enum class CollectionType {
    CHANNEL_LOGO,
    CHANNEL_PREVIEW,
    MOVIE_POSTER,
    MOVIE_PREVIEW,
    SERIES_POSTER,
    AUDIO_SHOWS,
    RADIO_STATIONS,
    EVENTS,
    NEWS,
    MATCHES_AND_HIGHLIGHTS
}
