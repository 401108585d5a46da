/*
 * Builds and drives the downloads screen: a toolbar with three menu items, a list of active and
 * completed downloads, and a label shown when both are empty. The presenter pushes a State into
 * render, which switches the toolbar between normal mode and delete mode and rebuilds the list as
 * section headers followed by entries wrapped in WithDeleteMark. Clicks, long clicks, menu taps
 * and dialog buttons reach the presenter through presenter?. or withPresenter. The dialog methods
 * only pair a dialog from ScreenDialogsHolder with a delete request or a router navigation.
 */
package com.talnemex.smartphone.screens.downloads.main

import android.app.Activity
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.talnemex.difflist.DiffAdapterFactory
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.difflist.SortableItem
import com.talnemex.difflist.Identifiable
import com.talnemex.difflist.ItemViewHolder
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.features.downloads.notifyIfWiFiUnavailable
import com.talnemex.smartphone.features.downloads.showExpiredAndCannotConnectDialogFor
import com.talnemex.smartphone.features.downloads.showExpiredDialogFor
import com.talnemex.smartphone.features.downloads.showSubscriptionInactiveDialog
import com.talnemex.smartphone.features.downloads.showUnavailableForUser
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.items.Image
import com.talnemex.v3.navigation.Router
import java.util.Date
import app.ui.recycler.disableDefaultChangeAnimation
import app.ui.view.setVisible as setVisibleOrGone

/**
 * All views are looked up and all menu items are added in property initializers, so the screen is
 * fully built before the first render call.
 */
class DownloadsScreenView(
    inflater: ViewInflater,
    val router: Router,
    private val activity: Activity,
    private val dialogHelper: ScreenDialogsHolder
) : MvpView<DownloadsScreenPresenter>() {

    private val rootView = inflater.inflate(LayoutIds.screen_downloads)
    private val toolbar = rootView.findViewById<Toolbar>(ViewIds.toolbarNoAppActionBar)
    private val list = rootView.findViewById<RecyclerView>(ViewIds.list)
    private val emptyLabel = rootView.findViewById<TextView>(ViewIds.emptyLabel)
    /**
     * Menu items are added in declaration order. Tapping this one asks the presenter to enter
     * delete mode, and returning true marks the tap as handled.
     */
    private val startDeleteModeButton = toolbar.menu.add(StringResourceIds.delete).apply {
        setIcon(DrawableRes.ic_icon_delete)
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener {
            presenter?.enterDeleteMode()
            true
        }
    }
    private val settingsButton = toolbar.menu.add(StringResourceIds.settings).apply {
        setIcon(DrawableRes.ic_menu_settings)
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener {
            presenter?.openSettings()
            true
        }
    }
    /**
     * This item has no icon and starts hidden. It becomes visible only when render receives a
     * non-null markedToDeleteIds.
     */
    private val deleteButton = toolbar.menu.add(StringResourceIds.delete).apply {
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener {
            presenter?.deleteMarkedItems()
            true
        }
        isVisible = false
    }
    /**
     * Each registration matches WithDeleteMark entries by the exact class of the wrapped item.
     * Several item types share item_download_item but use different holders.
     */
    private val adapter = DiffListAdapter.create {
        registerWithDeleteMark<HeaderItem>(LayoutIds.item_downloads_header) {
            HeaderHolder(it) { header ->
                if (header.markedToDelete != null) {
                    if (header.item.isCompleted) {
                        presenter?.markAllCompleted(!header.markedToDelete)
                    } else {
                        presenter?.markAllActive(!header.markedToDelete)
                    }
                }
            }
        }
        registerWithDeleteMark<DownloadListItem.Series>(LayoutIds.item_download_item) {
            DownloadCollectionHolder(it, ::onLongClick) {
                presenter?.onSeriesClick(it.item)
            }
        }
        registerWithDeleteMark<DownloadListItem.Movie>(LayoutIds.item_download_item) {
            DownloadItemHolder(it, ::onLongClick) {
                presenter?.onItemClick(it.item.item)
            }
        }
        registerWithDeleteMark<DownloadListItem.Audioshow>(LayoutIds.item_download_audioshow) {
            DownloadGroupViewHolder(it, ::onLongClick) {
                presenter?.onAudioshowClick(it.item)
            }
        }
        registerWithDeleteMark<DownloadItem.Movie>(LayoutIds.item_download_item) {
            DownloadItemViewHolder(it, ::onLongClick) {
                presenter?.onItemClick(it.item)
            }
        }
        registerWithDeleteMark<DownloadItem.Episode>(LayoutIds.item_download_item) {
            DownloadItemViewHolder(it, ::onLongClick) {
                presenter?.onItemClick(it.item)
            }
        }
        registerWithDeleteMark<DownloadItem.AudioShowPart>(LayoutIds.item_download_audioshow) {
            DownloadItemViewHolder(it, ::onLongClick) {
                presenter?.onItemClick(it.item)
            }
        }
    }
    /**
     * Each section header is a single instance that is reused on every render. Its isCompleted
     * value decides whether a tap calls markAllCompleted or markAllActive.
     */
    private val activeHeader = HeaderItem(isCompleted = false)
    private val completedHeader = HeaderItem(isCompleted = true)

    init {
        toolbar.apply {
            setNavigationOnClickListener {
                // Finishing is skipped when the activity is already finishing. Delete mode removes
                // the navigation icon, so this handler can only fire in normal mode.
                activity.takeIf { !it.isFinishing }
                    ?.finish()
            }
        }
        list.adapter = adapter
        list.disableDefaultChangeAnimation()
    }

    fun showExpiredDialogFor(item: DownloadItem) {
        // The first callback deletes the expired item. The second passes the item to
        // onExpiredItemAction.
        dialogHelper.showExpiredDialogFor(item, { withPresenter { deleteItem(item.id) } }) {
            withPresenter { onExpiredItemAction(item) }
        }
    }

    fun showExpiredAndCannotConnectDialogFor(item: DownloadItem) {
        dialogHelper.showExpiredAndCannotConnectDialogFor(item) {
            withPresenter { deleteItem(item.id) }
        }
    }

    fun showSubscriptionInactiveDialog(item: DownloadItem) {
        dialogHelper.showSubscriptionInactiveDialog(
            item,
            { router.showContentDetails(it.identity, it) },
            { withPresenter { deleteItem(item.id) } })
    }

    fun showUnavailableForUser(
        idAndSlug: SortableItem,
        identity: ContentIdentity
    ) {
        dialogHelper.showUnavailableForUser(
            { presenter?.deleteItem(idAndSlug.id) },
            {
                // An episode opens its series details, found by the episode's id. Any other
                // content type opens its own details.
                when {
                    identity.type == ContentIdentity.Type.EPISODE -> router.showSeriesDetailsByEpisodeId(idAndSlug)
                    else -> router.showContentDetails(identity, idAndSlug)
                }
            }
        )
    }

    fun prepareForDownload() {
        dialogHelper.notifyIfWiFiUnavailable(resources)
    }

    private fun onLongClick(id: String) {
        presenter?.onItemLongClick(id)
    }

    fun render(state: State) {
        // Delete mode depends only on markedToDeleteIds being non-null. An empty set still counts
        // as delete mode: it shows the delete item and a title with a count of 0.
        deleteButton.isVisible = state.markedToDeleteIds != null
        settingsButton.isVisible = state.markedToDeleteIds == null
        // Example: outside delete mode, with no active downloads and one completed entry, the
        // start-delete item is shown and the empty label is hidden.
        startDeleteModeButton.isVisible = state.markedToDeleteIds == null && (
            state.activeDownloads.isNotEmpty() || state.completedDownloads.isNotEmpty()
            )
        emptyLabel.setVisibleOrGone(state.activeDownloads.isEmpty() && state.completedDownloads.isEmpty())
        if (state.markedToDeleteIds == null) {
            toolbar.setNavigationIcon(DrawableRes.ic_toolbar_back)
            toolbar.setTitle(StringResourceIds.downloads)
        } else {
            toolbar.navigationIcon = null
            // The title shows how many ids are marked. For example, a set of 3 ids is formatted
            // into selected_to_delete as 3.
            toolbar.title = resources.getString(StringResourceIds.selected_to_delete, state.markedToDeleteIds.size)
        }
        // The list order is active header, active items, completed header, completed items. A
        // header is left out when its section is empty, because takeIf yields null and
        // listOfNotNull drops it. A header's mark is null outside delete mode; otherwise it is
        // true if any id in its section is in the set. Example: marked {a} with active [a, b]
        // gives an active header marked true, so tapping that header calls markAllActive(false).
        adapter.setItems(
            listOfNotNull(
                takeIf { state.activeDownloads.isNotEmpty() }?.let {
                    WithDeleteMark(activeHeader, state.markedToDeleteIds?.let { ids ->
                        state.activeDownloads.any { download -> download.id in ids }
                    })
                },
                *state.activeDownloads.map { WithDeleteMark.create(it, state.markedToDeleteIds) }.toTypedArray(),
                takeIf { state.completedDownloads.isNotEmpty() }?.let {
                    WithDeleteMark(completedHeader, state.markedToDeleteIds?.let { ids ->
                        state.completedDownloads.any { download -> download.id in ids }
                    })
                },
                *state.completedDownloads.map { WithDeleteMark.create(it, state.markedToDeleteIds) }.toTypedArray()
            )
        )
    }

    // Registers a holder for WithDeleteMark entries whose wrapped item is exactly of class T
    private inline fun <reified T : Identifiable> DiffAdapterFactory.Builder<Unit>.registerWithDeleteMark(
        layoutId: Int,
        noinline createHolder: (View) -> ItemViewHolder<WithDeleteMark<T>>
    ) {
        // registerGeneric gets the wrapped item through getGenericField to match against T. The
        // holder factory ignores its first argument and uses only the view.
        registerGeneric<WithDeleteMark<*>, T>(
            layoutId,
            getGenericField = { it.item },
            createHolder = { _, view -> createHolder(view) }
        )
    }

    /**
     * Active downloads are raw DownloadItem values, while completed downloads are grouped
     * DownloadListItem values. markedToDeleteIds is null outside delete mode.
     */
    data class State(
        val activeDownloads: List<DownloadItem>,
        val completedDownloads: List<DownloadListItem>,
        val markedToDeleteIds: Set<String>?
    )

    /**
     * Completed downloads are grouped into movies, audioshows and series. Each entry exposes a
     * display name on top of the SortableItem id and slug.
     */
    sealed class DownloadListItem : SortableItem {
        abstract val name: String

        /**
         * Movie takes id, slug and name from the wrapped DownloadItem.Movie. expiresAt may be
         * null.
         */
        data class Movie(val item: DownloadItem.Movie, val expiresAt: Date?) : DownloadListItem() {
            override val id: String get() = item.id
            override val slug: String? get() = item.slug
            override val name: String get() = item.name
        }

        /**
         * An audioshow entry stands for a group of downloaded parts, and downloadedPartsCount
         * holds how many there are.
         */
        data class Audioshow(override val id: String, override val slug: String?, override val name: String, val cover: Image?, val downloadedPartsCount: Int) : DownloadListItem()

        /**
         * A series entry keeps separate counts for its downloaded episodes and its expired
         * episodes.
         */
        data class Series(override val id: String, override val slug: String?, override val name: String, val preview: Image?, val downloadedEpisodesCount: Int, val expiredEpisodesCount: Int) : DownloadListItem()
    }
}
