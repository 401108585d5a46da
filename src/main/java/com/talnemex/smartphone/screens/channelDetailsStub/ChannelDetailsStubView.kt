/*
 * Builds the channel details stub screen from one layout. A favorite header and a description
 * footer are inflated into the info container. showDetails fills the preview, the toolbar title
 * and both holders from a ChannelDetailsStubItem. Favorite clicks go to the attached presenter and
 * do nothing when no presenter is attached.
 */
package com.talnemex.smartphone.screens.channelDetailsStub

import android.app.Activity
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.ui.activity.finishSafe
import app.ui.view.inflateChild
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.holders.DescriptionHolder
import com.talnemex.v3.holders.FavoriteHolder
import com.talnemex.v3.items.ChannelDetailsStubItem
import com.talnemex.widgets.BaseImageView

class ChannelDetailsStubView(
    inflater: ViewInflater,
    private val activity: Activity
) : MvpView<ChannelDetailsStubActions>(), ChannelDetailsStubViewContract {
    private val rootView = inflater.inflate(LayoutIds.screen_content_stub)
    /**
     * Properties initialize in declaration order, so the header is inflated into the container
     * before the footer.
     */
    private val header = FavoriteHolder(
        rootView.findViewById<LinearLayout>(ViewIds.infoContainer).inflateChild(LayoutIds.item_channel_details_header),
        addToFavorites = { presenter?.onPrimaryActionClick() },
        removeFromFavorites = { presenter?.onSecondaryActionClick() }
    )
    private val footerHolder = DescriptionHolder(
        rootView.findViewById<LinearLayout>(ViewIds.infoContainer).inflateChild(LayoutIds.item_channel_details_footer),
        false
    )

    init {
        // The toolbar's navigation button closes the activity through finishSafe.
        rootView.findViewById<Toolbar>(ViewIds.toolbarNoActionBar).setNavigationOnClickListener { activity.finishSafe() }
    }

    override fun showDetails(state: ChannelDetailsStubItem) {
        rootView.findViewById<BaseImageView>(ViewIds.preview).setImageSource(state.info.preview)
        rootView.findViewById<Toolbar>(ViewIds.toolbarNoActionBar).title = state.info.name
        header.bind(state.info, state.favorite)
        footerHolder.bind(state.info)
    }
}
