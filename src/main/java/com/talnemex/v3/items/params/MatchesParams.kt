/*
 * Asks for one competition's matches a page at a time, starting from an offset.
 */
package com.talnemex.v3.items.params

import java.io.Serializable

data class MatchesParams(
    val competitionId: String,
    //Pagination params
    val offset: Int = 0,
    val limit: Int = 30
) : Serializable
