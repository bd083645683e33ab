// Stand-in for androidx.sqlite's SupportSQLiteOpenHelper, as used by this app
// (RoomDatabase.openHelper.readableDatabase) and by the Room runtime stand-in.
package androidx.sqlite.db

import android.database.sqlite.SQLiteException

/** Opens a database file lazily, creating or migrating it on first use. */
interface SupportSQLiteOpenHelper {
    val databaseName: String?

    val writableDatabase: SupportSQLiteDatabase

    val readableDatabase: SupportSQLiteDatabase

    fun close()

    /** What to do when the file is new or its version differs from [version]. */
    abstract class Callback(@JvmField val version: Int) {
        abstract fun onCreate(db: SupportSQLiteDatabase)

        abstract fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int)

        open fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
            throw SQLiteException("Can't downgrade database from version $oldVersion to $newVersion")
        }
    }
}
