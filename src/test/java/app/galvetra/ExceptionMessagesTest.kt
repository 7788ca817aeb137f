/*
 * Fixes the message texts of AvailabilityException and StatusException. The availability message
 * chooses its opening sentence by whether any API succeeded. It then lists each API as its name
 * and result, separated by semicolons.
 */
package app.galvetra

import androidx.collection.ArrayMap
import app.gmsapi.ApiIdentifier
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.Status
import org.junit.Assert.assertEquals
import org.junit.Test

class ExceptionMessagesTest {
    // ArrayMap keeps its keys in hash order, so the hash fixes the order of the message.
    private fun api(name: String, order: Int) = object : ApiIdentifier<Any> {
        override fun getName() = name
        override fun hashCode() = order
    }

    @Test
    fun availabilityMessageWhenNoneIsAvailable() {
        val missing = ConnectionResult(ConnectionResult.SERVICE_MISSING)
        val map = ArrayMap<ApiIdentifier<*>, ConnectionResult>().apply { put(api("Location", 1), missing) }
        assertEquals("None of the queried APIs are available. Location: $missing", AvailabilityException(map).message)
    }

    @Test
    fun availabilityMessageWhenSomeAreAvailable() {
        val success = ConnectionResult(ConnectionResult.SUCCESS)
        val disabled = ConnectionResult(ConnectionResult.SERVICE_DISABLED)
        val map = ArrayMap<ApiIdentifier<*>, ConnectionResult>()
        // Maps is put first but hashes to 2, so Location, which hashes to 1, comes first in the
        // message.
        map[api("Maps", 2)] = disabled
        map[api("Location", 1)] = success
        assertEquals(
            "Some of the queried APIs are unavailable. Location: $success; Maps: $disabled",
            AvailabilityException(map).message
        )
    }

    @Test
    fun statusMessageIsCodeColonMessage() {
        // Code 8 and its message are joined as code, colon, space, message.
        assertEquals("8: Internal error", StatusException(Status(8, "Internal error")).message)
    }
}
