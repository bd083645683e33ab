// Stand-in for the AndroidX Room runtime's RoomDatabase, as used by this app (AppDatabase):
// build() subclasses the abstract database class with byte-buddy at run time; each abstract DAO
// getter returns a cached java.lang.reflect.Proxy of the DAO interface (see DaoHandler).
package androidx.room

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelper
import java.lang.invoke.MethodHandles
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy
import java.util.concurrent.Callable
import java.util.concurrent.ConcurrentHashMap
import net.bytebuddy.ByteBuddy
import net.bytebuddy.description.method.MethodDescription
import net.bytebuddy.dynamic.loading.ClassLoadingStrategy
import net.bytebuddy.implementation.InvocationHandlerAdapter
import net.bytebuddy.matcher.ElementMatchers.isAbstract
import net.bytebuddy.matcher.ElementMatchers.takesArguments

abstract class RoomDatabase {
    private lateinit var helper: FrameworkSQLiteOpenHelper
    private val daos = ConcurrentHashMap<Class<*>, Any>()

    /** The @TypeConverters of the database class. */
    internal lateinit var converters: Converters
        private set

    open val openHelper: SupportSQLiteOpenHelper get() = helper

    /** The framework database the DAOs run on; opened (created or migrated) on first use. */
    internal val database: SQLiteDatabase get() = helper.writableDatabase.delegate

    open fun close() = helper.close()

    fun runInTransaction(body: Runnable) = inTransaction { body.run() }

    fun <V> runInTransaction(body: Callable<V>): V = inTransaction { body.call() }

    internal fun <R> inTransaction(block: () -> R): R {
        val db = database
        db.beginTransaction()
        try {
            return block().also { db.setTransactionSuccessful() }
        } finally {
            db.endTransaction()
        }
    }

    /**
     * The DAO proxies run on whatever thread calls them, whereas Room throws when the database is
     * used on the main thread unless the builder called allowMainThreadQueries().
     */
    internal fun dao(type: Class<*>): Any = daos.getOrPut(type) {
        Proxy.newProxyInstance(type.classLoader, arrayOf(type), DaoHandler(this, type))
    }

    class Builder<T : RoomDatabase> internal constructor(
        private val context: Context,
        private val klass: Class<T>,
        private val name: String
    ) {
        private val migrations = mutableListOf<Migration>()

        fun addMigrations(vararg migrations: Migration): Builder<T> = apply { this.migrations += migrations }

        fun build(): T {
            val annotations = RoomAnnotations.of(klass)
            val version = annotations.find<Database>()?.version
                ?: throw IllegalArgumentException("${klass.name} is not annotated with @Database")
            val converters = Converters.declaredOn(klass)
            // Built now, so an entity Room's compiler would reject fails here, not on first use.
            val createStatements = annotations.classes<Database>("entities", klass.classLoader)
                .flatMap { EntityTable.of(it).createStatements(converters) }
            val migrations = migrations.toList()
            val callback = object : SupportSQLiteOpenHelper.Callback(version) {
                override fun onCreate(db: SupportSQLiteDatabase) = createStatements.forEach(db::execSQL)

                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
                    migrationPath(migrations, oldVersion, newVersion).forEach { it.migrate(db) }

                override fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) =
                    onUpgrade(db, oldVersion, newVersion)
            }
            return implementationOf(klass).getDeclaredConstructor().newInstance().also {
                it.helper = FrameworkSQLiteOpenHelper(context, name, callback)
                it.converters = converters
            }
        }
    }

    private companion object {
        private val implementations = ConcurrentHashMap<Class<*>, Class<*>>()

        /** `<Database>_Impl`, defined in the database class's own class loader and package. */
        @Suppress("UNCHECKED_CAST")
        fun <T : RoomDatabase> implementationOf(klass: Class<T>): Class<out T> =
            implementations.getOrPut(klass) {
                ByteBuddy()
                    .subclass(klass)
                    .name(klass.name + "_Impl")
                    .method(isAbstract<MethodDescription>().and(takesArguments(0)))
                    .intercept(InvocationHandlerAdapter.of(DaoGetter))
                    .make()
                    .load(
                        klass.classLoader,
                        ClassLoadingStrategy.UsingLookup.of(MethodHandles.privateLookupIn(klass, MethodHandles.lookup()))
                    )
                    .loaded
            } as Class<out T>

        /** Room's order: from each version, the migration that goes furthest towards [to]. */
        fun migrationPath(all: List<Migration>, from: Int, to: Int): List<Migration> {
            val path = mutableListOf<Migration>()
            var version = from
            while (version != to) {
                val step = if (to > from) {
                    all.filter { it.startVersion == version && it.endVersion in version + 1..to }.maxByOrNull { it.endVersion }
                } else {
                    all.filter { it.startVersion == version && it.endVersion in to until version }.minByOrNull { it.endVersion }
                } ?: throw IllegalStateException(
                    "A migration from $from to $to was required but not found. Please provide the " +
                        "necessary Migration path via RoomDatabase.Builder.addMigration(Migration ...) " +
                        "or allow for destructive migrations via one of the " +
                        "RoomDatabase.Builder.fallbackToDestructiveMigration* methods."
                )
                path += step
                version = step.endVersion
            }
            return path
        }
    }

    /** The body of every abstract DAO getter of the generated subclass. */
    private object DaoGetter : InvocationHandler {
        override fun invoke(database: Any, method: Method, args: Array<out Any?>?): Any =
            (database as RoomDatabase).dao(method.returnType)
    }
}
