/*
 * Extends the base downloads table with extra columns, giving one list of column names and one
 * list of name-to-type pairs. Each list is the base table's entries followed by the added ones.
 */
package com.talnemex.smartphone.features.downloads.db

import com.talnemex.offline.DownloadsTable
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.TEXT

object DownloadColumns {
    /**
     * Lists the same twelve added names as columnTypes but in another order, so match entries by
     * name, not by index.
     */
    val columns = DownloadsTable.columnNames +
            listOf("title", "subtitle", "seriesId", "seriesTitle", "seasonNumber", "episodeNumber", "imagesJson", "type", "allowed_drms", "drm", "protocol", "renew_failed")

    val columnTypes = DownloadsTable.columnSchema + listOf(
        "title" to TEXT,
        "subtitle" to TEXT,
        "imagesJson" to TEXT,
        "seriesId" to TEXT,
        "seriesTitle" to TEXT,
        "seasonNumber" to INTEGER,
        "episodeNumber" to INTEGER,
        "type" to INTEGER,
        "allowed_drms" to TEXT,
        "drm" to TEXT,
        "protocol" to TEXT,
        "renew_failed" to INTEGER
    )
}
