/*
 * Renders the continue-watching list with a delete-selection mode. renderState wraps each
 * Identifiable item in WithDeleteMark using the marked ids, switches the toolbar and the menu
 * between normal and selection looks, and hands the list to ItemsListHolder. Item taps either
 * start playback or toggle a mark through the presenter, depending on the item's mark. Menu items
 * exist only after setupMenu and are dropped in onDetach. Until then, visibility updates do
 * nothing.
 */
package com.talnemex.smartphone.screens.continuewatching

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.paging2.ItemsListState
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.difflist.Identifiable
import com.talnemex.difflist.support.ItemHolder
import com.talnemex.mvp.MvpView
import com.talnemex.smartphone.R.color as ColorIds
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.features.itemslist.ItemsListHolder
import com.talnemex.smartphone.screens.downloads.main.WithDeleteMark
import com.talnemex.v3.holders.MovieItemHolder
import com.talnemex.v3.holders.SeriesItemHolder
import com.talnemex.v3.interactors.offline.MayOfflineState
import com.talnemex.v3.items.ContinueWatchingHeader
import com.talnemex.v3.items.ContentProgressItem
import com.talnemex.v3.items.ItemSingleton
import com.talnemex.v3.navigation.Router
import com.talnemex.v3.viewholders.TitleViewHolder

class ContinueWatchingView(
    view: View,
    private val router: Router,
    private val title: String?
) : MvpView<ContinueWatchingPresenter>() {
    // The holder's end-of-list listener asks the presenter for more items.
    private val listView = ItemsListHolder(
        list = view.findViewById(ViewIds.grid),
        loadingIndicator = view.findViewById(ViewIds.loadingIndicator),
        offlineLabel = view.findViewById(ViewIds.offlineLabel),
        router = router,
        adapterProvider = ::createAdapter,
        onScroll = { _, _ -> },
        onScrollNearToEnd = { presenter?.loadMore() }
    )
    private val toolbar: Toolbar = view.findViewById<Toolbar>(ViewIds.toolbar)
    private var editMenuItem: MenuItem? = null
    private var deleteMenuItem: MenuItem? = null

    /**
     * Movie and episode rows share ContinueWatchingViewHolder and differ only in the inner holder.
     * Each registration pairs the WithDeleteMark wrapper with the wrapped type reached through {
     * it.item }.
     */
    private fun createAdapter(): DiffListAdapter =
        DiffListAdapter.create {
            registerGeneric<WithDeleteMark<*>, ContentProgressItem.MovieItem>(
                LayoutIds.item_watched_movie_editable,
                { it.item }
            ) { _, it ->
                ContinueWatchingViewHolder(
                    itemView = it,
                    holderInternal = MovieItemHolder(it),
                    onItemClick = { item -> handleItem(item) }
                )
            }
            registerGeneric<WithDeleteMark<*>, ContentProgressItem.EpisodeItem>(
                LayoutIds.item_watched_episode_editable,
                { it.item }
            ) { _, it ->
                ContinueWatchingViewHolder(
                    itemView = it,
                    holderInternal = SeriesItemHolder(it),
                    onItemClick = { item -> handleItem(item) }
                )
            }
            addHolder(
                ContinueWatchingHeader::class.java,
                LayoutIds.item_continue_watching_header,
                null,
                true,
                { _, it -> TitleViewHolder(it) },
                null
            )
            // The loading row is an ItemSingleton drawn with a plain ItemHolder.
            register<ItemSingleton>(LayoutIds.item_loading) { ItemHolder(it) }
        }

    /**
     * A null markedToDelete plays the content. Any other value, true or false, means selection
     * mode, so the tap toggles the mark by the item's id.
     */
    private fun <T : ContentProgressItem> handleItem(item: WithDeleteMark<T>) {
        if (item.markedToDelete == null) {
            when (val cp = item.item) {
                is ContentProgressItem.MovieItem -> router.showContentAndPlay(identity = cp.item.identity, item = cp.item)
                is ContentProgressItem.EpisodeItem -> router.showContentAndPlay(identity = cp.item.identity, item = cp.item)
            }
        } else {
            presenter?.toggleMarked(item.id)
        }
    }

    /**
     * mutate() keeps the colour filter from spreading to other drawables that share the same
     * resource state. SRC_ATOP tints only the icon's opaque pixels with title_color.
     */
    private fun tintIcon(drawable: Drawable?) {
        drawable?.mutate()
        drawable?.setColorFilter(
            ContextCompat.getColor(toolbar.context, ColorIds.title_color),
            PorterDuff.Mode.SRC_ATOP)
    }

    /**
     * Once setupMenu has run, exactly one of the two items is visible. Before that, both
     * references are null and this does nothing.
     */
    private fun updateMenuVisibility(hasSelected: Boolean) {
        editMenuItem?.isVisible = !hasSelected
        deleteMenuItem?.isVisible = hasSelected
    }

    /**
     * Clearing the references makes later renders skip menu updates instead of touching the items
     * of a detached view.
     */
    override fun onDetach() {
        super.onDetach()
        editMenuItem = null
        deleteMenuItem = null
    }

    /**
     * Both ids must exist in the menu, because findItem results are used without null checks.
     * Returning true from the listeners marks each click as handled.
     */
    fun setupMenu(menu: Menu) {
        editMenuItem = menu.findItem(ViewIds.menu_go_to_edit_mode).also {
            it.setOnMenuItemClickListener {
                presenter?.selectItem()
                true
            }
            tintIcon(it.icon)
        }
        deleteMenuItem = menu.findItem(ViewIds.menu_delete).also {
            it.setOnMenuItemClickListener {
                presenter?.deleteMarkedItems()
                true
            }
            // Delete stays hidden until renderState reports a non-null selection.
            it.isVisible = false
            tintIcon(it.icon)
        }
    }

    /**
     * markedToDeleteIds set to null means there is no selection mode. An empty set means selection
     * mode with nothing marked.
     */
    class State(val items: ItemsListState<Any>, val markedToDeleteIds: Set<String>?) {
        companion object {
            private val EMPTY = State(
                items = ItemsListState<Any>(items = emptyList(), isLoading = true),
                markedToDeleteIds = null
            )

            /**
             * The shared empty state is loading, with no items and no selection.
             */
            @JvmStatic
            fun getEmpty() = EMPTY
        }

        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other is State -> items == other.items && markedToDeleteIds == other.markedToDeleteIds
            else -> false
        }

        /**
         * Matches equals, and a null id set adds 0.
         */
        override fun hashCode() = items.hashCode() * 31 + (markedToDeleteIds?.hashCode() ?: 0)

        override fun toString() = "State(items=$items, markedToDeleteIds=$markedToDeleteIds)"
    }

    /**
     * Items that are not Identifiable, such as the header and the loading singleton, pass through
     * unwrapped.
     */
    fun renderState(state: State) {
        val items = state.items.items.map { item ->
            when (item) {
                is Identifiable -> WithDeleteMark.create(item, state.markedToDeleteIds)
                else -> item
            }
        }
        updateMenuVisibility(state.markedToDeleteIds != null)
        // For example, {"a","b"} removes the back icon and shows selected_to_delete with 2. An
        // empty set keeps the back icon and title even though delete is already visible.
        if (state.markedToDeleteIds.isNullOrEmpty()) {
            toolbar.setNavigationIcon(DrawableRes.ic_toolbar_back)
            tintIcon(toolbar.navigationIcon)
            toolbar.title = title
        } else {
            toolbar.navigationIcon = null
            toolbar.title = resources.getString(
                StringResourceIds.selected_to_delete, state.markedToDeleteIds.size
            )
            toolbar.subtitle = null
        }
        // The offline flag is always false here, and the loading flag is copied from the incoming
        // state.
        listView.showState(
            MayOfflineState(
                false,
                state = ItemsListState(
                    items = items,
                    isLoading = state.items.isLoading
                )
            )
        )
    }
}
