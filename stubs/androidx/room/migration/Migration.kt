// Stand-in for the AndroidX Room runtime's Migration, as used by this app (AppDatabase's
// MIGRATION_1_2 .. MIGRATION_9_10).
package androidx.room.migration

import androidx.sqlite.db.SupportSQLiteDatabase

/** Moves a database from [startVersion] to [endVersion]; run inside the open transaction. */
abstract class Migration(@JvmField val startVersion: Int, @JvmField val endVersion: Int) {
    abstract fun migrate(db: SupportSQLiteDatabase)
}
