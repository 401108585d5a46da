/*
 * Wraps a byte count with decimal (1000-based) kilobyte, megabyte and gigabyte views and
 * resource-formatted text. Instances come only from the Factory companion.
 */
package com.talnemex.offline

import android.content.res.Resources

class DownloadSize private constructor(val bytes: Long) {
    val kb: Long by lazy { bytes / 1000 }
    val mb: Float by lazy { bytes / 1000000f }
    val gb by lazy { bytes / 1000000000f }

    fun format(resources: Resources): String =
            when {
                gb > 1 -> resources.getString(R.string.gb_formatted, gb)
                mb > 1 -> resources.getString(R.string.mb_formatted, mb)
                else -> resources.getString(R.string.kb_formatted, kb)
            }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DownloadSize) return false

        return bytes == other.bytes
    }

    override fun hashCode(): Int {
        // Folds the high 32 bits into the low 32 bits, as java.lang.Long.hashCode does.
        return (bytes xor (bytes ushr 32)).toInt()
    }

    override fun toString(): String {
        return "DownloadSize(bytes=$bytes)"
    }

    companion object Factory {
        fun ofMegabytes(value: Long): DownloadSize {
            return DownloadSize(value * 1000000)
        }

        fun ofBytes(value: Long): DownloadSize {
            return DownloadSize(value)
        }
    }

}
