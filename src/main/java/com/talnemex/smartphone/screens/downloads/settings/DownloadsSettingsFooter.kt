/*
 * Builds the single settings row shown after the storage rows from the screen state, carrying
 * quality, Wi-Fi-only and preferred storage.
 */
package com.talnemex.smartphone.screens.downloads.settings

import com.talnemex.difflist.Identifiable
import com.talnemex.offline.utils.StorageInfo
import com.talnemex.smartphone.features.downloads.DownloadQuality

data class DownloadsSettingsFooter(
    val quality : DownloadQuality,
    val wifiOnly : Boolean,
    val shouldShowStorageOptions : Boolean,
    val preferredStorageType: StorageInfo.Type
) : Identifiable {
    /**
     * Every instance returns this same constant id.
     */
    private val stableId = "DownloadsSettingsFooter"
    override val id: String get() = stableId

    companion object {
        /**
         * Storage options are shown only for more than one storage: two storages give true, one or
         * zero give false.
         */
        fun fromState(state: DownloadsSettingsView.State): DownloadsSettingsFooter {
            return DownloadsSettingsFooter(
                quality = state.quality,
                wifiOnly = state.wifiOnly,
                shouldShowStorageOptions = state.storages.size > 1,
                preferredStorageType = state.preferredStorage
            )
        }
    }
}
