/*
 * Classifies storage paths by substrings and reports their size figures. Free space comes from
 * StorageUtils and the storage list from StorageMountManager. getAvailableBytes subtracts a
 * reserve that depends on the path's kind. getStorageInfos turns each mounted storage path into a
 * StorageInfo snapshot.
 */
package com.talnemex.offline.utils

import com.talnemex.libcommonutils.StorageUtils
import com.talnemex.libcommonutils.storage.StorageMountManager

import java.io.File
import java.util.Locale

object StorageHelper {

    // Space kept free on a storage, depending on its kind
    private const val PRIMARY_EXTERNAL_RESERVED_BYTES = 100 * 1000 * 1000L
    private const val EXTERNAL_RESERVED_BYTES = 20 * 1000 * 1000L
    private const val PATH_KIND_OTHER = 0
    private const val PATH_KIND_INTERNAL = 1
    private const val PATH_KIND_EXTERNAL = 3
    private const val PATH_KIND_SD = 2

    /**
     * The order of the branches matters: "sdcard0" is tested before "sdcard", so "/mnt/sdcard0" is
     * internal while "/mnt/sdcard" is SD.
     */
    private fun getPathKind(path: String): Int {
        return when {
            path.isEmpty() -> PATH_KIND_OTHER
            path.lowercase(Locale.US).let { it.contains("emulated") || it.contains("sdcard0") } -> PATH_KIND_INTERNAL
            path.lowercase(Locale.US).let { it.contains("sd/") || it.contains("sdcard") } -> PATH_KIND_SD
            else -> PATH_KIND_EXTERNAL
        }
    }

    /**
     * The result can be negative. For example, an "emulated" path with 50,000,000 bytes free gives
     * 50,000,000 - 100,000,000 = -50,000,000. An empty path gives -1.
     */
    fun getAvailableBytes(storageDirectory: String): Long {
        return if (storageDirectory.isEmpty()) -1
        else getFreeBytes(storageDirectory) - getReservedBytes(getPathKind(storageDirectory))

    }

    private fun getReservedBytes(pathKind: Int): Long {
        return when (pathKind) {
            PATH_KIND_EXTERNAL,
            PATH_KIND_SD -> EXTERNAL_RESERVED_BYTES
            else -> PRIMARY_EXTERNAL_RESERVED_BYTES
        }
    }

    fun getFreeBytes(storageDirectory: String): Long {
        return if (storageDirectory.isEmpty()) -1
        else StorageUtils.getAvailableBytes(storageDirectory)
    }

    fun getTotalBytes(path: String): Long {
        return StorageUtils.getTotalBytes(path)
    }

    /**
     * Uses the same substring order as getPathKind, but maps the result to the public Type.
     */
    fun getStorageType(path: String): StorageInfo.Type {
        return when {
            path.contains("emulated", ignoreCase = true) || path.contains("sdcard0", ignoreCase = true) -> StorageInfo.Type.INTERNAL
            path.contains("sd/", ignoreCase = true) || path.contains("sdcard", ignoreCase = true) -> StorageInfo.Type.SD
            else -> StorageInfo.Type.EXTERNAL
        }
    }

    fun createStorageInfo(path: String, usedByAppBytes: Long): StorageInfo? {
        // Blank paths yield null, which getStorageInfos drops through mapNotNull.
        return if (path.isBlank()) null
        else StorageInfo(
            path,
            getStorageType(path),
            getFreeBytes(path),
            getTotalBytes(path),
            usedByAppBytes
        )
    }


    fun pathExists(value: String?): Boolean {
        return value != null && File(value).exists()
    }

    /**
     * Looks up occupied bytes by the exact path string. A path that is absent from the map counts
     * as 0.
     */
    fun getStorageInfos(occupiedBytesByPath: Map<String, Long>): List<StorageInfo> {
        val storages = StorageMountManager.getInstance().storages
        return storages.mapNotNull { createStorageInfo(it, occupiedBytesByPath[it] ?: 0L) }
    }
}
