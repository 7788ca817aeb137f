/*
 * Checks that ThrowableSuppressor attaches the second throwable to the first one's suppressed
 * list.
 */
package app.compat

import android.app.Application
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.IOException

// Robolectric, so that the SDK check reads the sandbox's Build.VERSION and not the plain JVM's.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ThrowableSuppressorTest {
    @Test
    fun attachesTheSuppressedException() {
        val cause = IllegalStateException("first")
        val exception = IOException("second")
        ThrowableSuppressor().addSuppressed(cause, exception)
        // assertArrayEquals needs exactly one entry, so a missing or repeated attach fails; the
        // IOException must land on the IllegalStateException, not the other way round.
        assertArrayEquals(arrayOf<Throwable>(exception), cause.suppressed)
    }
}
