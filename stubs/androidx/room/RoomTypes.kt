// Part of the stand-in for the AndroidX Room runtime, as used by this app: type converters,
// binding values, reading cursor columns and building result objects from rows.
package androidx.room

import android.database.Cursor
import java.lang.reflect.Field
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass
import kotlin.reflect.KFunction
import kotlin.reflect.KParameter
import kotlin.reflect.full.memberProperties
import kotlin.reflect.full.primaryConstructor
import kotlin.reflect.jvm.isAccessible
import kotlin.reflect.jvm.javaField

/** The types SQLite stores without a converter. */
private val STORABLE = setOf(
    String::class.javaObjectType, ByteArray::class.java, Long::class.javaObjectType,
    Int::class.javaObjectType, Short::class.javaObjectType, Byte::class.javaObjectType,
    Boolean::class.javaObjectType, Double::class.javaObjectType, Float::class.javaObjectType
)

internal fun boxed(type: Class<*>): Class<*> = if (type.isPrimitive) type.kotlin.javaObjectType else type

internal fun isStorable(type: Class<*>) = boxed(type) in STORABLE

/** SQLite column type of a stored Java type: TEXT, INTEGER, REAL or BLOB. */
internal fun affinityOf(type: Class<*>): String = when (boxed(type)) {
    String::class.javaObjectType -> "TEXT"
    ByteArray::class.java -> "BLOB"
    Double::class.javaObjectType, Float::class.javaObjectType -> "REAL"
    else -> "INTEGER"
}

/** The @TypeConverter methods of the @TypeConverters classes in effect (first match wins). */
internal class Converters(private val all: List<Converter>) {
    class Converter(private val method: Method, private val target: Any?) {
        val from: Class<*> = boxed(method.parameterTypes[0])
        val to: Class<*> = boxed(method.returnType)

        fun convert(value: Any?): Any? = try {
            method.invoke(target, value)
        } catch (e: java.lang.reflect.InvocationTargetException) {
            throw e.targetException
        }
    }

    /** The converter that stores a [type] value, if any. */
    fun writer(type: Class<*>): Converter? =
        all.firstOrNull { it.from.isAssignableFrom(boxed(type)) && isStorable(it.to) }

    /** The converter that makes a [type] value from a stored one, if any. */
    fun reader(type: Class<*>): Converter? =
        all.firstOrNull { boxed(type).isAssignableFrom(it.to) && isStorable(it.from) }

    operator fun plus(other: Converters) = Converters(all + other.all)

    companion object {
        /** The converters named by @TypeConverters on [element] (a database or DAO class). */
        fun declaredOn(element: Class<*>): Converters = Converters(
            RoomAnnotations.of(element).classes<TypeConverters>("value", element.classLoader)
                .flatMap { holder ->
                    val instance by lazy {
                        holder.kotlin.objectInstance
                            ?: holder.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
                    }
                    holder.declaredMethods
                        .filter { !it.isSynthetic && it.parameterCount == 1 && it.returnType != Void.TYPE }
                        .filter { RoomAnnotations.of(it).has<TypeConverter>() }
                        .map { m ->
                            m.isAccessible = true
                            Converter(m, if (Modifier.isStatic(m.modifiers)) null else instance)
                        }
                })
    }
}

/** [value] as a SQLite value (null, String, ByteArray, Long or Double). */
internal fun Converters.toSql(value: Any?): Any? = when (value) {
    null, is String, is ByteArray, is Long, is Double -> value
    is Int, is Short, is Byte -> (value as Number).toLong()
    is Float -> value.toDouble()
    is Boolean -> if (value) 1L else 0L
    else -> writer(value.javaClass)?.let { toSql(it.convert(value)) }
        ?: (value as? Enum<*>)?.name
        ?: throw IllegalArgumentException(
            "Cannot store a ${value.javaClass.name} in the database: register a @TypeConverter " +
                "for it with @TypeConverters on the @Database class"
        )
}

/** Reads column [index] of the current row as [type]; NULL gives null, or zero for a primitive. */
internal fun Converters.read(cursor: Cursor, index: Int, type: Class<*>): Any? {
    if (cursor.isNull(index)) return if (type.isPrimitive) zeroOf(type) else null
    return when (boxed(type)) {
        String::class.javaObjectType -> cursor.getString(index)
        Int::class.javaObjectType -> cursor.getInt(index)
        Long::class.javaObjectType -> cursor.getLong(index)
        Short::class.javaObjectType -> cursor.getShort(index)
        Byte::class.javaObjectType -> cursor.getInt(index).toByte()
        Boolean::class.javaObjectType -> cursor.getLong(index) != 0L
        Double::class.javaObjectType -> cursor.getDouble(index)
        Float::class.javaObjectType -> cursor.getFloat(index)
        ByteArray::class.java -> cursor.getBlob(index)
        else -> reader(type)?.let { it.convert(read(cursor, index, it.from)) }
            ?: enumValue(type, cursor.getString(index))
            ?: throw IllegalArgumentException(
                "Cannot read a database column into ${type.name}: register a @TypeConverter " +
                    "for it with @TypeConverters on the @Database class"
            )
    }
}

@Suppress("UNCHECKED_CAST")
private fun enumValue(type: Class<*>, name: String): Any? =
    if (type.isEnum) java.lang.Enum.valueOf(type as Class<out Enum<*>>, name) else null

internal fun zeroOf(type: Class<*>): Any? = when (type) {
    Int::class.java -> 0
    Long::class.java -> 0L
    Boolean::class.java -> false
    Double::class.java -> 0.0
    Float::class.java -> 0f
    Short::class.java -> 0.toShort()
    Byte::class.java -> 0.toByte()
    Char::class.java -> 0.toChar()
    else -> null
}

/** Whether [type] is read as a whole row (a result class) rather than from one column. */
internal fun Converters.isRowClass(type: Class<*>): Boolean =
    !type.isPrimitive && !type.isArray && !type.isEnum && !isStorable(type) && reader(type) == null &&
        !type.name.startsWith("java.") && !type.name.startsWith("kotlin.")

/** Persistent fields of [type] and its superclasses: not static, transient, synthetic or @Ignore. */
internal fun persistentFields(type: Class<*>): List<Field> =
    generateSequence(type) { it.superclass }.takeWhile { it != Any::class.java }.toList().asReversed()
        .flatMap { it.declaredFields.asList() }
        .filter { f ->
            !f.isSynthetic && !Modifier.isStatic(f.modifiers) && !Modifier.isTransient(f.modifiers) &&
                !RoomAnnotations.of(f).has<Ignore>()
        }
        .onEach { it.isAccessible = true }

/** The column of a field: @ColumnInfo.name unless left at its default, else the field name. */
internal fun columnName(field: Field): String =
    RoomAnnotations.of(field).find<ColumnInfo>()?.name
        ?.takeIf { it.isNotEmpty() && it != ColumnInfo.INHERIT_FIELD_NAME } ?: field.name

internal fun isKotlinClass(type: Class<*>) = type.isAnnotationPresent(Metadata::class.java)

/** Kotlin nullability of the property behind [field]; null when it is not a Kotlin property. */
internal fun kotlinNullable(field: Field): Boolean? =
    if (!isKotlinClass(field.declaringClass)) null
    else field.declaringClass.kotlin.memberProperties
        .firstOrNull { it.javaField == field }?.returnType?.isMarkedNullable

/** Index of column [name] in the cursor, as Room looks it up (plain, then `quoted`), or -1. */
internal fun Cursor.indexOf(name: String): Int =
    getColumnIndex(name).takeIf { it >= 0 } ?: getColumnIndex("`$name`")

/** Builds objects of one result class from rows, matching columns by name. */
internal class RowMapper private constructor(type: Class<*>) {
    private class Param(val parameter: KParameter, val column: String, val type: Class<*>)

    @Suppress("UNCHECKED_CAST")
    private val constructor: KFunction<Any>? =
        if (!isKotlinClass(type)) null
        else (type.kotlin as KClass<Any>).primaryConstructor?.apply { isAccessible = true }
    private val javaConstructor =
        if (constructor != null) null else type.getDeclaredConstructor().apply { isAccessible = true }
    private val params: List<Param>
    private val fields: List<Pair<Field, String>>

    init {
        val all = persistentFields(type)
        params = constructor?.parameters.orEmpty().map { p ->
            val field = all.firstOrNull { it.name == p.name }
            val kClass = p.type.classifier as? KClass<*> ?: Any::class
            Param(
                p, field?.let(::columnName) ?: p.name!!,
                if (p.type.isMarkedNullable) kClass.javaObjectType else kClass.java
            )
        }
        // Fields the constructor does not set: filled afterwards when they are writable (var).
        fields = all.filter { f -> params.none { it.parameter.name == f.name } && !Modifier.isFinal(f.modifiers) }
            .map { it to columnName(it) }
    }

    fun map(cursor: Cursor, converters: Converters): Any {
        val result = if (constructor != null) {
            val args = HashMap<KParameter, Any?>()
            for (p in params) {
                val index = cursor.indexOf(p.column)
                when {
                    index >= 0 -> args[p.parameter] = converters.read(cursor, index, p.type)
                    !p.parameter.isOptional -> args[p.parameter] = absent(p)
                }
            }
            constructor.callBy(args)
        } else {
            javaConstructor!!.newInstance()
        }
        for ((field, column) in fields) {
            val index = cursor.indexOf(column)
            if (index >= 0) field.set(result, converters.read(cursor, index, field.type))
        }
        return result
    }

    /** Value for a required constructor parameter whose column the row lacks. */
    private fun absent(p: Param): Any? = when {
        p.parameter.type.isMarkedNullable -> null
        p.type == String::class.java -> ""
        else -> zeroOf(p.type)
    }

    companion object {
        private val cache = ConcurrentHashMap<Class<*>, RowMapper>()

        fun of(type: Class<*>): RowMapper = cache.getOrPut(type) { RowMapper(type) }
    }
}
