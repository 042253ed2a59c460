/*
 * Wraps a SQL string and optional positional arguments as an androidx SupportSQLiteQuery.
 * getArgCount reports the size of the array, and bindTo passes the arguments to the companion
 * Binder, which picks a bind method from each argument's runtime type.
 */
package db.sqlite

import androidx.sqlite.db.SupportSQLiteProgram
import androidx.sqlite.db.SupportSQLiteQuery

class SimpleSqliteQuery(
    private val query: String,
    private val bindArgs: Array<Any?>? = null
) : SupportSQLiteQuery {
    override fun getSql(): String = this.query

    /**
     * A null array counts as zero arguments.
     */
    override fun getArgCount(): Int = bindArgs?.size ?: 0

    override fun bindTo(statement: SupportSQLiteProgram) {
        Binder.bindAll(statement, bindArgs)
    }

    companion object Binder {
        /**
         * Float is widened to double, Int, Short and Byte to long, and Boolean becomes 1 or 0, so
         * true at index 2 calls bindLong(2, 1). Any other type throws IllegalArgumentException.
         */
        private fun bindArg(statement: SupportSQLiteProgram, index: Int, arg: Any?) {
            when (arg) {
                null -> statement.bindNull(index)
                is ByteArray -> statement.bindBlob(index, arg)
                is Float -> statement.bindDouble(index, arg.toDouble())
                is Double -> statement.bindDouble(index, arg)
                is Long -> statement.bindLong(index, arg)
                is Int -> statement.bindLong(index, arg.toLong())
                is Short -> statement.bindLong(index, arg.toLong())
                is Byte -> statement.bindLong(index, arg.toLong())
                is String -> statement.bindString(index, arg)
                is Boolean -> statement.bindLong(index, if (arg) 1L else 0L)
                else -> throw IllegalArgumentException(
                    "Cannot bind $arg at index $index Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                )
            }
        }

        fun bindAll(statement: SupportSQLiteProgram, args: Array<Any?>?) {
            // A null array binds nothing, which matches the zero that getArgCount reports.
            if (args == null) return
            // SQLite bind indexes start at 1
            args.forEachIndexed { index, arg ->
                bindArg(statement, index + 1, arg)
            }
        }
    }
}
