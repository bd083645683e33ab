// Part of the stand-in for the AndroidX Room runtime, as used by this app: the behaviour of a
// DAO interface. Each method runs synchronously on the calling thread; a suspend method returns
// its value directly instead of suspending.
package androidx.room

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SimpleSQLiteQuery
import androidx.sqlite.db.SupportSQLiteQuery
import androidx.sqlite.db.framework.bindAll
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.jvm.kotlinFunction

internal class DaoHandler(private val db: RoomDatabase, private val dao: Class<*>) : InvocationHandler {
    private val converters = Converters.declaredOn(dao) + db.converters
    private val plans = ConcurrentHashMap<Method, (Any, Array<Any?>) -> Any?>()

    override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
        val arguments = args ?: emptyArray()
        if (method.declaringClass == Any::class.java) {
            return when (method.name) {
                "equals" -> proxy === arguments[0]
                "hashCode" -> System.identityHashCode(proxy)
                else -> "${dao.name}@${Integer.toHexString(System.identityHashCode(proxy))}"
            }
        }
        return plans.getOrPut(method) { plan(method) }(proxy, arguments)
    }

    /** What a call of [method] does, worked out once from its annotations and signature. */
    private fun plan(method: Method): (Any, Array<Any?>) -> Any? {
        // Mistakes in a method's annotations or its SQL show up here, on the method's first call,
        // whereas Room's compiler rejects them at build time.
        val annotations = RoomAnnotations.of(method)
        val result = Result(method)
        val inTransaction = annotations.has<Transaction>()
        fun run(body: () -> Any?): Any? = if (inTransaction) db.inTransaction(body) else body()

        annotations.find<Query>()?.let { query ->
            val sql = SqlTemplate(query.value)
            val names = method.parameters.take(result.argCount).map { it.name }
            return { _, args ->
                val (text, values) = sql.expand { name ->
                    val index = names.indexOf(name)
                    check(index >= 0) {
                        "${dao.simpleName}.${method.name}: no parameter named :$name (parameters: $names; " +
                            "Kotlin needs -java-parameters)"
                    }
                    args[index]
                }
                run { execute(text, values.map { converters.toSql(it) }, sql.keyword, result) }
            }
        }
        if (annotations.has<RawQuery>()) {
            return { _, args ->
                val query = args[0] as SupportSQLiteQuery
                run { select(query.sql, query.args.map { converters.toSql(it) }, result) }
            }
        }
        annotations.find<Insert>()?.let { insert ->
            val conflict = conflictClause(insert.onConflict)
            return { _, args ->
                val ids = db.inTransaction { entities(args, result).map { insert(it, conflict) } }
                when (result.raw) {
                    Long::class.javaObjectType, Long::class.java -> ids.firstOrNull() ?: -1L
                    LongArray::class.java -> ids.toLongArray()
                    Array<Long>::class.java -> ids.toTypedArray()
                    List::class.java, Collection::class.java, Iterable::class.java -> ids
                    else -> result.unit
                }
            }
        }
        annotations.find<Update>()?.let { update ->
            val target = annotations.classes<Update>("entity", dao.classLoader).single()
            val conflict = conflictClause(update.onConflict)
            return { _, args ->
                val count = db.inTransaction { entities(args, result).sumOf { update(it, target, conflict) } }
                result.count(count)
            }
        }
        if (annotations.has<Delete>()) {
            val target = annotations.classes<Delete>("entity", dao.classLoader).single()
            return { _, args ->
                val count = db.inTransaction { entities(args, result).sumOf { delete(it, target) } }
                result.count(count)
            }
        }
        if (method.isDefault) {
            return { proxy, args -> run { InvocationHandler.invokeDefault(proxy, method, *args) } }
        }
        // Kotlin's -Xjvm-default=disable form: the body is a static method of Dao$DefaultImpls.
        val body = runCatching {
            Class.forName(dao.name + "\$DefaultImpls", false, dao.classLoader)
                .getMethod(method.name, dao, *method.parameterTypes)
        }.getOrNull() ?: throw UnsupportedOperationException(
            "${dao.name}.${method.name} has no Room annotation and no body"
        )
        return { proxy, args ->
            run {
                try {
                    body.invoke(null, proxy, *args)
                } catch (e: InvocationTargetException) {
                    throw e.targetException
                }
            }
        }
    }

    /** Runs an @Query statement: rows for SELECT/WITH/PRAGMA, else rowid or changed-row count. */
    private fun execute(sql: String, values: List<Any?>, keyword: String, result: Result): Any? {
        if (keyword == "SELECT" || keyword == "WITH" || keyword == "PRAGMA") return select(sql, values, result)
        return db.database.compileStatement(sql).use { statement ->
            statement.bindAll(values)
            val isInsert = keyword == "INSERT" || keyword == "REPLACE"
            when (result.raw) {
                Long::class.javaObjectType, Long::class.java ->
                    if (isInsert) statement.executeInsert() else statement.executeUpdateDelete().toLong()
                else -> result.count(statement.executeUpdateDelete())
            }
        }
    }

    private fun select(sql: String, values: List<Any?>, result: Result): Any? =
        db.openHelper.writableDatabase.query(SimpleSQLiteQuery(sql, values.toTypedArray())).use { cursor ->
            result.from(cursor)
        }

    /** The entities passed to @Insert/@Update/@Delete: objects, collections, arrays or varargs. */
    private fun entities(args: Array<Any?>, result: Result): List<Any> =
        args.take(result.argCount).flatMap { arg ->
            when (arg) {
                null -> emptyList()
                is Collection<*> -> arg.filterNotNull()
                is Array<*> -> arg.filterNotNull()
                else -> listOf(arg)
            }
        }

    private fun insert(entity: Any, conflict: String): Long {
        val table = EntityTable.of(entity.javaClass)
        val columns = table.columns
        val sql = "INSERT $conflict INTO `${table.name}` " +
            columns.joinToString(",", "(", ")") { "`${it.name}`" } + " VALUES " +
            columns.joinToString(",", "(", ")") { "?" }
        val values = columns.map { column ->
            val value = column.field.get(entity)
            // An autoGenerate key left at 0 (or null) lets SQLite pick the next rowid.
            if (column.autoGenerate && (value == null || value == 0 || value == 0L)) null else converters.toSql(value)
        }
        return db.database.compileStatement(sql).use { it.bindAll(values); it.executeInsert() }
    }

    /** UPDATE the row of [item]'s primary key, SETting every other column [item]'s class has. */
    private fun update(item: Any, target: Class<*>, conflict: String): Int {
        val (table, fields) = columnsOf(item, target)
        val keys = table.primaryKey.map { key -> fields.first { it.second == key } }
        val others = fields.filter { it.second !in table.primaryKey }
        if (others.isEmpty()) return 0
        val sql = "UPDATE $conflict `${table.name}` SET " + others.joinToString(",") { "`${it.second}` = ?" } +
            " WHERE " + keys.joinToString(" AND ") { "`${it.second}` = ?" }
        val values = (others + keys).map { (field, _) -> converters.toSql(field.get(item)) }
        return db.database.compileStatement(sql).use { it.bindAll(values); it.executeUpdateDelete() }
    }

    private fun delete(item: Any, target: Class<*>): Int {
        val (table, fields) = columnsOf(item, target)
        val keys = table.primaryKey.map { key -> fields.first { it.second == key } }
        val sql = "DELETE FROM `${table.name}` WHERE " + keys.joinToString(" AND ") { "`${it.second}` = ?" }
        val values = keys.map { (field, _) -> converters.toSql(field.get(item)) }
        return db.database.compileStatement(sql).use { it.bindAll(values); it.executeUpdateDelete() }
    }

    /**
     * The target table (annotation `entity = X`, else [item]'s own @Entity class) and the fields of
     * [item]'s class with their column names; a partial class must match columns of the table and
     * carry its primary key.
     */
    private fun columnsOf(item: Any, target: Class<*>): Pair<EntityTable, List<Pair<java.lang.reflect.Field, String>>> {
        val type = item.javaClass
        val entity = if (target != Any::class.java) target else {
            require(EntityTable.isEntity(type)) {
                "${type.name} is not an @Entity: name the target table's entity with entity = X::class " +
                    "(in ${dao.simpleName})"
            }
            type
        }
        val table = EntityTable.of(entity)
        if (type == entity) return table to table.columns.map { it.field to it.name }
        val fields = persistentFields(type).map { it to columnName(it) }
        for ((field, column) in fields) {
            require(table.column(column) != null) {
                "${type.name}.${field.name}: column `$column` is not a column of `${table.name}` (${entity.name})"
            }
        }
        val missing = table.primaryKey - fields.map { it.second }.toSet()
        require(missing.isEmpty()) { "${type.name} lacks the primary key column(s) $missing of `${table.name}`" }
        return table to fields
    }

    /** Room's OnConflictStrategy -> SQLiteDatabase.CONFLICT_* -> the statement's OR clause. */
    @Suppress("DEPRECATION")
    private fun conflictClause(strategy: Int): String = CONFLICT_CLAUSES[
        when (strategy) {
            OnConflictStrategy.REPLACE -> SQLiteDatabase.CONFLICT_REPLACE
            OnConflictStrategy.ROLLBACK -> SQLiteDatabase.CONFLICT_ROLLBACK
            OnConflictStrategy.FAIL -> SQLiteDatabase.CONFLICT_FAIL
            OnConflictStrategy.IGNORE -> SQLiteDatabase.CONFLICT_IGNORE
            else -> SQLiteDatabase.CONFLICT_ABORT
        }
    ]

    /** The declared result of a DAO method (for a suspend method, the Continuation's type argument). */
    private inner class Result(method: Method) {
        private val isSuspend = method.parameterTypes.lastOrNull()?.name == "kotlin.coroutines.Continuation"
        val argCount = method.parameterCount - if (isSuspend) 1 else 0
        val type: Type = if (!isSuspend) method.genericReturnType else
            (method.genericParameterTypes.last() as ParameterizedType).actualTypeArguments[0].let {
                if (it is WildcardType) it.lowerBounds.firstOrNull() ?: it.upperBounds[0] else it
            }
        val raw: Class<*> = rawClass(type)
        val unit: Any? = if (raw == Void.TYPE) null else Unit

        /** A non-null Kotlin (or primitive) number/boolean result reads NULL or no row as zero. */
        private val zero: Any? = zeroOf(raw.kotlin.javaPrimitiveType ?: raw).takeIf {
            raw.isPrimitive || runCatching { method.kotlinFunction?.returnType?.isMarkedNullable == false }
                .getOrDefault(false)
        }

        fun count(count: Int): Any? = when (raw) {
            Int::class.javaObjectType, Int::class.java -> count
            Long::class.javaObjectType, Long::class.java -> count.toLong()
            else -> unit
        }

        fun from(cursor: Cursor): Any? = when {
            raw == Void.TYPE || raw == Unit::class.java -> unit.also { cursor.moveToFirst() }
            raw == List::class.java || raw == Collection::class.java || raw == Iterable::class.java ||
                raw == ArrayList::class.java -> {
                val element = rawClass((type as ParameterizedType).actualTypeArguments[0])
                ArrayList<Any?>().apply { while (cursor.moveToNext()) add(row(cursor, element)) }
            }
            cursor.moveToFirst() -> row(cursor, raw) ?: zero
            else -> zero
        }

        private fun row(cursor: Cursor, type: Class<*>): Any? =
            if (converters.isRowClass(type)) RowMapper.of(type).map(cursor, converters)
            else converters.read(cursor, 0, type)
    }

    private companion object {
        /** Indexed by SQLiteDatabase.CONFLICT_NONE .. CONFLICT_REPLACE, as the framework does. */
        val CONFLICT_CLAUSES = arrayOf("", "OR ROLLBACK", "OR ABORT", "OR FAIL", "OR IGNORE", "OR REPLACE")

        fun rawClass(type: Type): Class<*> = when (type) {
            is Class<*> -> type
            is ParameterizedType -> rawClass(type.rawType)
            is WildcardType -> rawClass(type.upperBounds.first())
            else -> Any::class.java
        }
    }
}

/**
 * An @Query statement with its `:name` placeholders (outside quotes and comments) turned into `?`;
 * a Collection or array value expands to `?,?,?` (for `IN (:ids)`).
 */
internal class SqlTemplate(sql: String) {
    private class Param(val name: String)

    private val parts = mutableListOf<Any>()

    /** The statement's first keyword, upper case (SELECT, INSERT, UPDATE, ...). */
    val keyword: String

    init {
        val text = StringBuilder()
        var i = 0
        fun copyUntil(end: String, from: Int) {
            val stop = sql.indexOf(end, from).let { if (it < 0) sql.length else it + end.length }
            text.append(sql, i, stop)
            i = stop
        }
        while (i < sql.length) {
            val c = sql[i]
            when {
                c == '\'' || c == '"' || c == '`' -> copyUntil(c.toString(), i + 1)
                sql.startsWith("--", i) -> copyUntil("\n", i)
                sql.startsWith("/*", i) -> copyUntil("*/", i + 2)
                c == ':' && i + 1 < sql.length && (sql[i + 1].isLetter() || sql[i + 1] == '_') -> {
                    var end = i + 1
                    while (end < sql.length && (sql[end].isLetterOrDigit() || sql[end] == '_')) end++
                    parts += text.toString()
                    parts += Param(sql.substring(i + 1, end))
                    text.clear()
                    i = end
                }
                else -> text.append(c).also { i++ }
            }
        }
        parts += text.toString()
        keyword = Regex("""^(?:\s|--[^\n]*|/\*.*?\*/|\()*(\w+)""", RegexOption.DOT_MATCHES_ALL)
            .find(sql)?.groupValues?.get(1)?.uppercase().orEmpty()
    }

    /** The SQL with `?` placeholders and the values in their order. */
    fun expand(valueOf: (String) -> Any?): Pair<String, List<Any?>> {
        val sql = StringBuilder()
        val values = mutableListOf<Any?>()
        for (part in parts) {
            if (part is String) {
                sql.append(part)
                continue
            }
            val value = valueOf((part as Param).name)
            val items = when {
                value is Collection<*> -> value.toList()
                value != null && value.javaClass.isArray && value !is ByteArray ->
                    List(java.lang.reflect.Array.getLength(value)) { java.lang.reflect.Array.get(value, it) }
                else -> null
            }
            if (items == null) {
                sql.append('?')
                values += value
            } else {
                items.joinTo(sql, ",") { "?" }
                values.addAll(items)
            }
        }
        return sql.toString() to values
    }
}
