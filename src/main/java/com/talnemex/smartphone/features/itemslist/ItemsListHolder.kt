/*
 * Drives a RecyclerView grid from a paged list state that may be offline. It chooses the column
 * count from the first content item and switches between the loading, offline and empty views.
 * While more items are loading, it appends a trailing ItemSingleton row. Scroll positions and
 * end-of-list events are forwarded to the constructor callbacks. The adapter comes from
 * adapterProvider when one is given, otherwise from DiffAdapterUtils. In both cases
 * applyToDiffAdapter runs on it.
 */
package com.talnemex.smartphone.features.itemslist

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.paging2.ItemsListState
import app.ui.recycler.addOnEndReachedListener
import app.ui.recycler.addOnScrollListener
import app.ui.recycler.decoration.RectSpacingItemDecoration as GridSpacingItemDecoration
import app.ui.recycler.disableDefaultChangeAnimation
import app.ui.view.setVisible
import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.difflist.Identifiable
import com.talnemex.smartphone.Dimen
import com.talnemex.smartphone.DimenRes
import com.talnemex.smartphone.features.filters.chips.ChipsListItem
import com.talnemex.smartphone.features.filters.chips.CollectionFilterChipsViewHolder
import com.talnemex.utils.DiffAdapterUtils
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.BannersList
import com.talnemex.v3.items.NamedListItem as ContentSegment
import com.talnemex.v3.items.ItemSingleton
import com.talnemex.v3.items.NewsItem
import com.talnemex.v3.items.ShortAudioshowItem
import com.talnemex.v3.items.ShortMoviePosterItem
import com.talnemex.v3.items.ShortSeriesPosterItem
import com.talnemex.v3.items.EmptyHolder
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.BannerCarouselViewHolder
import com.talnemex.v3.viewholders.SegmentViewHolder
import kotlin.reflect.KClass

class ItemsListHolder(
    private val list: RecyclerView,
    private val loadingIndicator: View,
    private val offlineLabel: View,
    private val router: Router,
    private val emptyStateView: View? = null,
    private val adapterProvider: (() -> DiffListAdapter)? = null,
    private val alsoRegister: DiffAdapterFactory.Builder<Unit>.() -> Unit = {},
    private val applyToDiffAdapter: DiffListAdapter.() -> Unit = {},
    private val onScroll: (firstVisibleItem: Int, lastVisibleItem: Int) -> Unit,
    private val onScrollNearToEnd: () -> Unit,
    private val predefinedCollections: () -> List<Any> = { emptyList() }
) {
    // alsoRegister only affects the default adapter, so it is ignored when adapterProvider is
    // supplied.
    private val adapter = (adapterProvider?.invoke()
        ?: DiffAdapterUtils.createVerticalGridAdapter(
            router = router,
            alsoRegister = alsoRegister
        )).apply(applyToDiffAdapter)
    // Starts with one column, and showState resets the span whenever items arrive.
    private val layoutManager = GridLayoutManager(list.context, 1).apply {
        list.disableDefaultChangeAnimation()
        list.layoutManager = this
        initialPrefetchItemCount = CACHE_COEFFICIENT
    }

    init {
        // On each scroll event, the current first and last visible adapter positions are reported.
        list.addOnScrollListener {
            onScroll(
                layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition()
            )
        }

        val defaultPadding = list.context.resources.getDimensionPixelSize(Dimen.default_item_padding)
        GridSpacingItemDecoration.attachTo(
            list,
            defaultPadding,
            setOf(
                BannerCarouselViewHolder::class,
                CollectionFilterChipsViewHolder::class,
                SegmentViewHolder::class
            )
        )
        list.addOnEndReachedListener { onScrollNearToEnd() }
    }

    // This returns true for an empty list too, so "no items" counts as offline-only in showState.
    private fun containsOnlyOfflineItems(list: List<Any?>) = list.all { it is EmptyHolder }

    fun showState(mayOfflineState: MayOfflineState<ItemsListState<Any>>) {
        val items = mayOfflineState.state.items
        // If the list is empty, the previous span count is kept.
        if (items.isNotEmpty()) {
            // The column count follows the first item that is not a chips or banners row
            val firstItem = items
                .find { item -> skippedItemTypes.none { item?.let { item::class } == it } }
            // Classes are compared exactly, so subclasses of the listed types do not match. For
            // [ChipsListItem, ShortMoviePosterItem], the chips row is skipped and the poster
            // column count is used. A NewsItem, a ContentSegment, or a null first item gives 1
            // column. Any other type gives the default count.
            val columnCount =
                if (firstItem != null && firstItem !is ContentSegment && singleColumnItemTypes.none { firstItem::class == it })
                    if (posterItemTypes.any { firstItem::class == it })
                        list.context.resources.getInteger(DimenRes.posters_grid_column_count)
                    else
                        list.context.resources.getInteger(DimenRes.default_grid_column_count)
                else 1
            layoutManager.spanCount = columnCount
        }

        val offlineOnly = containsOnlyOfflineItems(items)
        val offline = mayOfflineState.isOffline
        // "empty" means still loading with nothing but EmptyHolder items, or no items at all.
        val empty = mayOfflineState.state.isLoading && offlineOnly

        // Only one of the three views can be visible at a time. For example, items=[],
        // isLoading=false and online shows only the empty state view. The same items while loading
        // and online show only the loading indicator.
        loadingIndicator.setVisible(empty && !offline)
        offlineLabel.setVisible(offline && offlineOnly)
        emptyStateView?.setVisible(!offline && !empty && offlineOnly)

        // Predefined collections always come first. ItemSingleton is appended only while loading
        // with real items, so 20 items while loading become 20 rows plus ItemSingleton.
        adapter.setItems(
            predefinedCollections.invoke() + if (!mayOfflineState.state.isLoading || offlineOnly) items else items + ItemSingleton
        )
        // The adapter is attached on the first call only. Later calls just update its items.
        if (list.adapter !== adapter) list.adapter = adapter
    }

    companion object {
        /**
         * Used as the layout manager's initial prefetch item count.
         */
        private const val CACHE_COEFFICIENT = 4

        private val skippedItemTypes: Set<KClass<out Identifiable>> =
            setOf(
                ChipsListItem::class,
                BannersList::class
            )

        private val singleColumnItemTypes: Set<KClass<NewsItem>> =
            setOf(
                NewsItem::class
            )

        private val posterItemTypes: Set<KClass<out Identifiable>> =
            setOf(
                ShortSeriesPosterItem::class,
                ShortMoviePosterItem::class,
                ShortAudioshowItem::class
            )
    }
}
