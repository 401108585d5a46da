/*
 * Builds a favorite movies segment sized by PAGE_SIZE (10) from the favorite movies, or null when
 * there are none.
 */
package com.talnemex.v3.interactors.pages.blocks

import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.ShortSegmentItem
import rx.functions.Func1

internal object FavoriteMoviesSegmentMapper : Func1<List<ShortMoviePosterItem>, ShortSegmentItem?> {
    override fun call(movies: List<ShortMoviePosterItem>): ShortSegmentItem? =
        movies.takeIf { it.isNotEmpty() }
            ?.let { ShortSegmentItem.favoriteMovies(it, ObserveBlocksPageStateInteractor.PAGE_SIZE) }
}
