/*
 * Renders the presenter's State. The toolbar and menu items switch between normal mode and delete
 * mode on markedToDeleteIds, and the list is rebuilt as a season header followed by that season's
 * rows. Header, row and menu clicks go back to the presenter, and each dialog gets presenter
 * callbacks for deleting or renewing the item.
 */
package com.talnemex.smartphone.screens.downloads.episodes

import android.app.Activity
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.disableDefaultChangeAnimation
import app.ui.view.setVisible
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.difflist.Identifiable
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.features.downloads.showExpiredAndCannotConnectDialogFor
import com.talnemex.smartphone.features.downloads.showExpiredDialogFor
import com.talnemex.smartphone.features.downloads.showSubscriptionInactiveDialog
import com.talnemex.smartphone.features.downloads.showUnavailableForUser
import com.talnemex.smartphone.screens.downloads.main.WithDeleteMark
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.navigation.Router
import java.util.Date

/**
 * The downloaded episodes of one series, under a header per season. In delete mode rows and whole
 * seasons are marked, and the marked episodes deleted together.
 */
class DownloadedEpisodesScreenView(
    inflater: ViewInflater,
    val router: Router,
    private val activity: Activity,
    private val dialogHelper: ScreenDialogsHolder
) : MvpView<DownloadedEpisodesScreenPresenter>() {
    private val rootView = inflater.inflate(R.layout.screen_downloads)
    private val toolbar = rootView.findViewById<Toolbar>(R.id.toolbarNoAppActionBar)
    private val list = rootView.findViewById<RecyclerView>(R.id.list)
    private val emptyLabel = rootView.findViewById<TextView>(R.id.emptyLabel)
    /**
     * Shown only outside delete mode, and only when there are episodes.
     */
    private val startDeleteModeButton = toolbar.menu.add(R.string.delete).apply {
        setIcon(R.drawable.ic_icon_delete)
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener {
            presenter?.enterDeleteMode()
            true
        }
    }
    /**
     * Stays hidden until render sees delete mode; a tap deletes every marked episode.
     */
    private val deleteButton = toolbar.menu.add(R.string.delete).apply {
        setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
        setOnMenuItemClickListener {
            presenter?.deleteMarkedItems()
            true
        }
        isVisible = false
    }
    private val adapter = DiffListAdapter.create {
        register<SeasonHeader>(R.layout.item_downloads_season_header) {
            // The flag sent is true unless the header reports a marked episode. If one of three
            // episodes in season 2 is marked, markedToDelete is true, so a click unmarks all
            // three. Outside delete mode it is null, so a click marks the season and thereby
            // starts delete mode.
            SeasonHeaderViewHolder(it) { header -> presenter?.markSeason(header.seasonNumber, header.markedToDelete != true) }
        }
        register<WithDeleteMark<*>>(R.layout.item_download_item) {
            // Rows hand back the download on a click and its id on a long press.
            DownloadedEpisodeViewHolder(it, { episode -> presenter?.onEpisodeClick(episode.item.download) }, ::onLongClick)
        }
    }

    init {
        // The back arrow finishes the activity unless it is already finishing; in delete mode
        // render removes the icon.
        toolbar.setNavigationOnClickListener { activity.takeIf { !it.isFinishing }?.finish() }
        list.adapter = adapter
        list.disableDefaultChangeAnimation()
    }

    private fun onLongClick(id: String) {
        presenter?.onEpisodeLongClick(id)
    }

    fun showExpiredDialogFor(item: DownloadItem) {
        // The first callback deletes the download; the second asks the presenter to renew its
        // expiry.
        dialogHelper.showExpiredDialogFor(item, { withPresenter { deleteItem(item.id) } }) { withPresenter { onExpiredItemAction(item) } }
    }

    fun showExpiredAndCannotConnectDialogFor(item: DownloadItem) {
        // This dialog offers only deletion.
        dialogHelper.showExpiredAndCannotConnectDialogFor(item) { withPresenter { deleteItem(item.id) } }
    }

    fun showSubscriptionInactiveDialog(item: DownloadItem) {
        dialogHelper.showSubscriptionInactiveDialog(
            item,
            { router.showContentDetails(it.identity, it) },
            { withPresenter { deleteItem(item.id) } })
    }

    fun showUnavailableForUser(item: DownloadItem) {
        // One choice deletes the download; the other opens the series details for this episode.
        dialogHelper.showUnavailableForUser({ presenter?.deleteItem(item.id) }, { router.showSeriesDetailsByEpisodeId(item) })
    }

    fun render(state: State) {
        deleteButton.isVisible = state.markedToDeleteIds != null
        startDeleteModeButton.isVisible = state.markedToDeleteIds == null && state.episodes.isNotEmpty()
        emptyLabel.setVisible(state.episodes.isEmpty())
        if (state.markedToDeleteIds == null) {
            toolbar.setNavigationIcon(R.drawable.ic_toolbar_back)
            toolbar.title = state.seriesName
        } else {
            toolbar.navigationIcon = null
            // In delete mode the title shows the count of marked ids; with 3 marked, the
            // selected_to_delete text is built with 3.
            toolbar.title = resources.getString(R.string.selected_to_delete, state.markedToDeleteIds.size)
        }
        // groupBy keeps keys in order of first appearance, so headers follow the presenter's sort,
        // and null seasons join season 0. A header's markedToDelete is null outside delete mode,
        // true if any of its episodes is marked, and false otherwise.
        adapter.setItems(
            state.episodes.groupBy { it.download.seasonNumber ?: 0 }.flatMap { (season, episodes) ->
                listOf(SeasonHeader(season, state.markedToDeleteIds?.let { ids -> episodes.any { it.id in ids } })) +
                        episodes.map { WithDeleteMark.create(it, state.markedToDeleteIds) }
            }
        )
    }

    /**
     * The id is the download's, so marks and list diffing both use download ids.
     */
    data class EpisodeItem(val download: DownloadItem.Episode, val expiresAt: Date?) : Identifiable {
        override val id: String
            get() = download.id
    }

    /**
     * A null markedToDeleteIds means delete mode is off.
     */
    data class State(
        val seriesName: String?,
        val episodes: List<EpisodeItem>,
        val markedToDeleteIds: Set<String>?
    )
}
