/*
 * Defines the downloads table for Anko's database helpers. It holds the column name constants, the
 * schema with an autoincrement integer id key, and the list of data column names. Ids, slug, user
 * and path are TEXT; state, progress, size, dates and width are INTEGER.
 */
package com.talnemex.offline

import org.jetbrains.anko.db.AUTOINCREMENT
import org.jetbrains.anko.db.INTEGER
import org.jetbrains.anko.db.PRIMARY_KEY
import org.jetbrains.anko.db.TEXT

object DownloadsTable {
    object Columns {
        const val ITEM_ID = "item_id"
        const val SLUG = "slug"
        const val USER_ID = "userId"
        const val STATE = "state"
        const val PATH = "path"
        const val DOWNLOAD_PROGRESS = "download_progress"
        const val SIZE = "size"
        const val WATCH_PROGRESS = "watched_ms"
        const val VIDEO_WIDTH = "video_width"
        const val EXPIRES_AT = "expiresAt"
        const val STREAM_EXPIRES_AT = "streamExpiresAt"
    }

    /**
     * Only this list holds the generated "id" key. The remaining columns follow the same order as
     * columnNames.
     */
    val columnSchema =
        listOf(
            "id" to INTEGER + PRIMARY_KEY + AUTOINCREMENT,
            Columns.ITEM_ID to TEXT,
            Columns.SLUG to TEXT,
            Columns.USER_ID to TEXT,
            Columns.STATE to INTEGER,
            Columns.PATH to TEXT,
            Columns.DOWNLOAD_PROGRESS to INTEGER,
            Columns.SIZE to INTEGER,
            Columns.EXPIRES_AT to INTEGER,
            Columns.STREAM_EXPIRES_AT to INTEGER,
            Columns.WATCH_PROGRESS to INTEGER,
            Columns.VIDEO_WIDTH to INTEGER
        )

    /**
     * The eleven data columns of columnSchema in the same order, without the id key. A new column
     * has to be added to both lists to keep them aligned.
     */
    val columnNames =
        listOf(
            Columns.ITEM_ID,
            Columns.SLUG,
            Columns.USER_ID,
            Columns.STATE,
            Columns.PATH,
            Columns.DOWNLOAD_PROGRESS,
            Columns.SIZE,
            Columns.EXPIRES_AT,
            Columns.STREAM_EXPIRES_AT,
            Columns.WATCH_PROGRESS,
            Columns.VIDEO_WIDTH
        )
}
