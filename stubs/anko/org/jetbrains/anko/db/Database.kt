// Stand-in for anko-sqlite (org.jetbrains.anko.db), which the registry here does not serve: only the members this
// app calls. Values go to SQLite as bound parameters (ContentValues, selection arguments), never into the SQL text.
package org.jetbrains.anko.db

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

class SqlType(val definition: String) {
    operator fun plus(modifier: SqlTypeModifier) = SqlType("$definition ${modifier.definition}")
}

class SqlTypeModifier(val definition: String)

val INTEGER = SqlType("INTEGER")
val TEXT = SqlType("TEXT")
val PRIMARY_KEY = SqlTypeModifier("PRIMARY KEY")
val AUTOINCREMENT = SqlTypeModifier("AUTOINCREMENT")

interface MapRowParser<out T> {
    fun parseRow(columns: Map<String, Any?>): T
}

interface RowParser<out T> {
    fun parseRow(columns: Array<Any?>): T
}

@Suppress("UNCHECKED_CAST")
fun <T1, T2, R> rowParser(parser: (T1, T2) -> R): RowParser<R> = object : RowParser<R> {
    override fun parseRow(columns: Array<Any?>): R {
        // A row of any other width fails here with IllegalArgumentException from require, whereas
        // anko's two-column rowParser throws SQLiteException.
        require(columns.size == 2) { "rowParser of 2 columns got ${columns.size}" }
        return parser(columns[0] as T1, columns[1] as T2)
    }
}

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean, vararg columns: Pair<String, SqlType>) {
    val ifNot = if (ifNotExists) "IF NOT EXISTS " else ""
    val definitions = columns.joinToString(", ") { (name, type) -> "${quote(name)} ${type.definition}" }
    execSQL("CREATE TABLE $ifNot${quote(tableName)} ($definitions)")
}

fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long =
    insert(tableName, null, values.toContentValues())

fun SQLiteDatabase.select(tableName: String, vararg columns: String) = SelectQueryBuilder(this, tableName, columns)

fun SQLiteDatabase.update(tableName: String, vararg values: Pair<String, Any?>) =
    UpdateQueryBuilder(this, tableName, values)

class SelectQueryBuilder(
    private val db: SQLiteDatabase,
    private val tableName: String,
    private val columns: Array<out String>
) {
    private var selection: String? = null
    private var args: Array<out String>? = null
    private var groupBy: String? = null
    private val orderBy = mutableListOf<String>()
    private var limit: String? = null

    fun whereSimple(select: String, vararg args: String) = apply {
        selection = select
        this.args = args
    }

    fun groupBy(value: String) = apply { groupBy = value }

    fun orderBy(value: String) = apply { orderBy += value }

    fun limit(count: Int) = apply { limit = count.toString() }

    internal fun <T> query(read: (Cursor) -> T): T =
        db.query(tableName, columns, selection, args, groupBy, null, orderBy.joinToString(", ").ifEmpty { null }, limit)
            .use(read)
}

class UpdateQueryBuilder(
    private val db: SQLiteDatabase,
    private val tableName: String,
    private val values: Array<out Pair<String, Any?>>
) {
    private var selection: String? = null
    private var args: Array<out String>? = null

    fun whereSimple(select: String, vararg args: String) = apply {
        selection = select
        this.args = args
    }

    fun exec(): Int = db.update(tableName, values.toContentValues(), selection, args)
}

fun <T> SelectQueryBuilder.parseList(parser: MapRowParser<T>): List<T> = query { cursor -> cursor.rows { parser.parseRow(it.toMap()) } }

fun <T> SelectQueryBuilder.parseList(parser: RowParser<T>): List<T> = query { cursor -> cursor.rows { parser.parseRow(it.toArray()) } }

/**
 * Both parseSingle overloads here throw NoSuchElementException on zero rows and
 * IllegalArgumentException on several, from single(); anko's parseSingle throws SQLiteException
 * whenever the cursor does not hold exactly one row.
 */
fun <T> SelectQueryBuilder.parseSingle(parser: MapRowParser<T>): T = parseList(parser).single()

fun <T> SelectQueryBuilder.parseSingle(parser: RowParser<T>): T = parseList(parser).single()

private fun quote(name: String) = "`$name`"

private fun <T> Cursor.rows(read: (Cursor) -> T): List<T> {
    val list = ArrayList<T>(count)
    while (moveToNext()) list += read(this)
    return list
}

private fun Cursor.value(index: Int): Any? = when (getType(index)) {
    Cursor.FIELD_TYPE_INTEGER -> getLong(index)
    Cursor.FIELD_TYPE_FLOAT -> getDouble(index)
    Cursor.FIELD_TYPE_STRING -> getString(index)
    Cursor.FIELD_TYPE_BLOB -> getBlob(index)
    else -> null
}

private fun Cursor.toArray(): Array<Any?> = Array(columnCount) { value(it) }

private fun Cursor.toMap(): Map<String, Any?> = (0 until columnCount).associate { getColumnName(it) to value(it) }

private fun Array<out Pair<String, Any?>>.toContentValues() = ContentValues().also { cv ->
    for ((key, value) in this) when (value) {
        null -> cv.putNull(key)
        is Boolean -> cv.put(key, value)
        is Byte -> cv.put(key, value)
        is ByteArray -> cv.put(key, value)
        is Double -> cv.put(key, value)
        is Float -> cv.put(key, value)
        is Int -> cv.put(key, value)
        is Long -> cv.put(key, value)
        is Short -> cv.put(key, value)
        is String -> cv.put(key, value)
        else -> throw IllegalArgumentException("Unsupported value type for column $key: ${value.javaClass.name}")
    }
}
