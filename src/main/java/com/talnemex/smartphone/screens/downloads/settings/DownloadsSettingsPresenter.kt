/*
 * Keeps download settings (preferred storage, quality, Wi-Fi only) in preferences and pushes them
 * to the view together with the available storages. Storages load when the view attaches. Until
 * then updateView does nothing, so the setters only save the preference.
 */
package com.talnemex.smartphone.screens.downloads.settings

import com.talnemex.mvp.MvpPresenter
import com.talnemex.offline.storage.PreferredStorage as PreferredStoragePreference
import com.talnemex.offline.utils.StorageInfo
import com.talnemex.smartphone.features.downloads.DownloadQuality
import com.talnemex.smartphone.features.downloads.DownloadsManager
import com.talnemex.smartphone.features.downloads.preferences.DownloadQualityPreference
import com.talnemex.smartphone.features.downloads.preferences.WifiOnlyPreference as WiFiOnlyPreference

class DownloadsSettingsPresenter : MvpPresenter<DownloadsSettingsView>() {
    private var storages: List<StorageInfo>? = null

    private fun updateView() {
        storages?.let { storages ->
            view?.setState(DownloadsSettingsView.State(
                    storages = storages,
                    preferredStorage = PreferredStoragePreference.value,
                    quality = DownloadQualityPreference.value,
                    wifiOnly = WiFiOnlyPreference.value
            ))
        }
    }

    fun selectStorage(storageInfo: StorageInfo) {
        // Only the storage type is saved; the next state reports it back as preferredStorage.
        PreferredStoragePreference.value = storageInfo.type
        updateView()
    }

    fun selectQuality(quality: DownloadQuality) {
        DownloadQualityPreference.value = quality
        updateView()
    }

    fun setWifiOnly(value: Boolean) {
        WiFiOnlyPreference.value = value
        updateView()
    }

    override fun onViewAttached() {
        super.onViewAttached()
        launch {
            // Each attach reloads the storage list, so storages added or removed while detached
            // show up.
            storages = DownloadsManager.getStorageInfos()
            suspendWithView { updateView() }
        }
    }
}
