/*
 * Renders the product description screen: a RecyclerView fed by a DiffListAdapter, plus a banner
 * holder and two toolbars. The presenter calls showState, which sets the titles, picks the visible
 * header by whether there is a banner, and replaces the list items. Back navigation from either
 * toolbar calls the activity's onBackPressed.
 */
package com.talnemex.smartphone.screens.productDetails.description

import android.app.Activity
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.v3.holders.FeaturedProductBannerHolder
import com.talnemex.v3.items.ContentByProductSegment
import com.talnemex.v3.items.FeaturedProductBannerItem
import com.talnemex.v3.items.FeaturedProductDescriptionItem
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.SegmentViewHolder
import app.ui.view.setVisible

class ProductDescriptionView(
        inflater: ViewInflater,
        activity: Activity,
        private val router: Router
) : MvpView<ProductDescriptionPresenter>() {
    private val rootView = inflater.inflate(LayoutIds.activity_product_details)
    private val list: RecyclerView = rootView.findViewById(ViewIds.list)
    private val bannerToolbar: Toolbar = rootView.findViewById(ViewIds.toolbarForBanner)
    private val noBannerToolbar: Toolbar = rootView.findViewById(ViewIds.toolbarNoBanner)
    private val bannerRoot: FrameLayout = rootView.findViewById(ViewIds.bannerRoot)
    private val appBar: AppBarLayout = rootView.findViewById(ViewIds.appBar)

    /**
     * The banner is bound outside the adapter, directly into bannerRoot, so it is never one of the
     * list rows.
     */
    private val bannerHolder = FeaturedProductBannerHolder(bannerRoot)

    /**
     * Each registered item class maps to its own layout and holder factory, and each factory
     * receives the inflated item view.
     */
    private val adapter = DiffListAdapter.create {
        register<FeaturedProductDescriptionItem>(
                layoutRes = LayoutIds.item_featured_product_description_full
        ) {
            FeaturedProductDescriptionHolder(it)
        }
        register<ContentByProductSegment>(
                layoutRes = LayoutIds.item_collection
        ) {
            // Inside onMoreClick, it refers to that lambda's own argument, not to the item view,
            // and is passed on to the router.
            SegmentViewHolder(
                    router = router,
                    itemView = it,
                    onMoreClick = {
                        router.showProductSegment(item = it)
                    }
            )
        }
    }

    init {
        list.layoutManager = LinearLayoutManager(activity)
        list.adapter = adapter
        bannerToolbar.setNavigationOnClickListener { activity.onBackPressed() }
        noBannerToolbar.setNavigationOnClickListener { activity.onBackPressed() }
    }

    data class State(
            val description: FeaturedProductDescriptionItem,
            val banner: FeaturedProductBannerItem?,
            val content: List<ContentByProductSegment>
    )

    fun showState(state: State) {
        bannerToolbar.title = state.description.name
        noBannerToolbar.title = state.description.name
        /**
         * When there is no banner, the holder is not rebound and keeps whatever it last showed.
         * Only the visibility changes below.
         */
        state.banner?.let { bannerHolder.bind(it) }
        val hasBanner = state.banner != null
        /**
         * Exactly one header is shown. With a banner, appBar is visible and noBannerToolbar is
         * hidden, and without one it is the other way round.
         */
        appBar.setVisible(hasBanner)
        noBannerToolbar.setVisible(!hasBanner)

        /**
         * The description always comes first. For example, a description with three segments gives
         * four rows, with the description at position 0.
         */
        adapter.setItems(listOf(state.description) + state.content)
    }
}
