/*
 * Persists the preferred storage kind as a shared preference under "preferred_storage", storing
 * the enum ordinal as an int and defaulting to EXTERNAL.
 */
package com.talnemex.offline.storage

import android.content.SharedPreferences

import com.talnemex.offline.utils.StorageInfo

import core.storage.preferences.model.BasePreference as SharedPreferenceItem

object PreferredStorage : SharedPreferenceItem<StorageInfo.Type>(
    "preferred_storage", StorageInfo.Type.EXTERNAL
) {
    override fun readValue(
        preferences: SharedPreferences,
        key: String,
        defaultValue: StorageInfo.Type
    ): StorageInfo.Type {
        // A stored int that matches no current ordinal, such as 7, falls back to the default
        // rather than failing.
        val index = preferences.getInt(key, defaultValue.ordinal)
        return StorageInfo.Type.values().find { it.ordinal == index }
            ?: defaultValue
    }

    override fun writeValue(
        preferences: SharedPreferences,
        key: String,
        value: StorageInfo.Type
    ) {
        // The stored int is the ordinal, so reordering the Type constants changes what saved
        // values mean.
        preferences.edit().putInt(key, value.ordinal).apply()
    }
}
