/*
 * Checks that RandomStore hands out one Random per thread: repeated reads on one thread return the
 * same instance, and another thread gets a different one.
 */
package random

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Test
import java.util.Random
import kotlin.concurrent.thread

class RandomStoreTest {
    @Test
    fun givesEachThreadItsOwnRandom() {
        val store = RandomStore()
        val mine = store.random
        var other: Random? = null
        // join() ensures the other thread's write is visible before the asserts.
        thread { other = store.random }.join()

        assertSame(mine, store.random)
        assertNotNull(other)
        assertNotSame(mine, other)
    }
}
