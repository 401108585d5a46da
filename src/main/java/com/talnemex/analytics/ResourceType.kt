/*
 * Lists the content kinds recorded in analytics; toString returns the value, which can differ from
 * the name, for example COLLECTION gives "collections" and EVENT gives "program_event".
 */
package com.talnemex.analytics

import java.io.Serializable

enum class ResourceType(val value: String) : Serializable {
    CATCHUP("catchup"),
    MOVIE("movie"),
    COLLECTION("collections"),
    BUILT_IN("built_in"),
    SERIES("series"),
    CHANNEL("channel"),
    TVOD("tvod"),
    AUDIOSHOW("audioshow"),
    RADIO("radio"),
    EVENT("program_event"),
    MATCH("match"),
    HIGHLIGHT("highlight"),
    NEWS("news"),
    TRAILER("trailer"),
    WEB("web"),
    BLOCKS("blocks"),
    NAVIGATION("navigation"),
    OTHER("other");

    override fun toString() = value
}
