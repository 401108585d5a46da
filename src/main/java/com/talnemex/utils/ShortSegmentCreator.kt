/*
 * Builds the SegmentViewHolder for short segments. On more-click it picks a router screen by the
 * segment's type and passes the segment's title to it.
 */
package com.talnemex.utils

import android.view.View
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.v3.items.ShortSegmentItem
import com.talnemex.v3.viewholders.SegmentViewHolder

class ShortSegmentCreator(
        registrar: SegmentAdapterRegistrar
) : (Unit, View) -> ItemViewHolder<ShortSegmentItem> {
    private val registrar = registrar
    override fun invoke(p1: Unit, p2: View): ItemViewHolder<ShortSegmentItem> {
        return SegmentViewHolder(p2, registrar.router, onMoreClick = { it ->
            when (it.type){
                // Only these four types navigate. Any other type reaches the empty else branch,
                // and the click does nothing.
                ShortSegmentItem.Type.FAVORITE_CHANNELS -> { registrar.router.showFavoriteChannels(it.title) }
                ShortSegmentItem.Type.FAVORITE_MOVIES -> { registrar.router.showFavoriteMovies(it.title) }
                ShortSegmentItem.Type.CONTINUE_WATCHING -> { registrar.router.showWatchHistory(it.title) }
                ShortSegmentItem.Type.USER_RECOMMENDATIONS -> { registrar.router.showUserRecommendations(it.title) }
                else -> { }
            }
        })
    }
}
