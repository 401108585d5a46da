/*
 * Builds a season item from its DTO. Each episode is created from its episode DTO together with
 * the season and series DTOs, keeping the order the DTO lists them in.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.Identifiable
import com.talnemex.v3.dto.SeasonDto
import com.talnemex.v3.dto.SeriesDetailsDto

data class SeasonItem(
    override val id: String,
    val number: Int,
    val episodes: List<EpisodeInSeriesItem>
) : Identifiable {

    companion object {
        fun create(dto: SeasonDto, seriesDto: SeriesDetailsDto): SeasonItem {
            val episodes = dto.episodes.map { EpisodeInSeriesItem.fromDtos(it, dto, seriesDto) }
            return SeasonItem(
                id = dto.id,
                number = dto.number,
                episodes = episodes
            )
        }
    }
}
