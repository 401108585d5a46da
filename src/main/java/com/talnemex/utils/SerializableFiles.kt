/*
 * Reads and writes Serializable objects as files in the fingerprint cache directory. Reading
 * returns the supplied emptyItem through ParcelUtils.readSerializableOrDefault. Write failures are
 * logged through Log.error rather than thrown to the caller.
 */
package com.talnemex.utils

import app.net.cache.CacheDirs
import com.talnemex.app.TvApplication
import com.talnemex.libcommonutils.parcel.ParcelUtils
import java.io.File
import java.io.Serializable

object SerializableFiles {
    fun cacheFile(name: String): File =
        File(CacheDirs.getFingerprintCacheDir(TvApplication.instance), name)

    fun <T : Serializable> readSerializable(file: File, emptyItem: T): T =
        ParcelUtils.readSerializableOrDefault(file, emptyItem)

    fun <T : Serializable> writeSerializable(item: T, file: File) {
        runCatching {
            ParcelUtils.writeSerializable(file, item)
        }.onFailure { Log.error(this, it) }
    }
}
