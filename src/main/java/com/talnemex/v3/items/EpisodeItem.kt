/*
 * Holds the display data for one episode and builds its season/episode label. Instances come from
 * one of two factories: fromDtos takes a full episode, season and series DTO, and fromShortDto
 * takes a single DTO that embeds short series and season data. Both pick logos from the series
 * catalog and the first studio, turn a null downloadable flag into false, and turn missing stream
 * info into an empty DRM list. The label is built later through getEpisodeLabel, which reads a
 * boolean and two strings from the Context resources.
 */
package com.talnemex.v3.items

import android.content.Context
import app.res.config.BooleanResources
import app.res.config.StringIds
import com.talnemex.difflist.SortableItem
import com.talnemex.v3.dto.EpisodeDto
import com.talnemex.v3.dto.EpisodeWithShortSeriesAndSeasonDto
import com.talnemex.v3.dto.SeasonDto
import com.talnemex.v3.dto.SeriesDetailsDto

data class EpisodeItem(
    override val id: String,
    override val slug: String,
    val name: String,
    val seasonNumber: Int,
    val episodeNumber: Int,
    val preview: Image?,
    val marker: Marker?,
    val seriesName: String,
    val seriesId: String,
    val catalogLogo: Image?,
    val studioLogo: Image?,
    private val useSeasonEpisodeLabel: Boolean,
    val isDownloadable: Boolean,
    val allowedDrm: List<String>,
    val storageTimeInDays: Int?
) : SortableItem, IdentifiableItem {

    /**
     * Identity is derived from the id alone, typed as an episode, so it does not depend on any
     * other field.
     */
    override val identity = ContentIdentity(id, ContentIdentity.Type.EPISODE)

    /**
     * Every constructor field appears here, including the private useSeasonEpisodeLabel flag.
     */
    override fun toString(): String =
        "ShortEpisodeItem(id=$id, slug=$slug, name=$name, seasonNumber=$seasonNumber, episodeNumber=$episodeNumber" +
                ", preview=$preview, marker=$marker, seriesName=$seriesName, seriesId=$seriesId, catalogLogo=$catalogLogo" +
                ", studioLogo=$studioLogo, useSeasonEpisodeLabel=$useSeasonEpisodeLabel" +
                ", downloadable=$isDownloadable, allowedDrm=$allowedDrm, storageTimeInDays=$storageTimeInDays)"

    /**
     * The season number is passed only when the series shows season headers. For example, season 2
     * episode 5 uses the season-and-episode format when the flag is true and the episode-only
     * format with 5 when it is false.
     */
    fun getEpisodeLabel(context: Context) = formatLabel(
        context,
        if (useSeasonEpisodeLabel) seasonNumber else null,
        episodeNumber
    )

    companion object {
        // Returns null whenever the show_season_episode_numbers resource is false, whatever
        // numbers are passed, so callers must handle a missing label.
        fun formatLabel(context: Context, seasonNumber: Int?, episodeNumber: Int) =
            if (context.resources.getBoolean(BooleanResources.show_season_episode_numbers)) {
                // A null season selects the episode-only string; both numbers are passed to the
                // format strings as text, not as integers.
                if (seasonNumber != null) {
                    context.getString(
                        StringIds.season_and_episode_format,
                        seasonNumber.toString(),
                        episodeNumber.toString()
                    )
                } else {
                    context.getString(StringIds.episode_number, episodeNumber.toString())
                }
            } else {
                null
            }

        // The marker is the Marker whose key equals the first string in dto.markers, and it is
        // null when no key matches. The season number comes from seasonDto, not from the episode
        // DTO.
        fun fromDtos(dto: EpisodeDto, seasonDto: SeasonDto, seriesDto: SeriesDetailsDto) =
            EpisodeItem(
                id = dto.id,
                slug = dto.slug,
                name = dto.name,
                seasonNumber = seasonDto.number,
                episodeNumber = dto.number,
                preview = Image.createPreview(dto.images),
                marker = Marker.values().firstOrNull { it.key == dto.markers?.firstOrNull() },
                seriesName = seriesDto.name,
                seriesId = seriesDto.id,
                catalogLogo = Image.createLogo(seriesDto.catalog?.images),
                studioLogo = Image.createLogo(seriesDto.studios.firstOrNull()?.images),
                useSeasonEpisodeLabel = seriesDto.showSeasonHeaders,
                isDownloadable = dto.downloadable ?: false,
                allowedDrm = dto.streamInfo?.drms ?: emptyList(),
                storageTimeInDays = dto.storageTimeInDays
            )

        // This path never sets a marker, and it reads the storage time from the DTO's storageTime
        // field.
        fun fromShortDto(dto: EpisodeWithShortSeriesAndSeasonDto) =
            EpisodeItem(
                id = dto.id,
                slug = dto.slug,
                name = dto.name,
                seasonNumber = dto.season.number,
                episodeNumber = dto.number,
                preview = Image.createPreview(dto.images),
                marker = null,
                seriesName = dto.series.name,
                seriesId = dto.series.id,
                catalogLogo = Image.createLogo(dto.series.catalog?.images),
                studioLogo = Image.createLogo(dto.series.studios.firstOrNull()?.images),
                useSeasonEpisodeLabel = dto.series.showSeasonHeaders,
                isDownloadable = dto.downloadable ?: false,
                allowedDrm = dto.streamInfo?.drms ?: emptyList(),
                storageTimeInDays = dto.storageTime
            )
    }
}
