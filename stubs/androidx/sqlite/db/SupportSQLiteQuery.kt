// Stand-in for androidx.sqlite's SupportSQLiteQuery, as used by this app (@RawQuery DAO methods).
package androidx.sqlite.db

/** A SQL statement with `?` placeholders and the values bound to them. */
interface SupportSQLiteQuery {
    val sql: String

    val argCount: Int

    /**
     * The values bound to the `?` placeholders, in order (this stand-in's replacement for the
     * real bindTo(SupportSQLiteProgram)).
     */
    val args: List<Any?>
}
