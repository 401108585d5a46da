package com.talnemex.offline

import android.database.sqlite.SQLiteDatabase
import com.talnemex.utils.ErrorReporter
import com.talnemex.utils.Log
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.MapRowParser
import org.jetbrains.anko.db.SelectQueryBuilder
import org.jetbrains.anko.db.insert
import org.jetbrains.anko.db.parseList
import org.jetbrains.anko.db.parseSingle
import org.jetbrains.anko.db.rowParser
import org.jetbrains.anko.db.select
import org.jetbrains.anko.db.update

/**
 * Column name and value pairs, spread as varargs into Anko insert and update calls.
 */
typealias Columns = List<Pair<String, Any?>>

abstract class DownloadsInfoStorageBase<TItem>(
    private val dbOpenHelper: ManagedSQLiteOpenHelper,
    private val tableName: String,
    private val tableColumns: List<String>
) {
    companion object {
        private val defaultStates: List<Int> = listOf(2, 1)
        private val statesWithUnknownErrors: List<Int> = listOf(2, 1, -1)
    }

    // Written into the userId column on insert and compared with stored values in updateUserId.
    protected abstract val userId: String?

    protected abstract fun parseItem(map: Map<String, Any?>, downloadInfo: DownloadInfo): TItem?

    private val itemRowParser = ItemRowParser()
    private val infoRowParser = DownloadInfoRowParser()

    // Removes every row with this item_id; a failure is logged and reported, not thrown.
    suspend fun delete(id: String) {
        withContext(Dispatchers.IO) {
            safeUse {
                delete(
                    tableName,
                    "item_id = ?",
                    arrayOf(id)
                )
            }
        }
    }

    // Returns the row with the lowest id among matching states, or null on failure; the order of
    // codes inside IN gives no priority, since only the id orders the result.
    suspend fun getNextFromQueue(includeUnknownErrors: Boolean): DownloadInfo? =
        withContext(Dispatchers.IO) {
            val validStates =
                if (includeUnknownErrors) statesWithUnknownErrors else defaultStates
            safeUse(null) {
                select(tableName, *DownloadsTable.columnNames.toTypedArray())
                    .limit(1)
                    .whereSimple(
                        "state IN (${validStates.joinToString(", ")})"
                    )
                    .orderBy("id")
                    .parseSingle(infoRowParser)
            }
        }

    suspend fun getOccupiedBytesByPath(): Map<String, Long> = withContext(Dispatchers.IO) {
        safeUse(emptyMap()) {
            select(
                tableName, "path", "SUM(size)"
            )
                .whereSimple("size IS NOT NULL")
                .groupBy("path")
                .parseList(rowParser { path: String, size: Long -> path to size * 1_000_000 })
                .toMap()
        }
    }

    protected suspend fun insert(id: String, slug: String, columns: Columns) {
        withContext(Dispatchers.IO) {
            safeUse {
                insert(
                    tableName,
                    "item_id" to id,
                    "slug" to slug,
                    "userId" to userId,
                    "state" to 1,
                    *columns.toTypedArray()
                )
            }
        }
    }

    // The caller adds clauses through the lambda; a row for which parseItem returns null stays in
    // the list as null, and a failure gives an empty list.
    protected suspend fun select(applyToSelection: SelectQueryBuilder.() -> Unit): List<TItem?> {
        return withContext(Dispatchers.IO) {
            safeUse(emptyList()) {
                select(
                    tableName,
                    *tableColumns.toTypedArray()
                )
                    .apply { applyToSelection(this) }
                    .parseList(itemRowParser)
            }
        }
    }

    // Null when the query fails; the row goes through parseItem via ItemRowParser.
    suspend fun selectById(id: String): TItem? {
        return withContext(Dispatchers.IO) {
            safeUse(null) {
                select(
                    tableName,
                    *tableColumns.toTypedArray()
                )
                    .whereSimple(
                        "item_id = ?",
                        id
                    )
                    .limit(1)
                    .parseSingle(itemRowParser)
            }
        }
    }

    // Same lookup as selectById but yields only the DownloadInfo part of the row.
    suspend fun selectInfoById(id: String): DownloadInfo? {
        return withContext(Dispatchers.IO) {
            safeUse(null) {
                select(
                    tableName,
                    *DownloadsTable.columnNames.toTypedArray()
                )
                    .whereSimple(
                        "item_id = ?",
                        id
                    )
                    .limit(1)
                    .parseSingle(infoRowParser)
            }
        }
    }

    // Writes only the given pairs to rows matching item_id.
    protected suspend fun update(id: String, fields: Columns) {
        withContext(Dispatchers.IO) {
            safeUse {
                update(tableName, *fields.toTypedArray())
                    .whereSimple("item_id = ?", id)
                    .exec()
            }
        }
    }

    // A null argument means leave that column unchanged; it can never clear a column. Dates are
    // stored as epoch milliseconds, so updateInfo(id, state = 4) writes only the state.
    suspend fun updateInfo(
        id: String,
        state: Int? = null,
        path: String? = null,
        size: Int? = null,
        percentsDownloaded: Int? = null,
        expiresAt: Date? = null,
        streamExpiresAt: Date? = null,
        watchedMs: Int? = null,
        videoWidth: Int? = null
    ) {
        update(
            id, listOf(
                "path" to path,
                "expiresAt" to expiresAt?.time,
                "streamExpiresAt" to streamExpiresAt?.time,
                "size" to size,
                "state" to state,
                "download_progress" to percentsDownloaded,
                "watched_ms" to watchedMs,
                "video_width" to videoWidth
            ).filter {
                // Drops the unset arguments before the update.
                it.second != null
            }
        )
    }

    // Moves rows whose stored userId differs from the current one over to the current userId in
    // one statement. It returns true whenever such ids existed, even if safeUse swallowed a
    // failure.
    suspend fun updateUserId(list: List<DownloadInfo>): Boolean {
        // The HashSet collapses duplicate ids.
        var ids = list.mapNotNullTo(HashSet()) {
            if (it.userId != userId) it.id else null
        }

        return if (ids.isEmpty()) {
            false
        } else {
            withContext(Dispatchers.IO) {
                // ids are written as SQL string literals, so quotes inside them are doubled
                val prepared = ids.joinToString(separator = ",") { "'${it.replace("'", "''")}'" }
                safeUse {
                    update(tableName, "userId" to userId)
                        .whereSimple("item_id IN ($prepared)")
                        .exec()
                }
            }
            true
        }
    }

    // item_id and state are cast as non-null, so a row lacking them throws and ends in safeUse's
    // fallback; other fields are optional and default to null or 0.
    private fun toDownloadInfo(map: Map<String, Any?>): DownloadInfo {
        val id = map["item_id"] as String
        val slug = map["slug"] as? String
        val userId = map["userId"] as? String
        // SQLite integers arrive as Long.
        val stateCode = (map["state"] as Long).toInt()
        // For example, 3 gives PAUSED, and any negative or unlisted code gives ERROR.
        val state = when (stateCode) {
            0, 1 -> DownloadInfo.State.WAITING
            2 -> DownloadInfo.State.IN_PROGRESS
            4 -> DownloadInfo.State.COMPLETED
            3 -> DownloadInfo.State.PAUSED
            else -> DownloadInfo.State.ERROR
        }
        // Only the listed negative codes carry a type: -5 gives ERROR with NOT_ENOUGH_SPACE, while
        // -2 gives ERROR with a null type.
        val errorType = when (stateCode) {
            -3 -> DownloadErrorType.MEDIA_UNMOUNTED
            -5 -> DownloadErrorType.NOT_ENOUGH_SPACE
            -7 -> DownloadErrorType.CONTENT_UNAVAILABLE
            -1 -> DownloadErrorType.UNKNOWN
            else -> null
        }
        val path = map["path"] as? String
        val percentsDownloaded = (map["download_progress"] as? Long)?.toInt() ?: 0
        // Size is stored in megabytes.
        val size = (map["size"] as? Long)?.let { DownloadSize.ofMegabytes(it) }
        val expiresAt = (map["expiresAt"] as? Long)?.let { Date(it) }
        val streamExpiresAt = (map["streamExpiresAt"] as? Long)?.let { Date(it) }
        val watchedMs = (map["watched_ms"] as? Long)?.toInt() ?: 0
        val videoWidth = (map["video_width"] as? Long)?.toInt() ?: 0
        return DownloadInfo(
            id = id,
            slug = slug,
            userId = userId,
            state = state,
            errorType = errorType,
            path = path,
            size = size,
            videoWidth = videoWidth,
            percentsDownloaded = percentsDownloaded,
            expiresAt = expiresAt,
            streamExpiresAt = streamExpiresAt,
            watchedMs = watchedMs
        )
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> safeUse(default: T = Unit as T, block: SQLiteDatabase.() -> T): T {
        return try {
            dbOpenHelper.use(block)
        } catch (e: Exception) {
            Log.error(dbOpenHelper, e)
            ErrorReporter.reportWithClassName(dbOpenHelper, e)
            default
        }
    }

    // Lets subclasses build their item from the raw row together with the shared DownloadInfo.
    private inner class ItemRowParser : MapRowParser<TItem?> {
        override fun parseRow(columns: Map<String, Any?>): TItem? {
            val downloadInfo = toDownloadInfo(columns)
            return parseItem(columns, downloadInfo)
        }
    }

    // Used by the queries that select DownloadsTable.columnNames rather than tableColumns.
    private inner class DownloadInfoRowParser : MapRowParser<DownloadInfo> {
        override fun parseRow(columns: Map<String, Any?>): DownloadInfo {
            return toDownloadInfo(columns)
        }
    }
}
