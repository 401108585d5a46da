package com.talnemex.v3.items

/**
 * Extends ShortVodItem with a favourite flag that every movie item must provide.
 */
interface ShortMovieItem : ShortVodItem {
    val isFavorite: Boolean
}
