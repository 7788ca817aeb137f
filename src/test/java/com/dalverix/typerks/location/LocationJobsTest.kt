/*
 * Tests the location-driven job chain end to end under Robolectric. A saved position leads
 * RequestOffersWorker to page offers from BackEnd, and then AddGeofencesWorker fences those offers
 * and stores one message per offer. Other tests call GeofenceManager directly: its cap on fences,
 * its failure path, entering a stored offer's fence and leaving the refresh fence. Fences are
 * checked through the geofencing broadcasts Robolectric records, and stored values through the
 * first value of a DataStore flow. Each test grants its own permissions, so a missing grant shows
 * as work that never starts.
 */
package com.dalverix.typerks.location

import android.Manifest.permission.ACCESS_BACKGROUND_LOCATION
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.net.Uri
import androidx.work.WorkInfo
import androidx.work.WorkManager
import app.datastore.DataStoreRepository
import app.datastore.DevicePreferencesKt.getShouldRequestOffers
import app.datastore.DevicePreferencesKt.setShouldRequestOffers
import app.datastore.JsonFactory
import backend.BackEnd
import com.dalverix.typerks.JobsTestKit
import com.dalverix.typerks.JobsTestKit.app
import com.dalverix.typerks.JobsTestKit.grant
import com.dalverix.typerks.JobsTestKit.idleUntil
import com.dalverix.typerks.JobsTestKit.moveTo
import com.dalverix.typerks.JobsTestKit.prefs
import com.dalverix.typerks.JobsTestKit.runEnqueued
import com.dalverix.typerks.JobsTestKit.works
import com.dalverix.typerks.models.LastLocation
import com.dalverix.typerks.models.offers.Offer
import com.dalverix.typerks.models.offers.OfferMessage
import com.dalverix.typerks.workers.AddGeofencesWorker
import com.dalverix.typerks.workers.RequestOffersWorker
import com.dalverix.typerks.workers.SendMessageRequestToServerWorker
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.LocationServices
import com.sun.net.httpserver.HttpServer
import geofence.GeofenceManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.builtins.ListSerializer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import viewmodel.WebViewModel

@RunWith(RobolectricTestRunner::class)
class LocationJobsTest {
    /**
     * Reads the same DataStore the workers write, so their results are visible here.
     */
    private val repository = DataStoreRepository(app)
    /**
     * nyc and newark lie about 14 km apart, and philly about 130 km from both.
     */
    private val nyc = LastLocation(40.7128, -74.006)
    private val newark = LastLocation(40.7357, -74.1724)
    private val philly = LastLocation(39.9526, -75.1652)

    @Before
    fun setUp() {
        JobsTestKit.setUp()
        // Geofence adds need location turned on; aFailedGeofenceAddSetsTheFlagAgain turns it off
        // to make an add fail.
        shadowOf(JobsTestKit.locationManager).setLocationEnabled(true)
    }

    /**
     * Blocks on the first value of a repository flow, which is the value stored at that moment.
     */
    private fun <T> stored(read: DataStoreRepository.() -> kotlinx.coroutines.flow.Flow<T>): T =
        runBlocking { repository.read().first() }

    /** The geofencing events sent to the app's geofence receiver, oldest first. */
    private fun geofenceEvents() = shadowOf(app).broadcastIntents
        .filter { it.component?.className == GeofenceBroadcastReceiver::class.java.name }
        .map { GeofencingEvent.fromIntent(it)!! }

    /**
     * Flattens the request IDs of the fences behind each event of that transition, in event order;
     * a fence entered twice appears twice.
     */
    private fun ids(transition: Int) = geofenceEvents().filter { it.geofenceTransition == transition }
        .flatMap { event -> event.triggeringGeofences!!.map { it.requestId } }

    /**
     * The key becomes the title, offer value and store number, and the location key is key + 5000,
     * so offer(7, nyc) has location key 5007.
     */
    private fun offer(key: Int, at: LastLocation) = """{"title":"Offer $key","offer_key":$key,"offer_value":$key,"offer_store":
        {"name":"Store $key","physical_location":{"location_key":${key + 5000},"geolocation":{"lat":${at.latitude},"lon":${at.longitude}}}}}"""

    /**
     * Joins the offers into one JSON array and decodes it with the app's Json settings.
     */
    private fun decode(vararg offers: String): List<Offer> =
        JsonFactory.createJson().decodeFromString(ListSerializer(Offer.serializer()), offers.joinToString(",", "[", "]"))

    /**
     * Goes through WebViewModel, so positions reach LocationUpdateBroadcastReceiver by the same
     * path the app uses.
     */
    private fun startLocationUpdates() = WebViewModel(app).run {
        setFusedLocationClient(LocationServices.getFusedLocationProviderClient(app))
        startLocationUpdates()
    }

    @Test
    fun aLocationUpdateRunsOffersThenGeofencesAroundIt() {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        // With the flag set, the next saved position queues an offers request and clears the flag.
        setShouldRequestOffers(prefs, true)
        startLocationUpdates()

        moveTo(nyc.latitude, nyc.longitude)

        idleUntil("the location saved") { stored { getLastLocation() } == nyc }
        assertFalse(getShouldRequestOffers(prefs))
        // BLOCKED means the geofence work waits until the offers work ahead of it has succeeded.
        assertEquals(WorkInfo.State.BLOCKED, works(AddGeofencesWorker::class.java).single().state)
        assertEquals(WorkInfo.State.SUCCEEDED, runEnqueued(RequestOffersWorker::class.java).state)
        // Seven offers of the back end lie within 50 miles: pages of 3, so 1 to 3 and no more.
        assertEquals(listOf("1", "2", "3"), BackEnd.requests("/v1/offers").map { Uri.parse("?" + it.query).getQueryParameter("page") })
        val offers = stored { getLastRequestedOffers() }!!
        // All seven offers, keys 1001 to 1007, in page order.
        assertEquals((1001..1007).toList(), offers.map { it.offerKey })
        assertEquals(WorkInfo.State.SUCCEEDED, runEnqueued(AddGeofencesWorker::class.java).state)
        idleUntil("the offer messages saved") { stored { getLastRequestedOfferMessages() } != null }
        // One message per offer, with location keys 5001 to 5007.
        assertEquals((5001..5007).toList(), stored { getLastRequestedOfferMessages() }!!.map { it.locationKey })
        // Still false: a geofence add that succeeds does not set the flag again.
        assertFalse(getShouldRequestOffers(prefs))

        // Walking to each offer enters its fence; only the refresh fence is left, once.
        offers.forEach { moveTo(it.store.physicalLocation.geolocation.lat, it.store.physicalLocation.geolocation.lon) }
        // Compared as sets, so every offer fence must be entered, in any order and any number of
        // times.
        assertEquals(offers.map { "${it.offerKey}" }.toSet(), ids(Geofence.GEOFENCE_TRANSITION_ENTER).toSet())
        // A list, so a second exit would fail the test.
        assertEquals(listOf("REFRESH_ID"), ids(Geofence.GEOFENCE_TRANSITION_EXIT))
    }

    @Test
    fun withoutBackgroundPermissionOnlyTheLocationIsSaved() {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        setShouldRequestOffers(prefs, true)
        startLocationUpdates()

        moveTo(nyc.latitude, nyc.longitude)

        idleUntil("the location saved") { stored { getLastLocation() } == nyc }
        // Without the background permission no offers request is made, so the flag stays set for a
        // later position.
        assertTrue(getShouldRequestOffers(prefs))
        assertTrue(works(RequestOffersWorker::class.java).isEmpty())
    }

    @Test
    fun aPageThatDoesNotDecodeEndsPagingAndKeepsTheEarlierPages() {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        // The back end's server answers page 1 of 3 and then a page cut short.
        val server = (System.getProperties()["backend.BackEnd.state"] as Map<*, *>)["server"] as HttpServer
        val pages = mutableListOf<String?>()
        server.createContext("/v1/offers") { exchange ->
            val page = Uri.parse("?" + exchange.requestURI.rawQuery).getQueryParameter("page").also { pages += it }
            val json = if (page == "1") """{"info":{"current_page":1,"total_pages":3},"offers":[{"title":"Coffee","offer_key":1001,
                "offer_value":20,"offer_store":{"name":"Cafe","physical_location":{"location_key":5001,"geolocation":{"lat":40.7,"lon":-74.0}}}}]}"""
            else """{"info":{"current_page":2,"total_pages":3},"offers":[{"title":"""
            // The length is given in bytes, matching what is written.
            exchange.sendResponseHeaders(200, json.toByteArray().size.toLong())
            exchange.responseBody.use { it.write(json.toByteArray()) }
        }
        try {
            // Queued directly for nyc, without going through the location path.
            WorkManager.getInstance(app).enqueue(RequestOffersWorker.buildWorkRequest(nyc))
            assertEquals(WorkInfo.State.SUCCEEDED, runEnqueued(RequestOffersWorker::class.java).state)
        } finally {
            // finally removes this context even when the run fails, so later tests reach the
            // server without it.
            server.removeContext("/v1/offers")
        }

        // Page 3 is never asked for: the failed page 2 ends paging, although total_pages says 3.
        assertEquals(listOf("1", "2"), pages)
        // The offer from page 1 is kept, and the work still succeeds.
        assertEquals(listOf(1001), stored { getLastRequestedOffers() }!!.map { it.offerKey })
    }

    @Test
    fun geofencesTakeAtMost99OffersAndAllOfferMessagesAreSaved() {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        setShouldRequestOffers(prefs, true)
        // The device is placed at nyc first, so it is already at the offers' place when they are
        // fenced.
        moveTo(nyc.latitude, nyc.longitude)

        // 120 offers, keys 1 to 120, all at nyc.
        GeofenceManager(app, GlobalScope).updateGeofences(nyc, decode(*Array(120) { offer(it + 1, nyc) }))

        // All 120 messages are saved, although fewer offers are fenced.
        idleUntil("the offer messages saved") { stored { getLastRequestedOfferMessages() }?.size == 120 }
        // Every fence holds the device, so all that were added are entered at once.
        assertEquals((1..99).map { "$it" }, ids(Geofence.GEOFENCE_TRANSITION_ENTER))
        assertFalse(getShouldRequestOffers(prefs))
    }

    @Test
    fun aFailedGeofenceAddSetsTheFlagAgain() {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        shadowOf(JobsTestKit.locationManager).setLocationEnabled(false)
        // Starts false, so the assert shows that the failed add set it.
        setShouldRequestOffers(prefs, false)

        GeofenceManager(app, GlobalScope).updateGeofences(nyc, decode(offer(1, nyc), offer(2, nyc)))
        // Idles so the add's failure listener runs on the main looper.
        JobsTestKit.idle()

        assertTrue(getShouldRequestOffers(prefs))
    }

    @Test
    fun enteringAStoredOffersFenceEnqueuesTheOfferPushRequestOthersDoNothing() {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        // At philly, so neither fence, at nyc or at newark, holds the device when they are added.
        moveTo(philly.latitude, philly.longitude)
        GeofenceManager(app, GlobalScope).updateGeofences(philly, decode(offer(1, nyc), offer(2, newark)))
        idleUntil("the offer messages saved") { stored { getLastRequestedOfferMessages() }?.size == 2 }
        // Only offer 2 stays stored.
        runBlocking { repository.saveLastRequestedOfferMessages(listOf(OfferMessage("Offer 2", 2, 2, "Store 2", 5002))) }

        moveTo(nyc.latitude, nyc.longitude)
        moveTo(newark.latitude, newark.longitude)

        idleUntil("the push request enqueued") { works(SendMessageRequestToServerWorker::class.java).isNotEmpty() }
        // Real time plus an idle give any second request the chance to appear before the count is
        // checked.
        Thread.sleep(300)
        JobsTestKit.idle()
        assertEquals(listOf("1", "2"), ids(Geofence.GEOFENCE_TRANSITION_ENTER))
        // Both fences were entered, but only the one with a stored message led to a push request.
        assertEquals(1, works(SendMessageRequestToServerWorker::class.java).size)
    }

    @Test
    fun leavingTheRefreshFenceRunsOffersThenGeofencesFromTheLastLocation() {
        grant(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION, ACCESS_BACKGROUND_LOCATION)
        moveTo(nyc.latitude, nyc.longitude)
        // Saved by hand; no location updates run in this test, so nyc stays the stored place.
        runBlocking { repository.saveLastLocation(nyc) }
        // With no offers, only the refresh fence is placed, for nyc.
        GeofenceManager(app, GlobalScope).updateGeofences(nyc, emptyList())
        JobsTestKit.idle()

        // Philly lies outside the refresh fence, so this position leaves it.
        moveTo(philly.latitude, philly.longitude)

        idleUntil("the offers requested again") { works(RequestOffersWorker::class.java).isNotEmpty() }
        assertEquals(listOf("REFRESH_ID"), ids(Geofence.GEOFENCE_TRANSITION_EXIT))
        // Again BLOCKED behind the offers work.
        assertEquals(WorkInfo.State.BLOCKED, works(AddGeofencesWorker::class.java).single().state)
        assertEquals(WorkInfo.State.SUCCEEDED, runEnqueued(RequestOffersWorker::class.java).state)
        val asked = Uri.parse("?" + BackEnd.requests("/v1/offers").first().query)
        // The offers are asked for at nyc, the stored location, not at philly where the exit
        // happened.
        assertEquals("${nyc.latitude}" to "${nyc.longitude}", asked.getQueryParameter("lat") to asked.getQueryParameter("lon"))
        assertEquals(WorkInfo.State.SUCCEEDED, runEnqueued(AddGeofencesWorker::class.java).state)
    }
}
