// Stand-in for anko-sqlite (org.jetbrains.anko.db), which the registry here does not serve: only the members this
// app calls, over Android's SQLiteOpenHelper. The database stays open while any use {} block runs.
package org.jetbrains.anko.db

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

abstract class ManagedSQLiteOpenHelper(
    ctx: Context,
    name: String?,
    factory: SQLiteDatabase.CursorFactory?,
    version: Int
) : SQLiteOpenHelper(ctx, name, factory, version) {

    private var users = 0

    fun <T> use(f: SQLiteDatabase.() -> T): T {
        val db = synchronized(this) { writableDatabase.also { users++ } }
        try {
            return db.f()
        } finally {
            synchronized(this) {
                if (--users == 0) close()
            }
        }
    }
}
