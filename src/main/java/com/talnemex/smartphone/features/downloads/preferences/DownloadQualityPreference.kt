/*
 * Stores the chosen download quality as its enum ordinal, falling back to HD. It also sets
 * DownloadQualitySetFlag whenever a non-null quality is saved.
 */
package com.talnemex.smartphone.features.downloads.preferences

import android.content.SharedPreferences
import com.talnemex.smartphone.features.downloads.DownloadQuality
import core.storage.preferences.model.BasePreference as CustomPreference

object DownloadQualityPreference : CustomPreference<DownloadQuality>("download_quality_preference", DownloadQuality.HD) {
    override fun readValue(preferences: SharedPreferences, key: String, defaultValue: DownloadQuality): DownloadQuality {
        // A missing key reads as -1, which matches no ordinal, so the default is returned.
        // Reordering DownloadQuality values would change what stored ints mean.
        return DownloadQuality.values().find { it.ordinal == preferences.getInt(key, -1) } ?: defaultValue
    }

    override fun writeValue(preferences: SharedPreferences, key: String, value: DownloadQuality) {
        preferences.edit().putInt(key, value.ordinal).apply()
    }

    override fun setValue(value: DownloadQuality?) {
        super.setValue(value)
        if (value != null) {
            DownloadQualitySetFlag.setValue(true)
        }
    }
}
