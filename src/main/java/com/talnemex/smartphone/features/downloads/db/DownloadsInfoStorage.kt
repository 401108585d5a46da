/*
 * Persists downloaded movies, episodes and audioshow parts as rows of one Downloads table, and
 * rebuilds them as DownloadItem variants when read. The save methods flatten each item into column
 * pairs, with a numeric type code and the first available image stored as JSON; parseItem reverses
 * this by switching on the code. The current profile id lives in a volatile field, seeded from
 * AuthManager and later kept in step with the profile cache, and it is exposed to the base class
 * as userId. The query helpers filter rows by seriesId and sort them by number, then title.
 */
package com.talnemex.smartphone.features.downloads.db

import com.google.gson.Gson
import com.talnemex.api.AuthManager
import com.talnemex.cache.ProfileCache
import com.talnemex.kotlin.extensions.rx.subscribeBy
import com.talnemex.offline.DownloadInfo
import com.talnemex.offline.DownloadsInfoStorageBase
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.screens.audioshowDetails.AudioshowDetailsItem
import com.talnemex.utils.ExpiryUtils
import com.talnemex.utils.lifecycle.activity.ActivityWaiter
import com.talnemex.v3.items.Image
import com.talnemex.v3.items.MovieDetailsItem
import com.talnemex.v3.items.EpisodeItem as ShortEpisodeItem

object DownloadsInfoStorage : DownloadsInfoStorageBase<DownloadItem>(
    dbOpenHelper = DownloadsDatabase,
    tableName = "Downloads",
    tableColumns = DownloadColumns.columns
) {
    private val gson = Gson()

    /**
     * Written by the profile subscription and read through userId, possibly on different threads.
     * It starts from AuthManager's current profile id and is replaced whenever the observed id
     * changes.
     */
    @Volatile
    private var _userId: String? = AuthManager.getCurrentProfileId()

    /**
     * The subscription waits until an activity is ready. distinctUntilChanged skips repeated
     * emissions of the same id, and a null profile sets the id to null.
     */
    init {
        ActivityWaiter.runWhenActivityReady {
            ProfileCache.observeCurrentProfile()
                .map { it?.id }
                .distinctUntilChanged()
                .subscribeBy { _userId = it }
        }
    }

    override fun parseItem(data: Map<String, Any?>, info: DownloadInfo) = data.let {
        // allowed_drms is stored comma-joined, so "a,b" reads back as ["a", "b"]; a missing value
        // gives an empty list.
        val allowedDrms = (it["allowed_drms"] as? String)?.split(",") ?: emptyList()
        val streamInfo = DownloadItem.StreamInfo(
            allowedDrms,
            it["drm"] as? String,
            it["protocol"] as? String
        )
        val imagesJson = it["imagesJson"] as? String
        val images = imagesJson?.let { gson.fromJson(it, Image::class.java) }
        // SQLite integers arrive as Long, so only a stored 1 counts as failed; 0 or null means not
        // failed.
        val renewFailed = (it["renew_failed"] as? Long) == 1L
        // Stored item type: 1 = episode, 2 = movie, 3 = audioshow part
        when (it["type"]) {
            2L -> DownloadItem.Movie(
                name = it["title"] as String,
                genre = it["subtitle"] as? String,
                preview = images,
                info = info,
                streamInfo = streamInfo,
                renewFailed = renewFailed
            )
            1L -> DownloadItem.Episode(
                name = it["title"] as String,
                preview = images,
                seriesName = it["seriesTitle"] as String,
                seasonNumber = (it["seasonNumber"] as? Long)?.toInt(),
                episodeNumber = (it["episodeNumber"] as? Long)?.toInt(),
                seriesId = it["seriesId"] as? String,
                info = info,
                streamInfo = streamInfo,
                renewFailed = renewFailed
            )
            // Audioshow parts reuse the episode columns: seriesId holds showId, seriesTitle holds
            // showName, and episodeNumber holds partNumber.
            3L -> DownloadItem.AudioShowPart(
                name = it["title"] as String,
                preview = images,
                showName = it["seriesTitle"] as String,
                partNumber = (it["episodeNumber"] as? Long)?.toInt(),
                showId = it["seriesId"] as String,
                info = info,
                streamInfo = streamInfo,
                renewFailed = renewFailed
            )
            else -> throw RuntimeException("Illegal db item type ${it["type"]}")
        }
    }

    /**
     * Sorts by episodeNumber first and title second. In SQLite's ascending order, rows with no
     * episode number, such as movies, come first and are ordered by title among themselves.
     */
    suspend fun selectAll() = select {
        orderBy("episodeNumber")
        orderBy("title")
    }.filterNotNull()

    /**
     * Parts are matched by the show id stored in seriesId. filterIsInstance drops rows of any
     * other type that share the same id.
     */
    suspend fun selectAudioshowParts(showId: String) = select {
        whereSimple("seriesId = ?", showId)
        orderBy("episodeNumber")
        orderBy("title")
    }.filterIsInstance(DownloadItem.AudioShowPart::class.java)

    suspend fun selectEpisodes(seriesId: String) = select {
        whereSimple("seriesId = ?", seriesId)
        orderBy("episodeNumber")
        orderBy("title")
    }.filterIsInstance(DownloadItem.Episode::class.java)

    /**
     * Issues one update per id, so an empty list does nothing. The flag is stored as 1 or 0,
     * matching what parseItem reads back.
     */
    suspend fun updateRenewFailedFlag(itemIds: List<String>, renewFailed: Boolean) {
        val flag = if (renewFailed) 1 else 0
        itemIds.forEach { update(it, listOf("renew_failed" to flag)) }
    }

    /**
     * Only drm and protocol are replaced; allowed_drms and the other saved columns are left
     * unchanged.
     */
    suspend fun updateDrmInfo(itemId: String, drm: String?, protocol: String) {
        val item = listOf(
            "drm" to drm,
            "protocol" to protocol
        )
        update(itemId, item)
    }

    override val userId: String?
        get() = _userId

    /**
     * Stores the first non-null of preview, studio logo and catalog logo as JSON. If all are null,
     * imagesJson is null and parseItem yields no preview. Type 1 marks the row as an episode.
     */
    suspend fun saveEpisode(episode: ShortEpisodeItem, expiresAt: Long) {
        val image = listOfNotNull(episode.preview, episode.studioLogo, episode.catalogLogo).firstOrNull()
        insert(episode.id, episode.slug, listOf(
            "allowed_drms" to episode.allowedDrm.joinToString(","),
            "imagesJson" to image?.let { gson.toJson(it) },
            "title" to episode.name,
            "episodeNumber" to episode.episodeNumber,
            "seasonNumber" to episode.seasonNumber,
            "seriesId" to episode.seriesId,
            "seriesTitle" to episode.seriesName,
            "type" to 1L,
            "expiresAt" to expiresAt
        ))
    }

    /**
     * Prefers poster, then preview, then banner. Only the first genre is kept, in the subtitle
     * column that parseItem reads back as genre.
     */
    suspend fun saveMovie(movie: MovieDetailsItem, expiresAt: Long) {
        val image = listOfNotNull(movie.info.poster, movie.info.preview, movie.info.banner).firstOrNull()
        insert(movie.id, movie.slug, listOf(
            "allowed_drms" to movie.playableContentInfo.content.allowedDrms.joinToString(","),
            "imagesJson" to image?.let { gson.toJson(it) },
            "title" to movie.info.name,
            "subtitle" to movie.info.genres.firstOrNull(),
            "type" to 2L,
            "expiresAt" to expiresAt
        ))
    }

    /**
     * Unlike the other save methods, expiry here is computed from the part's storage time rather
     * than passed in by the caller.
     */
    suspend fun saveAudioshowPart(part: AudioshowDetailsItem.Part) {
        val image = part.cover
        insert(part.id, part.slug, listOf(
            "allowed_drms" to part.playableInfo.content.allowedDrms.joinToString(","),
            "imagesJson" to image?.let { gson.toJson(it) },
            "title" to part.partName,
            "episodeNumber" to part.partNumber,
            "seriesId" to part.showId,
            "seriesTitle" to part.showName,
            "type" to 3L,
            "expiresAt" to ExpiryUtils.getExpiryTime(part.storageTime)
        ))
    }
}
