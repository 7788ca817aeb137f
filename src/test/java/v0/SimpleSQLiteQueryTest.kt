/*
 * Checks SimpleSQLiteQuery.bindTo against a program that records every bind call. Each argument
 * goes to the binder for its type at its 1-based position. A Float is widened to double, Int,
 * Short and Byte become long, and the Boolean true binds as long 1. An argument of any other type
 * throws IllegalArgumentException.
 */
package v0

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SimpleSQLiteQueryTest {
    /**
     * Holds the bind calls in the order they happen, so the assert checks order as well as values.
     */
    private val bound = mutableListOf<String>()
    private val program = object : SupportSQLiteProgram {
        override fun bindBlob(index: Int, value: ByteArray) { bound += "$index blob ${value.toList()}" }
        override fun bindDouble(index: Int, value: Double) { bound += "$index double $value" }
        override fun bindLong(index: Int, value: Long) { bound += "$index long $value" }
        override fun bindNull(index: Int) { bound += "$index null" }
        override fun bindString(index: Int, value: String) { bound += "$index string $value" }
        override fun close() {}
    }

    @Test
    fun bindsEachSupportedTypeAtItsOneBasedPosition() {
        // Ten arguments, one per supported type, so position 10 (the Boolean true) must bind as
        // "10 long 1".
        val args = arrayOf(null, byteArrayOf(1, 2), 0.5f, 1.5, 7L, 8, 9.toShort(), 10.toByte(), "s", true)
        SimpleSQLiteQuery("SELECT ?", args).bindTo(program)
        assertEquals(
            listOf("1 null", "2 blob [1, 2]", "3 double 0.5", "4 double 1.5", "5 long 7", "6 long 8",
                "7 long 9", "8 long 10", "9 string s", "10 long 1"),
            bound
        )
    }

    @Test
    fun refusesAnotherType() {
        assertThrows(IllegalArgumentException::class.java) {
            // A plain Any is not among the supported types.
            SimpleSQLiteQuery("SELECT ?", arrayOf(Any())).bindTo(program)
        }
    }
}
