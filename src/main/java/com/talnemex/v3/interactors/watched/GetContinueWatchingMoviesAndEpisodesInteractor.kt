/*
 * Loads a page of continue-watching entries for a logged-in user and turns them into movie or
 * episode progress items. Entry ids are split by type. Movie details, episode details and cached
 * watch progress are then fetched in parallel and zipped, so a failure in any one source fails the
 * whole page. Each entry is matched by id against the fetched details to choose the item kind, and
 * against the progress map to get its id and percentage.
 */
package com.talnemex.v3.interactors.watched

import app.paging2.ItemsChunk
import app.paging.contract.ChunkLoader
import com.talnemex.api.Api
import com.talnemex.api.ApiUser
import com.talnemex.api.AuthManager
import com.talnemex.v3.dto.EpisodeWithShortSeriesAndSeasonDto
import com.talnemex.v3.dto.ShortVodDto
import com.talnemex.v3.entities.WatchProgressCache
import com.talnemex.v3.items.ContentProgressItem
import com.talnemex.v3.items.EpisodeItem
import com.talnemex.v3.items.ShortMoviePreviewItem
import com.talnemex.v3.items.WatchProgressInfo
import com.talnemex.v3.items.params.PaginationParams
import rx.Single
import rx.functions.Func3
import rx.schedulers.Schedulers

/**
 * Gets Continue Watching items from the server and complete detailed info from short versions here
 */
class GetContinueWatchingMoviesAndEpisodesInteractor : ChunkLoader<PaginationParams, ContentProgressItem> {
    private val api = Api()
    override fun execute(params: PaginationParams): Single<ItemsChunk<PaginationParams, ContentProgressItem>> =
            if (AuthManager.isLoggedIn()) {
                ApiUser().getContinueWatching(params).flatMap { chunk ->
                    val movieIds = chunk.items.filter { it.type == "movie" }.map { it.id }
                    val episodeIds = chunk.items.filter { it.type == "episode" }.map { it.id }
                    Single.zip(
                            api.getMoviesByIds(movieIds),
                            api.getEpisodesByIds(episodeIds),
                            // Loaded off the request threads: the cache blocks for its own request, which needs one of them.
                            Single.defer { WatchProgressCache.getOrLoadProgressItems(movieIds + episodeIds) }.subscribeOn(Schedulers.io()),
                            Func3 { movies: List<ShortVodDto>,
                                    episodes: List<EpisodeWithShortSeriesAndSeasonDto>,
                                    progressItems: Map<String, WatchProgressInfo> ->
                                val itemsMap = (movies.map { it.id to it } +
                                        episodes.map { it.id to it }).toMap()
                                // toMap keeps the last pair for a repeated id, so an episode that
                                // shares an id with a movie wins. An entry with no progress record
                                // gets the orEmpty id and 0 percent.
                                chunk.map {
                                    val content = itemsMap[it.id]
                                    val progressItem = progressItems[it.id]
                                    // The class of the fetched detail object decides whether a
                                    // movie or an episode item is built, not the entry's type
                                    // string; an entry with no matching detail yields null.
                                    when (content) {
                                        is ShortVodDto -> ContentProgressItem.MovieItem(
                                                id = progressItem?.id.orEmpty(),
                                                item = ShortMoviePreviewItem.create(content),
                                                progressPercents = progressItem?.percents ?: 0
                                        )
                                        is EpisodeWithShortSeriesAndSeasonDto -> ContentProgressItem.EpisodeItem(
                                                id = progressItem?.id.orEmpty(),
                                                item = EpisodeItem.fromShortDto(content),
                                                progressPercents = progressItem?.percents ?: 0
                                        )
                                        else -> null
                                    }
                                }
                            }
                    )
                }
            } else {
                Single.just(ItemsChunk(emptyList()))
            }
}
