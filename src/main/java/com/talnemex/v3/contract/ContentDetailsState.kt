/*
 * Immutable snapshot of a content details screen. It bundles the movie details, the access state,
 * a list of recommended short items and an optional vote.
 */
package com.talnemex.v3.contract

import com.talnemex.v3.items.AccessState
import com.talnemex.v3.items.MovieDetailsItem
import com.talnemex.v3.items.ShortMovieItem
import com.talnemex.v3.items.VoteItem

data class ContentDetailsState(
    val item: MovieDetailsItem,
    val availability: AccessState,
    val recommended: List<ShortMovieItem>,
    val vote: VoteItem?
)
