// Stand-in for androidx.sqlite's framework implementation (FrameworkSQLiteOpenHelper /
// FrameworkSQLiteDatabase), as used by the Room runtime stand-in: hands everything to
// android.database.sqlite.
package androidx.sqlite.db.framework

import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteCursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.database.sqlite.SQLiteProgram
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.SupportSQLiteQuery

/** Opens context.getDatabasePath(name) with [SQLiteOpenHelper] at callback.version. */
class FrameworkSQLiteOpenHelper(
    context: Context,
    name: String?,
    callback: SupportSQLiteOpenHelper.Callback
) : SupportSQLiteOpenHelper {
    private var current: FrameworkSQLiteDatabase? = null

    private val helper = object : SQLiteOpenHelper(context, name, null, callback.version) {
        override fun onCreate(db: SQLiteDatabase) = callback.onCreate(wrap(db))

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) =
            callback.onUpgrade(wrap(db), oldVersion, newVersion)

        override fun onDowngrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) =
            callback.onDowngrade(wrap(db), oldVersion, newVersion)
    }

    @Synchronized
    private fun wrap(db: SQLiteDatabase): FrameworkSQLiteDatabase =
        current?.takeIf { it.delegate === db } ?: FrameworkSQLiteDatabase(db).also { current = it }

    override val databaseName: String? get() = helper.databaseName

    override val writableDatabase: FrameworkSQLiteDatabase get() = wrap(helper.writableDatabase)

    override val readableDatabase: FrameworkSQLiteDatabase get() = wrap(helper.readableDatabase)

    override fun close() = helper.close()
}

/** A [SupportSQLiteDatabase] over an open framework [SQLiteDatabase]. */
class FrameworkSQLiteDatabase(val delegate: SQLiteDatabase) : SupportSQLiteDatabase {
    override val version: Int get() = delegate.version

    override fun execSQL(sql: String) = delegate.execSQL(sql)

    override fun execSQL(sql: String, bindArgs: Array<out Any?>) = delegate.execSQL(sql, bindArgs)

    override fun query(query: String): Cursor = query(SimpleSQLiteQuery(query))

    override fun query(query: String, bindArgs: Array<out Any?>): Cursor =
        query(SimpleSQLiteQuery(query, bindArgs))

    override fun query(query: SupportSQLiteQuery): Cursor =
        delegate.rawQueryWithFactory(
            { _, driver, editTable, program ->
                program.bindAll(query.args)
                SQLiteCursor(driver, editTable, program)
            },
            query.sql, emptyArray(), "" // no edit table: these cursors only read
        )

    override fun beginTransaction() = delegate.beginTransaction()

    override fun setTransactionSuccessful() = delegate.setTransactionSuccessful()

    override fun endTransaction() = delegate.endTransaction()

    override fun inTransaction(): Boolean = delegate.inTransaction()
}

/** Binds [args] to the `?` placeholders 1..n with their SQLite types (as SimpleSQLiteQuery.bind). */
internal fun SQLiteProgram.bindAll(args: List<Any?>) = args.forEachIndexed { i, arg ->
    val index = i + 1
    when (arg) {
        null -> bindNull(index)
        is String -> bindString(index, arg)
        is ByteArray -> bindBlob(index, arg)
        is Long, is Int, is Short, is Byte -> bindLong(index, (arg as Number).toLong())
        is Double, is Float -> bindDouble(index, (arg as Number).toDouble())
        is Boolean -> bindLong(index, if (arg) 1 else 0)
        else -> throw IllegalArgumentException(
            "Cannot bind $arg (${arg.javaClass.name}) at index $index: supported are null, " +
                "String, ByteArray, Boolean, Long, Int, Short, Byte, Double and Float"
        )
    }
}
