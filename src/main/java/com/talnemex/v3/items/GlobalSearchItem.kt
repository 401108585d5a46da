/*
 * Lists the kinds of global search result, each tied to a string value.
 */
package com.talnemex.v3.items

class GlobalSearchItem {
    enum class Type(private val value: String) {
        CHANNEL("channel"), MOVIE("movie"),
        EPISODE("episode"), SERIES("series"),
        UNKNOWN("");

        companion object
    }
}
