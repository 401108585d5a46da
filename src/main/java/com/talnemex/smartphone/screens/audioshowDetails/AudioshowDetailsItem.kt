/*
 * Builds the detail-screen model of an audioshow from its DTO and lets later data be merged into
 * it. fromDto turns each part DTO into a Part and stores a single part in Info.onlyPart or several
 * parts in multipleParts. It also derives one PlayableContentInfo for the whole show from its
 * parts. Parts start with zero progress and no download info. withDownloadInfos and withProgresses
 * return copies with these values filled in by part id. Part also formats its own duration for
 * display.
 */
package com.talnemex.smartphone.screens.audioshowDetails

import android.content.res.Resources
import app.res.config.Plurals
import app.res.config.StringIds
import com.talnemex.difflist.SortableItem
import com.talnemex.offline.DownloadInfo
import com.talnemex.utils.TimeFormatter
import com.talnemex.v3.dto.AudioshowDetailsDto
import com.talnemex.v3.dto.CastMemberDto
import com.talnemex.v3.dto.RatingDto.Companion.user
import com.talnemex.v3.items.ContentToPurchase
import com.talnemex.v3.items.Image
import com.talnemex.v3.items.Marker
import com.talnemex.v3.items.PlayableContent
import com.talnemex.v3.items.PlayableContentInfo
import com.talnemex.v3.items.VoteItem
import java.util.concurrent.TimeUnit

/**
 * Root model for the screen; fromDto never sets vote, so it stays null unless a caller supplies
 * it.
 */
data class AudioshowDetailsItem(
    val info: Info,
    val multipleParts: List<Part>,
    val playableInfo: PlayableContentInfo,
    val vote: VoteItem? = null
) {
    /**
     * Show-level data; onlyPart is non-null only when the show has exactly one part.
     */
    data class Info(
        override val id: String,
        override val slug: String,
        val title: String,
        val subtitle: String?,
        val description: String?,
        val cover: Image?,
        val year: Int?,
        val userRating: Float?,
        val onlyPart: Part?,
        val authors: List<String>,
        val actors: List<String>,
        val genres: List<String>,
        val countries: List<String>,
        val ageRestrictionTag: String?
    )  : SortableItem

    /**
     * One playable part; durationSec is in seconds, and watchedProgress and downloadInfo are
     * filled in after mapping by the with* methods.
     */
    data class Part(
        override val id: String,
        override val slug: String,
        val showId: String,
        val showName: String,
        val partName: String?,
        val partNumber: Int,
        val durationSec: Long,
        val cover: Image?,
        val watchedProgress: Int,
        val marker: Marker?,
        val playableInfo: PlayableContentInfo,
        val downloadInfo: DownloadInfo? = null,
        val downloadable: Boolean,
        val storageTime: Int?,
    ) : SortableItem {

        /**
         * Picks the hours-and-minutes format only when the duration reaches a full hour, otherwise
         * the minutes-only format; each count also selects its own plural word, e.g. 3725 s gives
         * 1 hour and 2 minutes.
         */
        fun getDurationText(resources: Resources): CharSequence {
            val (hours, minutes) = splitDuration()
            return if (hours > 0) {
                resources.getString(
                    StringIds.audioshow_duration_format,
                    hours,
                    resources.getQuantityString(Plurals.hour, hours),
                    minutes,
                    resources.getQuantityString(Plurals.minute, minutes)
                )
            } else {
                resources.getString(
                    StringIds.audioshow_minutes_only_duration_format,
                    minutes,
                    resources.getQuantityString(Plurals.minute, minutes)
                )
            }
        }

        fun getFormattedDuration(): CharSequence = TimeFormatter.formatSeconds(durationSec.toInt())

        /**
         * Both units are truncated, so leftover seconds are dropped and minutes stays in 0..59:
         * for 3725 s, toHours gives 1 and toMinutes gives 62, and 62 − 60 gives 2.
         */
        private fun splitDuration(): Pair<Int, Int> {
            val hours = TimeUnit.SECONDS.toHours(durationSec).toInt()
            val minutes = (TimeUnit.SECONDS.toMinutes(durationSec) - TimeUnit.HOURS.toMinutes(
                hours.toLong()
            )).toInt()
            return hours to minutes
        }
    }

    /**
     * id and slug default to the wrapped part's values, so list diffing treats this wrapper as the
     * same item as that part.
     */
    data class PartWithPlaybackState(
        val part: Part,
        override val id: String = part.id,
        override val slug: String = part.slug,
        val isPlaying: Boolean
    ) : SortableItem

    /**
     * Each part gets the entry for its own id or null, so a part missing from the map loses any
     * earlier download info; onlyPart is updated separately because fromDto leaves a single part
     * out of multipleParts.
     */
    fun withDownloadInfos(infosById: Map<String, DownloadInfo>): AudioshowDetailsItem {

        return copy(
            info = info.copy(
                onlyPart = info.onlyPart?.copy(downloadInfo = infosById[info.onlyPart.id])
            ),
            multipleParts = multipleParts.map { part ->
                part.copy(downloadInfo = infosById[part.id])
            }
        )
    }

    /**
     * A part whose id is absent from the map is reset to 0 progress rather than keeping its
     * previous value.
     */
    fun withProgresses(progresses: Map<String, Int>): AudioshowDetailsItem {

        return copy(
            info = info.copy(
                onlyPart = info.onlyPart?.copy(watchedProgress = progresses[info.onlyPart.id] ?: 0)
            ),
            multipleParts = multipleParts.map { part ->
                part.copy(watchedProgress = progresses[part.id] ?: 0)
            }
        )
    }

    companion object {
        /**
         * Every part shares the show's cover image and the show's id and name; progress and
         * download info start empty here.
         */
        fun fromDto(audioshowDto: AudioshowDetailsDto): AudioshowDetailsItem {
            val audioshowImage = Image.fromDtos(audioshowDto.images)
            // Only the first marker string is used; a key that matches no Marker value gives a
            // null marker.
            val parts = audioshowDto.parts.map { partDto ->
                val marker = partDto.markers?.firstOrNull()?.let { markerStr ->
                    Marker.values().find { it.key == markerStr }
                }
                Part(
                    id = partDto.id,
                    slug = partDto.slug,
                    showId = audioshowDto.id,
                    showName = audioshowDto.name,
                    partName = partDto.name,
                    partNumber = partDto.number,
                    durationSec = partDto.durationSec,
                    cover = audioshowImage,
                    watchedProgress = 0,
                    marker = marker,
                    playableInfo = PlayableContentInfo.fromAudioshowPart(partDto, audioshowDto.name, audioshowImage),
                    downloadInfo = null,
                    downloadable = partDto.downloadable ?: false,
                    storageTime = partDto.storageTime
                )
            }

            // Null genre and country names are dropped, and the age tag comes from the first
            // certification flagged as possibly inappropriate.
            val info = Info(
                id = audioshowDto.id,
                slug = audioshowDto.slug,
                title = audioshowDto.name,
                subtitle = audioshowDto.altDescription,
                description = audioshowDto.description,
                cover = audioshowImage,
                year = audioshowDto.year,
                userRating = audioshowDto.ratings.user(),
                onlyPart = parts.singleOrNull(),
                // Writers are shown when no authors are listed
                authors = CastMemberDto.authors(audioshowDto.castMembers).takeIf { it.isNotEmpty() }
                    ?: CastMemberDto.writers(audioshowDto.castMembers),
                actors = CastMemberDto.actors(audioshowDto.castMembers),
                genres = audioshowDto.genres?.mapNotNull { it.name } ?: emptyList(),
                countries = audioshowDto.countries?.mapNotNull { it.name } ?: emptyList(),
                ageRestrictionTag = audioshowDto.certificationRatings
                    ?.firstOrNull { it.mayBeInappropriate == true }?.tag
            )

            // With zero or one part this list is empty, so a single part appears only through
            // onlyPart and a show with no parts has neither.
            val multipleParts = if (parts.size > 1) parts else emptyList()

            // Every part's platforms are joined and duplicates are removed, so this is the union
            // of the parts' platforms, not their intersection.
            val commonPlatforms = parts
                .flatMap { it.playableInfo.platforms }
                .distinct()
            // all() returns true on an empty list, so a show with no parts counts as free.
            val free = parts.all { it.playableInfo.free }
            // Show-level playback info: no DRM list, no seasons, and it is marked inappropriate
            // exactly when an age tag was found.
            val playableContentInfo = PlayableContentInfo(
                platforms = commonPlatforms,
                free = free,
                content = PlayableContent(
                    id = info.id,
                    slug = info.slug,
                    type = PlayableContent.Type.AUDIOSHOW,
                    allowedDrms = emptyList(),
                    preview = info.cover,
                    title = info.title,
                    subtitle = info.subtitle,
                ),
                mayBeInappropriate = info.ageRestrictionTag != null,
                contentToPurchase = ContentToPurchase.Audioshow(
                    id = info.id,
                    slug = info.slug,
                    title = info.title,
                    logo = info.cover
                ),
                seasonsToPurchase = null
            )
            return AudioshowDetailsItem(info, multipleParts, playableContentInfo)
        }
    }
}
