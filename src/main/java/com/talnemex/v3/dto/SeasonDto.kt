/*
 * Holds one season: ids, its number and its episode list.
 */
package com.talnemex.v3.dto

class SeasonDto(
    val id: String,
    val slug: String,
    val number: Int,
    val episodes: List<EpisodeDto>
)
