/*
 * Opens the SQLite database for downloaded-content records. It creates the Downloads table from
 * the shared column list on first use, and adds columns step by step when an older schema is
 * upgraded.
 */
package com.talnemex.smartphone.features.downloads.db

import android.database.sqlite.SQLiteDatabase
import com.talnemex.app.TvApplication
import org.jetbrains.anko.db.ManagedSQLiteOpenHelper
import org.jetbrains.anko.db.createTable

object DownloadsDatabase : ManagedSQLiteOpenHelper(TvApplication.instance, "downloaded_content.db", null, 4) {

    override fun onCreate(db: SQLiteDatabase) {
        db.createTable("Downloads", true, *DownloadColumns.columnTypes.toTypedArray())
    }

    /**
     * Each step runs only when the upgrade crosses its version. A version-1 database gets both
     * ALTERs in order, while a version-2 one gets only slug.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        if (db == null) return
        if (oldVersion < 2 && newVersion >= 2)
            db.execSQL("ALTER TABLE Downloads ADD COLUMN userId TEXT")
        if (oldVersion < 3 && newVersion >= 3)
            db.execSQL("ALTER TABLE Downloads ADD COLUMN slug TEXT")
    }
}
