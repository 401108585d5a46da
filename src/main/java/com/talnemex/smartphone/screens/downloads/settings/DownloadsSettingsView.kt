/*
 * Renders the download settings screen as a list of storage rows followed by one footer row,
 * refilled by each setState call from the presenter. The latest state is kept so that the footer's
 * quality and storage clicks can build bottom-sheet pickers from it. Each picker marks the current
 * choice with a check mark and forwards the picked option to the presenter. The toolbar's
 * navigation button closes the activity.
 */
package com.talnemex.smartphone.screens.downloads.settings

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import app.ui.recycler.disableDefaultChangeAnimation
import com.talnemex.difflist.DiffListAdapter
import com.talnemex.mvp.MvpView
import com.talnemex.mvp.inflation.ViewInflater
import com.talnemex.offline.utils.StorageInfo
import com.talnemex.smartphone.R.drawable as DrawableRes
import com.talnemex.smartphone.R.layout as LayoutIds
import com.talnemex.smartphone.ViewIds
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.utils.ScreenDialogsHolder
import com.talnemex.v3.holders.ActionsBottomBarHolder
import com.talnemex.v3.items.ActionsBottomBarState

class DownloadsSettingsView(
    inflater: ViewInflater,
    activity: AppCompatActivity
) : MvpView<DownloadsSettingsPresenter>() {
    private val rootView = inflater.inflate(LayoutIds.screen_downloads_settings)
    private val list = rootView.findViewById<RecyclerView>(ViewIds.list)
    private val toolbar = rootView.findViewById<Toolbar>(ViewIds.toolbarNoAppActionBar)
    private val dialogs = ScreenDialogsHolder(activity, activity)
    /**
     * Null until the first setState, and both pickers return without showing anything while it is
     * null.
     */
    private var state: State? = null

    /**
     * Two row kinds: StorageInfo items use the storage layout, and the footer uses the settings
     * layout with callbacks wired back into this view and the presenter.
     */
    private val adapter = DiffListAdapter.create {
        register<StorageInfo>(
            LayoutIds.screen_downloads_settings_storage_info
        ) { DownloadStorageHolder(it) }
        register<DownloadsSettingsFooter>(
            LayoutIds.screen_downloads_settings_footer,
        ) {
            DownloadSettingsHolder(
                itemView = it,
                onQualitySelectionClick = { showQualitySelection() },
                selectWiFiOnly = { presenter?.setWifiOnly(it) },
                onStorageSelectionClicked = { showStorageSelection() }
            )
        }
    }

    init {
        // Finishes the activity only if it is not already finishing.
        toolbar.setNavigationOnClickListener {
            (activity.takeIf { !it.isFinishing })?.finish()
        }
        list.adapter = adapter
        list.disableDefaultChangeAnimation()
    }

    fun setState(state: State) {
        this.state = state
        // Storages come first and the footer is appended last, so the list holds storages.size + 1
        // rows; for example, two storages give three rows.
        adapter.setItems(state.storages + DownloadsSettingsFooter.fromState(state))
    }

    private fun showQualitySelection() {
        val state = state ?: return
        // One action per DownloadQuality value, in enum order, and only the currently selected
        // quality gets the check mark.
        val actions = state.quality.let { quality ->
            DownloadQuality.values().map {
                ActionsBottomBarState.Action(
                    iconRes = if (it == quality) DrawableRes.check_mark else null,
                    text = resources.getString(it.titleRes),
                    onClick = { presenter?.selectQuality(it) },
                )
            }
        }
        dialogs.showBottomBar(
            state = ActionsBottomBarState(
                actions = actions,
            ),
            layoutRes = LayoutIds.item_bottom_bar_actions,
            holderCreator = { ActionsBottomBarHolder(it) { dialogs.dismiss() } }
        )
    }

    private fun showStorageSelection() {
        val state = state ?: return
        val currentStorage = state.preferredStorage
        // Entries are matched to the preference by type rather than by instance, while a pick
        // passes the whole StorageInfo to the presenter.
        val actions = state.storages.map { info ->
            ActionsBottomBarState.Action(
                iconRes = if (info.type == currentStorage) DrawableRes.check_mark else null,
                text = resources.getString(info.type.getStorageId()),
                onClick = { presenter?.selectStorage(info) }
            )
        }
        dialogs.showBottomBar(
            state = ActionsBottomBarState(
                actions = actions,
            ),
            layoutRes = LayoutIds.item_bottom_bar_actions,
            holderCreator = { ActionsBottomBarHolder(it) { dialogs.dismiss() } }
        )
    }

    /**
     * Everything the screen renders, and the footer derives its flags from it.
     */
    data class State(
        val storages: List<StorageInfo>,
        val preferredStorage: StorageInfo.Type,
        val quality: DownloadQuality,
        val wifiOnly: Boolean
    )
}
