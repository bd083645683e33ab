// Stand-in for the AndroidX Room runtime's Room entry point, as used by this app
// (AppDatabase.buildDatabase).
package androidx.room

import android.content.Context

object Room {
    /** A builder for the database file context.getDatabasePath([name]) behind [klass]. */
    @JvmStatic
    fun <T : RoomDatabase> databaseBuilder(
        context: Context,
        klass: Class<T>,
        name: String
    ): RoomDatabase.Builder<T> = RoomDatabase.Builder(context, klass, name)
}
