/*
 * Holds a snapshot of one storage location: its path, kind, free and total bytes, and the bytes
 * used by the app.
 */
package com.talnemex.offline.utils

import com.talnemex.offline.StringResources

data class StorageInfo(
    val path: String,
    val type: Type,
    val freeBytes: Long,
    val totalBytes: Long,
    val usedByAppBytes: Long
) {

    /**
     * PreferredStorage persists these ordinals, so the order of the constants must stay fixed.
     */
    enum class Type {
        INTERNAL,
        EXTERNAL,
        SD;

        /**
         * Maps each kind to the string resource id of its display label.
         */
        fun getStorageId(): Int = when (this) {
            INTERNAL -> StringResources.internal_storage
            EXTERNAL -> StringResources.external_storage
            SD -> StringResources.sd_card
        }
    }
}
