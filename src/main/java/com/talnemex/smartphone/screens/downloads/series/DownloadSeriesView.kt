/*
 * Renders one series' downloads as a tabbed pager with one page per season, plus overflow menu
 * actions to delete, pause or resume everything. The presenter pushes a complete State into
 * renderState, which sets the title, menu visibility, tabs, pages and an optional overlay dialog.
 * Menu taps, episode and season clicks and the unavailable-episode dialog go back to the
 * presenter. Every such call goes through the nullable presenter, so a tap while no presenter is
 * attached does nothing.
 */
package com.talnemex.smartphone.screens.downloads.series

import android.app.Activity
import android.view.MenuItem
import androidx.appcompat.widget.Toolbar
import app.ui.view.setVisible
import com.talnemex.features.dialog.AlertDialogState
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R
import com.talnemex.smartphone.features.downloads.notifyIfWiFiUnavailable
import com.talnemex.smartphone.features.downloads.showUnavailableForUser
import com.talnemex.utils.ItemPagerAdapter
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.holders.ActionsBottomBarHolder
import com.talnemex.v3.items.ActionsBottomBarState
import com.talnemex.v3.navigation.Router
import com.talnemex.widgets.TabLayoutTv5
import com.talnemex.widgets.ViewPagerTv6

class DownloadSeriesView(inflater: ViewInflater,
                         private val activity: Activity,
                         private val dialogsHolder: ScreenDialogsHolder,
                         val router: Router) : MvpView<DownloadSeriesPresenter>() {


    /**
     * Inflated once at construction, and the view lookups below read from it, so it must stay
     * declared before them.
     */
    private val contentView = inflater.inflate(R.layout.screen_download_series)

    private val toolbar: Toolbar = contentView.findViewById(R.id.toolbarNoAppActionBar)

    private val pager: ViewPagerTv6 = contentView.findViewById(R.id.pager)

    private val tabs: TabLayoutTv5 = contentView.findViewById(R.id.tabs)

    /**
     * Created hidden and only shown by renderState from State flags; SHOW_AS_ACTION_NEVER keeps it
     * in the overflow menu, and returning true marks the click as handled.
     */
    private val deleteAllItem = toolbar.menu.add(R.string.delete_all).apply {
        isVisible = false
        setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        setOnMenuItemClickListener {
            presenter?.deleteAll()
            true
        }
    }

    private val pauseAllItem = toolbar.menu.add(R.string.pause_all).apply {
        isVisible = false
        setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        setOnMenuItemClickListener {
            presenter?.pauseAll()
            true
        }
    }

    private val resumeAllItem = toolbar.menu.add(R.string.resume_all).apply {
        isVisible = false
        setShowAsAction(MenuItem.SHOW_AS_ACTION_NEVER)
        setOnMenuItemClickListener {
            presenter?.resumeAll()
            true
        }
    }

    /**
     * One page per season, with the tab title formatted from the season number, so season 3 passes
     * "3" into season_number. Each page's holder sends its clicks back through this view.
     */
    private val seasonsAdapter = ItemPagerAdapter<DownloadsSeason>(
        R.layout.item_series_downloads_episodes,
        { contentView.context.getString(R.string.season_number, it.number.toString()) },
        { view, position ->
            DownloadsSeasonViewHolder(view, position, { onEpisodeClick(it) }, { onDownloadSeasonClick(it) })
        }
    )

    init {
        toolbar.subtitle = resources.getString(R.string.downloads)
        // Finishes the activity only when it is not already finishing.
        toolbar.setNavigationOnClickListener { (activity.takeIf { !it.isFinishing })?.finish() }
        tabs.setupWithViewPager(pager)
        pager.adapter = seasonsAdapter
    }

    /**
     * Runs the Wi-Fi notice before handing the season download to the presenter.
     */
    private fun onDownloadSeasonClick(season: DownloadsSeason) {
        prepareForDownload()
        presenter?.onDownloadSeasonClick(season)
    }

    private fun onEpisodeClick(value: DownloadsEpisode) {
        presenter?.onEpisodeClick(value)
    }

    /**
     * Applies the whole state on every call, and the season list replaces the pager items each
     * time.
     */
    fun renderState(state: State) {
        toolbar.title = state.title
        deleteAllItem.isVisible = state.canDeleteAll
        resumeAllItem.isVisible = state.canResumeAll
        pauseAllItem.isVisible = state.canPauseAll
        tabs.setVisible(state.shouldShowSeasonsTabsView)
        seasonsAdapter.setItems(state.seasons)
        // A non-null overlay is shown on every render that carries it, while null leaves any open
        // dialog untouched because nothing is closed here.
        when (val overlay = state.overlay) {
            is DownloadSeriesOverlay.ActionsList -> dialogsHolder.showItemDialog(
                overlay.bottomBar,
                R.layout.item_bottom_bar_actions,
                0,
                ActionsBottomBarState::class,
                overlay.onDismiss,
                false,
                { view -> ActionsBottomBarHolder(view) { dialogsHolder.closeDialog() } })
            is DownloadSeriesOverlay.Alert -> dialogsHolder.showAlert(overlay.dialog)
            // The holder's action callback closes the dialog, and dismissing it runs the overlay's
            // onDismiss.
            null -> Unit
        }
    }

    /**
     * Confirming the unavailable dialog asks the presenter to delete that episode.
     */
    fun showUnavailableForUser(episodeId: String) {
        dialogsHolder.showUnavailableForUser({ presenter?.deleteEpisode(episodeId) })
    }

    /**
     * Season downloads call this before they start, and it is public so other callers can show the
     * same Wi-Fi notice.
     */
    fun prepareForDownload() {
        dialogsHolder.notifyIfWiFiUnavailable(resources)
    }

    /**
     * Full snapshot of the screen; each flag maps directly to one menu item or to tab visibility.
     */
    data class State(
        val seasons: List<DownloadsSeason>,
        val title: String,
        val shouldShowSeasonsTabsView: Boolean,
        val canDeleteAll: Boolean,
        val canResumeAll: Boolean,
        val canPauseAll: Boolean,
        val overlay: DownloadSeriesOverlay?
    )

    /**
     * Either a plain alert or an actions bottom sheet with its own dismiss callback.
     */
    sealed class DownloadSeriesOverlay {
        data class Alert(val dialog: AlertDialogState) : DownloadSeriesOverlay()

        data class ActionsList(
            val bottomBar: ActionsBottomBarState,
            val onDismiss: () -> Unit
        ) : DownloadSeriesOverlay()
    }
}
