/*
 * Loads a page of watch history for a logged-in user and expands each entry's resource into a
 * movie or episode item with its progress. Resource ids are split by type, and the two detail
 * lookups are zipped, so a failure in either one fails the page. Unlike continue watching, the id,
 * percentage and update time come from the history entry itself, with no cache lookup.
 */
package com.talnemex.v3.interactors.watched

import app.paging2.ItemsChunk
import app.paging.contract.ChunkLoader
import com.talnemex.api.Api
import com.talnemex.api.ApiUser
import com.talnemex.api.AuthManager
import com.talnemex.libcommonutils.sntp.DateFormatHelper
import com.talnemex.v3.dto.EpisodeWithShortSeriesAndSeasonDto
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.items.ContentProgressSource
import com.talnemex.v3.items.EpisodeItem
import com.talnemex.v3.items.ShortMoviePreviewItem
import com.talnemex.v3.items.params.PaginationParams
import rx.Single
import rx.functions.Func2

/**
 * Gets Watch History items from the server and complete detailed info from short versions here
 */
class GetWatchHistoryInteractor : ChunkLoader<PaginationParams, ContentProgressSource> {
    private val api = Api()
    override fun execute(params: PaginationParams): Single<ItemsChunk<PaginationParams, ContentProgressSource>> =
            if (AuthManager.isLoggedIn()) {
                // A resource of any type other than "movie" or "episode" is never looked up, so it
                // maps to null below.
                ApiUser().getWatchHistory(params).flatMap { chunk ->
                    Single.zip(
                            api.getMoviesByIds(chunk.items.filter { it.resource.type == "movie" }.map { it.resource.id }),
                            api.getEpisodesByIds(chunk.items.filter { it.resource.type == "episode" }.map { it.resource.id }),
                            Func2 { movies: List<ShortVodDto>, episodes: List<EpisodeWithShortSeriesAndSeasonDto> ->
                                val itemsMap = (movies.map { it.id to it } + episodes.map { it.id to it }).toMap()
                                // Details are matched by resource id, but each built item keeps
                                // the history entry's own id; updatedAt is parsed from its string
                                // form for every item.
                                chunk.map {
                                    val content = itemsMap[it.resource.id]
                                    // A repeated resource id resolves to the last fetched detail,
                                    // and episodes come after movies in the map.
                                    when (content) {
                                        is ShortVodDto -> ContentProgressSource.Movie(
                                                id = it.id,
                                                item = ShortMoviePreviewItem.create(content),
                                                progressPercents = it.percents,
                                                updatedAt = DateFormatHelper.parseDateString(it.updatedAt)
                                        )
                                        is EpisodeWithShortSeriesAndSeasonDto -> ContentProgressSource.Episode(
                                                id = it.id,
                                                item = EpisodeItem.fromShortDto(content),
                                                progressPercents = it.percents,
                                                updatedAt = DateFormatHelper.parseDateString(it.updatedAt)
                                        )
                                        else -> null
                                    }
                                }
                            }
                    )
                }
            } else {
                // Logged-out users get an empty chunk, and no request is sent.
                Single.just(ItemsChunk(emptyList()))
            }
}
