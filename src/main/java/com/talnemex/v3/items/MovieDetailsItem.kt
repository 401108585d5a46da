/*
 * Builds a movie details item from a MovieDetailsDto, deriving both the base info and the playable
 * info from it. The id and slug are copied from the info when the item is constructed.
 */
package com.talnemex.v3.items

import com.talnemex.difflist.SortableItem
import com.talnemex.v3.dto.MovieDetailsDto

data class MovieDetailsItem(
    val favorite: Boolean? = null,
    val vote: VoteItem? = null,
    val info: BaseVodInfo,
    val playableInfo: PlayableContentInfo
) : PlayableContentProvider, SortableItem {
    override val id: String = info.id

    override val playableContentInfo: PlayableContentInfo get() = playableInfo
    override val slug: String = info.slug

    companion object {
        /**
         * favorite and vote are left null by this factory.
         */
        fun create(dto: MovieDetailsDto) = MovieDetailsItem(
            info = BaseVodInfo.fromMovieDetails(dto),
            playableInfo = PlayableContentInfo.fromMovie(dto)
        )
    }
}
