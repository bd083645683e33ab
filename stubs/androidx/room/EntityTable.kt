// Part of the stand-in for the AndroidX Room runtime, as used by this app: the table of an
// @Entity class (name, columns, primary key, indices) and the SQL that creates it.
package androidx.room

import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap

internal class EntityTable private constructor(val type: Class<*>) {
    class Column(
        val name: String,
        val field: Field,
        val notNull: Boolean,
        val defaultValue: String?,
        val autoGenerate: Boolean
    )

    private class TableIndex(val name: String, val unique: Boolean, val columns: List<String>)

    private val entity: Entity = RoomAnnotations.of(type).find<Entity>()
        ?: throw IllegalArgumentException("${type.name} is not annotated with @Entity")

    val name: String = entity.tableName.ifEmpty { type.simpleName }

    /** Primary key column names: @Entity.primaryKeys, else the @PrimaryKey fields. */
    val primaryKey: List<String>

    val columns: List<Column>

    private val indices: List<TableIndex>

    init {
        val fields = persistentFields(type)
        val keyFields = fields.associateWith { RoomAnnotations.of(it).find<PrimaryKey>() }
            .filterValues { it != null }
        primaryKey = entity.primaryKeys.toList().ifEmpty { keyFields.keys.map(::columnName) }
        require(primaryKey.isNotEmpty()) { "${type.name} has no primary key" }
        columns = fields.map { f ->
            val info = RoomAnnotations.of(f).find<ColumnInfo>()
            val column = columnName(f)
            val nullable = kotlinNullable(f)
                ?: RoomAnnotations.of(f).none { it.annotationType.simpleName in setOf("NonNull", "NotNull") }
            Column(
                name = column,
                field = f,
                notNull = f.type.isPrimitive || column in primaryKey || !nullable,
                defaultValue = info?.defaultValue?.takeIf { it != ColumnInfo.VALUE_UNSPECIFIED },
                autoGenerate = keyFields[f]?.autoGenerate == true
            )
        }
        val missing = primaryKey - columns.map { it.name }.toSet()
        require(missing.isEmpty()) { "${type.name}: primary key column(s) $missing are not columns of `$name`" }
        indices = entity.indices.map { index ->
            TableIndex(
                index.name.ifEmpty { "index_${name}_" + index.value.joinToString("_") },
                index.unique, index.value.toList()
            )
        } + columns.filter { RoomAnnotations.of(it.field).find<ColumnInfo>()?.index == true }
            .map { TableIndex("index_${name}_${it.name}", false, listOf(it.name)) }
    }

    fun column(name: String): Column? = columns.firstOrNull { it.name == name }

    /** CREATE TABLE and CREATE INDEX statements, in Room's form. */
    fun createStatements(converters: Converters): List<String> {
        val singleAutoKey = primaryKey.size == 1 && columns.any { it.autoGenerate }
        val definitions = columns.map { c ->
            buildString {
                append("`${c.name}` ${sqlType(c, converters)}")
                if (singleAutoKey && c.autoGenerate) append(" PRIMARY KEY AUTOINCREMENT")
                if (c.notNull) append(" NOT NULL")
                if (c.defaultValue != null) append(" DEFAULT ${c.defaultValue}")
            }
        } + if (singleAutoKey) emptyList() else listOf(primaryKey.joinToString(", ", "PRIMARY KEY(", ")") { "`$it`" })
        // Only the entity tables and their indices are created here, whereas Room also creates
        // room_master_table with the schema's identity hash and checks that hash on open.
        return listOf(definitions.joinToString(", ", "CREATE TABLE IF NOT EXISTS `$name` (", ")")) +
            indices.map { index ->
                "CREATE ${if (index.unique) "UNIQUE " else ""}INDEX IF NOT EXISTS `${index.name}` ON `$name` " +
                    index.columns.joinToString(", ", "(", ")") { "`$it`" }
            }
    }

    private fun sqlType(column: Column, converters: Converters): String {
        val type = column.field.type
        return when {
            isStorable(type) -> affinityOf(type)
            converters.writer(type) != null -> affinityOf(converters.writer(type)!!.to)
            type.isEnum -> "TEXT"
            else -> throw IllegalArgumentException(
                "Cannot figure out how to save field ${column.field.name} of ${this.type.name} " +
                    "(${type.name}) into the database: register a @TypeConverter for it with " +
                    "@TypeConverters on the @Database class"
            )
        }
    }

    companion object {
        private val cache = ConcurrentHashMap<Class<*>, EntityTable>()

        fun of(type: Class<*>): EntityTable = cache.getOrPut(type) { EntityTable(type) }

        fun isEntity(type: Class<*>) = RoomAnnotations.of(type).has<Entity>()
    }
}
