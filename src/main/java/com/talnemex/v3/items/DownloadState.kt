/*
 * Download availability flag plus optional info; the defaults mean unavailable with no info.
 */
package com.talnemex.v3.items

import com.talnemex.offline.DownloadInfo

data class DownloadState(
        val available: Boolean = false,
        val downloadInfo: DownloadInfo? = null
)
