/*
 * Builds the playback description of a channel, catch-up event, series episode, movie, news item
 * or audioshow part from its details data, pairing a PlayableContent with purchase options and
 * access flags. Each public factory except fromChannelEvent reads images, names and stream data
 * from its input and funnels them through createInfo, which applies the shared defaults.
 * fromChannelEvent instead copies a channel info that is already built and swaps only the content,
 * so the event inherits the channel's access flags and purchase options. Subtitles for episodes
 * and parts use string resources through the TvApplication instance, which must exist before those
 * factories run.
 */
package com.talnemex.v3.items

import app.res.config.StringIds
import com.talnemex.app.TvApplication
import com.talnemex.v3.dto.AudioshowDetailsDto
import com.talnemex.v3.dto.CertificationRatingDto
import com.talnemex.v3.dto.ChannelDetailsDto
import com.talnemex.v3.dto.EpisodeDto
import com.talnemex.v3.dto.MovieDetailsDto
import com.talnemex.v3.dto.NewsDto
import com.talnemex.v3.dto.SeasonDto
import com.talnemex.v3.dto.SeriesDetailsDto
import com.talnemex.v3.dto.StreamInfoDto
import java.io.Serializable

data class PlayableContentInfo(
    val platforms: List<String>,
    val free: Boolean,
    val content: PlayableContent,
    val mayBeInappropriate: Boolean,
    val contentToPurchase: ContentToPurchase?,
    val seasonsToPurchase: List<ContentToPurchase.Season>?,
) : Serializable {

    companion object {
        /**
         * Shared mapping used by every factory except fromChannelEvent. seasonsToPurchase defaults
         * to an empty list, so infos built here never hold null there, even though the property
         * allows it.
         */
        private fun createInfo(
            streamInfo: StreamInfoDto?,
            distribution: String?,
            id: String,
            slug: String,
            type: PlayableContent.Type,
            certificationRatings: List<CertificationRatingDto>?,
            contentToPurchase: ContentToPurchase? = null,
            seasonsToPurchase: List<ContentToPurchase.Season> = emptyList(),
            title: String? = null,
            subtitle: String? = null,
            preview: Image? = null,
            poster: Image? = null,
            logo: Image? = null,
            parentId: String? = null,
            dvbPosition: Int? = null
        ): PlayableContentInfo {
            // A missing streamInfo yields platforms ["android"] and an empty DRM list. Only the
            // exact string "free" sets free, so a null distribution counts as paid.
            // mayBeInappropriate is true if any rating's flag is true; null flags or a null list
            // give false.
            return PlayableContentInfo(
                platforms = streamInfo?.platforms ?: listOf("android"),
                free = distribution == "free",
                content = PlayableContent(
                    id = id,
                    slug = slug,
                    type = type,
                    allowedDrms = streamInfo?.drms ?: emptyList(),
                    logo = logo,
                    preview = preview,
                    poster = poster,
                    title = title,
                    subtitle = subtitle,
                    parentId = parentId,
                    dvbPosition = dvbPosition,
                ),
                mayBeInappropriate = certificationRatings?.any { it.mayBeInappropriate == true } ?: false,
                contentToPurchase = contentToPurchase,
                seasonsToPurchase = seasonsToPurchase,
            )
        }

        fun fromChannel(dto: ChannelDetailsDto): PlayableContentInfo {
            // The channel's logo image fills both the content logo and the purchase logo, and no
            // poster is set.
            val poster = Image.createLogo(dto.images)
            val preview = Image.createFromDto(dto.preview)
            return createInfo(
                streamInfo = dto.streamInfo,
                distribution = dto.distribution,
                id = dto.id,
                slug = dto.slug,
                type = PlayableContent.Type.CHANNEL,
                certificationRatings = dto.certificationRatings,
                contentToPurchase = ContentToPurchase.Channel(
                    id = dto.id,
                    slug = dto.slug,
                    title = dto.name,
                    preview = preview,
                    logo = poster
                ),
                title = dto.name,
                preview = preview,
                logo = poster,
                dvbPosition = dto.dvbPosition
            )
        }

        fun fromChannelEvent(channelDetails: ChannelDetailsItem, event: ProgramEventItem): PlayableContentInfo? {
            val originalInfo = channelDetails.playableContentInfo
            // Only CATCHUP events are playable here; every other event type makes the function
            // return null.
            val type = when (event.eventType) {
                EventType.CATCHUP -> PlayableContent.Type.CATCHUP
                else -> return null
            }
            // The copy keeps the channel's platforms, free, mayBeInappropriate and both purchase
            // fields, and the new content reuses the channel's DRM list. The slug joins the
            // channel slug and the event id, so slug "abc" with event "7" gives "abc-event-7".
            return originalInfo.copy(
                content = PlayableContent(
                    id = event.id,
                    slug = channelDetails.info.slug + "-event-" + event.id,
                    type = type,
                    allowedDrms = originalInfo.content.allowedDrms,
                    logo = channelDetails.info.logo,
                    preview = event.image,
                    title = event.name,
                    subtitle = channelDetails.info.name,
                    parentId = channelDetails.id
                )
            )
        }

        /**
         * seasonDto only supplies the season number for the subtitle. The purchase offers come
         * from seriesDto.seasons, one Season per entry, each sharing the series preview and
         * poster.
         */
        fun fromSeries(seriesDto: SeriesDetailsDto, episodeDto: EpisodeDto, seasonDto: SeasonDto): PlayableContentInfo {
            val poster = Image.createPoster(seriesDto.images)
            // The preview falls back to the poster when the series has no preview image.
            val preview = Image.createPreview(seriesDto.images) ?: poster
            // The content preview prefers the episode's own image, then the series preview, then
            // the series poster. When showSeasonHeaders is false, the season number reaches
            // formatLabel as null.
            return createInfo(
                streamInfo = episodeDto.streamInfo,
                distribution = episodeDto.distribution,
                id = episodeDto.id,
                slug = episodeDto.slug,
                type = PlayableContent.Type.EPISODE,
                certificationRatings = seriesDto.certificationRatings,
                contentToPurchase = ContentToPurchase.Series(
                    id = seriesDto.id,
                    slug = seriesDto.slug,
                    title = seriesDto.name,
                    preview = preview,
                    poster = poster
                ),
                seasonsToPurchase = seriesDto.seasons.map {
                    ContentToPurchase.Season(
                        id = it.id,
                        slug = it.slug,
                        seriesTitle = seriesDto.name,
                        seriesId = seriesDto.id,
                        number = it.number,
                        preview = preview,
                        poster = poster
                    )
                },
                title = seriesDto.name,
                subtitle = EpisodeItem.formatLabel(
                    context = TvApplication.instance,
                    seasonNumber = seasonDto.number.takeIf { seriesDto.showSeasonHeaders },
                    episodeNumber = episodeDto.number
                ),
                preview = Image.createPreview(episodeDto.images) ?: preview,
                poster = poster,
                parentId = seriesDto.id
            )
        }

        fun fromMovie(dto: MovieDetailsDto): PlayableContentInfo {
            val poster = Image.createPoster(dto.images)
            // Same fallback as for series: the poster stands in for a missing preview. Nothing
            // sets seasons, so seasonsToPurchase ends up empty.
            val preview = Image.createPreview(dto.images) ?: poster
            return createInfo(
                streamInfo = dto.streamInfo,
                distribution = dto.distribution,
                id = dto.id,
                slug = dto.slug,
                type = PlayableContent.Type.MOVIE,
                certificationRatings = dto.certificationRatings,
                contentToPurchase = ContentToPurchase.Movie(
                    id = dto.id,
                    slug = dto.slug,
                    title = dto.name,
                    preview = preview,
                    poster = poster
                ),
                title = dto.name,
                preview = preview,
                poster = poster,
            )
        }

        fun fromNews(dto: NewsDto): PlayableContentInfo? {
            // News without streamInfo cannot be played and yields null.
            val streamInfo = dto.streamInfo ?: return null
            // Distribution is forced to "free" and ratings to an empty list, so the result is
            // always free, never flagged inappropriate, and offers nothing to purchase.
            return createInfo(
                streamInfo = streamInfo,
                distribution = "free",
                id = dto.id,
                slug = dto.slug,
                type = PlayableContent.Type.NEWS,
                certificationRatings = emptyList(),
                title = dto.name,
                preview = Image.createPreview(dto.images)
            )
        }

        fun fromAudioshowPart(dto: AudioshowDetailsDto.PartDto, audioShowName: String, poster: Image?): PlayableContentInfo {
            // The show's poster goes into the logo slot, and the subtitle fills the part_number
            // string resource with dto.number. No purchase options are set.
            return createInfo(
                streamInfo = dto.streamInfo,
                distribution = dto.distribution,
                id = dto.id,
                slug = dto.slug,
                type = PlayableContent.Type.AUDIOSHOW_PART,
                certificationRatings = emptyList(),
                title = audioShowName,
                subtitle = TvApplication.instance.getString(StringIds.part_number, dto.number),
                logo = poster
            )
        }
    }
}
