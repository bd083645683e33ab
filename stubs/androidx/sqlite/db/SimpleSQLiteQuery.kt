// Stand-in for androidx.sqlite's SimpleSQLiteQuery, as used by this app (TaskRoomRepository
// passes it to @RawQuery DAO methods).
package androidx.sqlite.db

/**
 * [sql] with positional `?` placeholders; [bindArgs] may hold null, String, ByteArray, Boolean or
 * numbers (the app passes Array<String>).
 */
class SimpleSQLiteQuery @JvmOverloads constructor(
    override val sql: String,
    bindArgs: Array<out Any?>? = null
) : SupportSQLiteQuery {
    override val args: List<Any?> = bindArgs?.toList() ?: emptyList()

    override val argCount: Int get() = args.size
}
