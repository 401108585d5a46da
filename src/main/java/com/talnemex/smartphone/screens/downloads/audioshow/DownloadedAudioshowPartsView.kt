/*
 * Shows the downloaded parts of one audioshow as a list, with toolbar actions, and forwards user
 * actions to the presenter. showState decides all visibility from one state: a non-null set of
 * marked ids means delete mode, which hides the normal actions and shows a count title. Row clicks
 * open an item, and long clicks start delete mode for that row. The dialogs for expired,
 * unavailable and permission-denied content go through the dialog holder, and their buttons call
 * the presenter or router. Every presenter call uses ?., so actions are dropped while no presenter
 * is attached.
 */
package com.talnemex.smartphone.screens.downloads.audioshow

import android.app.Activity
import android.view.MenuItem
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.disableDefaultChangeAnimation
import app.ui.view.setVisible
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.StringResourceIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.features.downloads.DownloadItem
import com.talnemex.smartphone.features.downloads.showUnavailableForUser
import com.talnemex.smartphone.screens.downloads.main.WithDeleteMark
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.items.ContentIdentity
import com.talnemex.v3.navigation.Router

class DownloadedAudioshowPartsView(
    inflater: ViewInflater,
    override val router: Router,
    private val dialogHelper: ScreenDialogsHolder,
    private val activity: Activity
) : MvpView<AudioshowActions>(),
    AudioshowView {
    private val rootView = inflater.inflate(LayoutIds.screen_downloads)
    private val toolbarView = rootView.findViewById<Toolbar>(ViewIds.toolbarNoAppActionBar)
    private val recyclerView: RecyclerView = rootView.findViewById(ViewIds.list)
    private val emptyView: TextView = rootView.findViewById(ViewIds.emptyLabel)

    /**
     * One row type serves every WithDeleteMark. A click unwraps two item levels to reach the
     * download, and a long click reports the row id to onLongClick.
     */
    private val adapter = DiffListAdapter.create {
        register<WithDeleteMark<*>>(LayoutIds.item_download_audioshow) { itemView ->
            AudioshowDownloadViewHolder(
                itemView,
                { presenter?.openDownloadItem(it.item.item) },
                this@DownloadedAudioshowPartsView::onLongClick
            )
        }
    }

    private val startDeleteModeButton: MenuItem
    private val settingsButton: MenuItem
    private val refreshExpirationDates: MenuItem
    private val deleteButton: MenuItem

    init {
        // The four menu items are created once here, and only showState changes their visibility
        // afterwards.
        startDeleteModeButton = toolbarView.menu.add(StringResourceIds.delete).apply {
            setIcon(DrawableRes.ic_icon_delete)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                presenter?.startDeleteMode()
                true
            }
        }
        settingsButton = toolbarView.menu.add(StringResourceIds.settings).apply {
            setIcon(DrawableRes.ic_menu_settings)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                router.showDownloadsSettings()
                true
            }
        }
        refreshExpirationDates = toolbarView.menu.add(StringResourceIds.refresh_expiration_dates).apply {
            setIcon(DrawableRes.ic_update_expiration)
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                presenter?.refreshDownloads()
                true
            }
        }
        // The confirm-delete item has no icon and starts hidden, and it appears only in delete
        // mode.
        deleteButton = toolbarView.menu.add(StringResourceIds.delete).apply {
            setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
            setOnMenuItemClickListener {
                presenter?.deleteMarkedDownloads()
                true
            }
            isVisible = false
        }
        toolbarView.setNavigationOnClickListener {
            // takeIf skips finish when the activity is already finishing.
            activity.takeIf { !activity.isFinishing }?.finish()
        }
        recyclerView.adapter = adapter
        recyclerView.disableDefaultChangeAnimation()
    }

    /**
     * Example: with 2 marked ids and 5 parts, only the delete button shows, there is no back icon,
     * and the title is the "selected to delete" string with 2. With null marks and no parts,
     * start-delete is hidden and the empty label shows.
     */
    override fun showState(state: State) {
        deleteButton.isVisible = state.markedToDeleteIds != null
        settingsButton.isVisible = state.markedToDeleteIds == null
        startDeleteModeButton.isVisible = state.markedToDeleteIds == null
            && state.parts.isNotEmpty()
        refreshExpirationDates.isVisible = state.haveDownloadsToRefresh
            && state.markedToDeleteIds == null
        emptyView.setVisible(state.parts.isEmpty())
        if (state.markedToDeleteIds == null) {
            toolbarView.setNavigationIcon(DrawableRes.ic_toolbar_back)
            toolbarView.setTitle(StringResourceIds.downloaded)
            toolbarView.subtitle = state.audioshowName
        } else {
            toolbarView.navigationIcon = null
            // The else branch has already excluded null, so size is read directly.
            toolbarView.title = resources.getString(StringResourceIds.selected_to_delete, state.markedToDeleteIds.size)
            toolbarView.subtitle = null
        }
        // Each part is wrapped with the same marked-id set, and the adapter gets a complete new
        // list on every state.
        adapter.setItems(state.parts.map { WithDeleteMark.create(it, state.markedToDeleteIds) })
    }

    override fun showExpiredDialogFor(item: DownloadItem) {
        dialogHelper.showDialog {
            setTitle(StringResourceIds.downloaded_content_expired_title)
            // If renewal has not failed, the dialog offers a renew button that calls playDownload.
            // Once renewal has failed, only an OK button is shown.
            if (!item.renewFailed) {
                setMessage(StringResourceIds.downloaded_content_expired_message_renewable)
                setPositiveButton(StringResourceIds.renew_download) { _, _ ->
                    presenter?.playDownload(item)
                }
                setNegativeButton(android.R.string.cancel, null)
            } else {
                setMessage(StringResourceIds.downloaded_content_expired_message)
                setPositiveButton(android.R.string.ok, null)
            }
        }
    }

    override fun showUnavailableForUser(item: DownloadItem.AudioShowPart) {
        // The first callback marks this one part for deletion, and the second opens the parent
        // audioshow's details.
        dialogHelper.showUnavailableForUser({
            presenter?.markForDeletion(listOf(item.id))
        }, {
            router.showContentDetails(ContentIdentity.ofAudioshow(item.showId))
        })
    }

    override fun showPermissionDeniedDialog() {
        dialogHelper.showDialog {
            setTitle(StringResourceIds.content_unavailable_retry)
            setPositiveButton(android.R.string.ok, null)
        }
    }

    /**
     * A long click starts delete mode and passes the pressed row's id.
     */
    private fun onLongClick(id: String) {
        presenter?.startDeleteMode(id)
    }
}
