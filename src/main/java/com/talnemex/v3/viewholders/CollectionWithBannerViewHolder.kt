/*
 * Renders a titled collection row made of a banner and a horizontally scrolling, start-snapping
 * list of items, and routes taps on the banner and on the "more" button. The constructor sets up
 * the list and the click listeners once. onBindItem then refreshes the title, the banner text and
 * image, and hands the items to a reused adapter. The click handlers read the bound item at the
 * moment of the tap, so they always act on the latest bind rather than on captured values.
 */
package com.talnemex.v3.viewholders

import android.text.format.DateFormat
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.disableDefaultChangeAnimation
import app.ui.view.setTextOrHide
import app.ui.view.setVisible
import app.widgets.recycler.snap.SnapHelperAttacher
import com.talnemex.app.TvApplication
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.smartphone.ViewIds
import com.talnemex.utils.DateFormatter
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.v3.items.CollectionBanner
import com.talnemex.v3.items.CollectionWithItemsAndBanner
import com.talnemex.v3.items.ShortCollectionItem
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.BaseImageView

class CollectionWithBannerViewHolder(
    itemView: View,
    router: Router,
    onMoreClick: (ShortCollectionItem) -> Unit
) : ItemViewHolder<CollectionWithItemsAndBanner>(itemView) {
    companion object {
        /**
         * Created once for all instances from the application context, so it follows the device's
         * 12/24-hour setting as read at first use.
         */
        private val timeFormat = DateFormat.getTimeFormat(TvApplication.instance)
    }
    private val listView = itemView.findViewById<RecyclerView>(ViewIds.list)
    private val titleView = itemView.findViewById<TextView>(ViewIds.title)
    private val moreButton = itemView.findViewById<Button>(ViewIds.more)
    private val bannerImageView = itemView.findViewById<BaseImageView>(ViewIds.bannerImage)
    private val bannerShadow = itemView.findViewById<View>(ViewIds.bannerShadow)
    private val bannerTitleView = itemView.findViewById<TextView>(ViewIds.bannerTitle)
    private val bannerSubtitleView = itemView.findViewById<TextView>(ViewIds.bannerSubtitle)
    private val catchupIcon = itemView.findViewById<ImageView>(ViewIds.catchup)
    private val adapter = DiffAdapterUtils.createHorizontalAdapter(router)

    init {
        moreButton.setOnClickListener {
            // Passes the whole collection rather than the banner or a single item, and does
            // nothing while no item is bound.
            item?.collection?.let(onMoreClick)
        }
        listView.disableDefaultChangeAnimation()
        listView.isNestedScrollingEnabled = false
        listView.layoutManager = LinearLayoutManager(listView.context, LinearLayoutManager.HORIZONTAL, false)
        SnapHelperAttacher(Gravity.START).attachTo(listView)
        bannerShadow.setOnClickListener {
            // Only match and highlight banners navigate; any other banner content, or a missing
            // banner, makes the tap do nothing.
            when (val bannerItem = item?.banner?.item) {
                is CollectionBanner.BannerContent.Match -> router.showContentDetails(bannerItem.item.identity, bannerItem.item)
                is CollectionBanner.BannerContent.Highlight -> router.showMatchHighlight(bannerItem.item)
                else -> Unit
            }
        }
    }

    override fun onBindItem(item: CollectionWithItemsAndBanner) {
        titleView.text = item.name

        // Shown when the item flags more items or when the list holds over 10 entries; for
        // example, 11 items show the button even when hasMoreItems is false.
        moreButton.setVisible(item.hasMoreItems || item.items.size > 10)

        bannerImageView.setImageSource(item.banner.image)
        bannerTitleView.text = item.banner.title
        catchupIcon.setVisible(item.banner.hasCatchup)
        // Source alone, or source followed by the banner's date and time when a date is known
        bannerSubtitleView.setTextOrHide(
            item.banner.source?.let { source ->
                item.banner.date?.let {
                    "$source, ${DateFormatter.formatDayMonth(it)} ${timeFormat.format(it)}"
                } ?: source
            }
        )

        adapter.setItems(item.items)
        // Setting the same adapter again on each rebind would make the list drop and recreate its
        // views, so it is assigned only when it is not already attached.
        if (listView.adapter != adapter) {
            listView.adapter = adapter
        }
    }
}
