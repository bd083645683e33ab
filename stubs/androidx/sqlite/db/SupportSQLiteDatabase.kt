// Stand-in for androidx.sqlite's SupportSQLiteDatabase, as used by this app (Room migrations,
// AppDatabase.getSQLiteVersion()) and by the Room runtime stand-in. Only the members called here.
package androidx.sqlite.db

import android.database.Cursor

/** A SQLite database as Room hands it to migrations and callers of RoomDatabase.openHelper. */
interface SupportSQLiteDatabase {
    /** The schema version stored in the file (PRAGMA user_version). */
    val version: Int

    fun execSQL(sql: String)

    /** Runs one statement; bind values may be null, String, ByteArray, Boolean or a number. */
    fun execSQL(sql: String, bindArgs: Array<out Any?>)

    fun query(query: String): Cursor

    fun query(query: String, bindArgs: Array<out Any?>): Cursor

    fun query(query: SupportSQLiteQuery): Cursor

    fun beginTransaction()

    fun setTransactionSuccessful()

    fun endTransaction()

    fun inTransaction(): Boolean
}
