package app.compat

import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.IOException

// Robolectric, so that the SDK check reads the sandbox's Build.VERSION and not the plain JVM's.
@RunWith(RobolectricTestRunner::class)
class ThrowableSuppressorTest {
    @Test
    fun attachesTheSuppressedException() {
        val cause = IllegalStateException("first")
        val exception = IOException("second")
        ThrowableSuppressor().addSuppressed(cause, exception)
        assertArrayEquals(arrayOf<Throwable>(exception), cause.suppressed)
    }
}
