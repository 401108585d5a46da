/*
 * Loads one page of recommended series and movies for the signed-in user as a paging chunk loader,
 * turning each returned record into a poster item by its type. When no one is logged in, it yields
 * an empty chunk without calling the server.
 */
package com.talnemex.features.recommendations

import app.paging.contract.ChunkLoader
import app.paging2.ItemsChunk
import com.talnemex.api.ApiUser
import com.talnemex.api.AuthManager
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.ShortVodItem
import com.talnemex.v3.items.params.PaginationParams
import rx.Single

class GetUserRecommendations(
    private val resourceTypeFilter: List<String> = listOf("series", "movies")
): ChunkLoader<PaginationParams, ShortVodItem>{
    override fun load(params: PaginationParams): Single<ItemsChunk<PaginationParams, ShortVodItem>> {
        if (AuthManager.isLoggedIn()) {
            // Records whose type is neither "series" nor "movie" map to null.
            return ApiUser().getUserRecommendations(params, resourceTypeFilter)
                    .map { chunk -> chunk.map { dto ->
                        when (dto.type) {
                            "series" -> ShortSeriesPosterItem.create(dto)
                            "movie" -> ShortMoviePosterItem.create(dto)
                            else -> null
                        }
                    } }
        } else {
            return Single.just(ItemsChunk(emptyList()))
        }
    }
}
