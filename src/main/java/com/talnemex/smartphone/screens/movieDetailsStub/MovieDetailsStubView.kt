/*
 * Inflates the movie details stub layout and fills it from a MovieDetailsStubItem. The header and
 * footer holders are both inflated into the same info container, and the header is initialised
 * first because properties initialise in declaration order. The header's bookmark callbacks go to
 * the presenter's onPlayClick (add) and onRetry (remove). Trailer clicks open the trailer player
 * through the router, and toolbar navigation finishes the activity.
 */
package com.talnemex.smartphone.screens.movieDetailsStub

import android.app.Activity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.ui.activity.finishSafe
import app.ui.view.inflateChild as inflate
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.holders.VodDetailsHeaderHolder
import com.talnemex.v3.items.MovieDetailsStubItem
import com.talnemex.v3.items.PurchaseItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.VodInfoBinder
import com.talnemex.widgets.BaseImageView

class MovieDetailsStubView(
        inflater: ViewInflater,
        private val router: Router,
        private val activity: Activity
) : MvpView<MovieDetailsStubPresenterView>(), MovieDetailsStubDisplay {
    private val rootView: View = inflater.inflate(LayoutIds.screen_content_stub)

    private val previewImage: BaseImageView = rootView.findViewById(ViewIds.preview)
    private val toolbar: Toolbar = rootView.findViewById(ViewIds.toolbarNoActionBar)
    /**
     * Adding a bookmark calls onPlayClick and removing one calls onRetry. Both do nothing while no
     * presenter is attached.
     */
    private val headerHolder: VodDetailsHeaderHolder =
            VodDetailsHeaderHolder(
                    rootView
                            .findViewById<LinearLayout>(ViewIds.infoContainer)
                            .inflate(LayoutIds.item_vod_details_header),
                    addToBookmarks = { presenter?.onPlayClick() },
                    removeFromBookmarks = { presenter?.onRetry() })
    private val footerHolder = VodInfoBinder(
            rootView
                    .findViewById<LinearLayout>(ViewIds.infoContainer)
                    .inflate(LayoutIds.item_movie_details_footer),
            onTrailerClick = {
                router.showTrailerPlayer(it)
            })

    /**
     * This runs after every property initialiser, so the toolbar has already been found.
     */
    init {
        toolbar.setNavigationOnClickListener { activity.finishSafe() }
    }

    override fun showMovieDetails(state: MovieDetailsStubItem) {
        previewImage.setImageSource(state.info.preview)

        toolbar.title = state.info.name

        // A null favorite flag is shown as not favorite.
        headerHolder.bind(state.info, true, state.favorite ?: false)
        // The footer is always bound with an empty purchase item, so no purchase data is shown
        // here.
        footerHolder.bind(state.info, PurchaseItem.Empty)
    }
}
