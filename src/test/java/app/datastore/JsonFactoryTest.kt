/*
 * Checks the app's JSON setup on two paths. The first decodes an offers page from the back end;
 * the page holds nulls and keys that the asserts never read, and the test follows the nested
 * objects down to the store's coordinates. The second writes a default AndroidDeviceInfo to shared
 * preferences and reads the raw stored string back as JSON.
 */
package app.datastore

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.dalverix.typerks.models.AndroidDeviceInfo
import com.dalverix.typerks.models.offers.OffersResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonFactoryTest {

    @Test
    fun decodesAnOffersPageThatCarriesUnknownKeys() {
        val page = """{"info":{"current_page":1,"total_pages":3,"per_page":20},"links":{},
            "offers":[{"title":"Half off","offer_key":7,"offer_value":50,"expires":"2030-01-01",
            "offer_store":{"name":"Shop","logo":null,"physical_location":{"location_key":3,
            "address":"1 Main St","geolocation":{"lat":40.5,"lon":-74.25,"alt":0}}}}]}"""

        val response = JsonFactory.createJson().decodeFromString(OffersResponse.serializer(), page)

        assertEquals(3, response.info.totalPages)
        val offer = response.offers.single()
        assertEquals(7, offer.offerKey)
        assertEquals(50, offer.value)
        assertEquals(3, offer.store.physicalLocation.locationKey)
        // The delta is 0.0 because -74.25 is exact in binary, so the decoded double must match it
        // bit for bit.
        assertEquals(-74.25, offer.store.physicalLocation.geolocation.lon, 0.0)
    }

    @Test
    fun storedDeviceInfoCarriesItsDefaults() {
        val prefs = ApplicationProvider.getApplicationContext<Context>()
            .getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)

        DevicePreferencesKt.setDeviceInfo(prefs, AndroidDeviceInfo())

        // Read as raw JSON rather than through a getter, so the test fixes the stored key names as
        // well as the values.
        val stored = JSONObject(prefs.getString("DeviceInfo", null)!!)
        assertEquals("Android", stored.getString("os"))
        assertEquals("4.5.5", stored.getString("software_version"))
    }
}
