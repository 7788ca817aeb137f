/*
 * Runs the message-request worker through the shared jobs test kit and checks the one POST it
 * sends. setUp stores a user CVT and a program token first, because the request carries both. The
 * success case stores four offers but enqueues only three. Of those three, Dinner and Spa share
 * the top value of 30, and Dinner, the earlier one, is posted. Concert's 40 is not chosen, because
 * that offer was only stored and never enqueued. With an empty list the worker fails and nothing
 * reaches any message endpoint.
 */
package com.dalverix.typerks.workers

import androidx.work.WorkInfo
import app.datastore.DataStoreRepository
import app.datastore.DevicePreferencesKt.setProgramToken
import app.datastore.DevicePreferencesKt.setUserCvt
import backend.BackEnd
import com.dalverix.typerks.JobsTestKit
import com.dalverix.typerks.JobsTestKit.app
import com.dalverix.typerks.JobsTestKit.prefs
import com.dalverix.typerks.JobsTestKit.runEnqueued
import com.dalverix.typerks.models.offers.OfferMessage
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SendMessageRequestToServerWorkerTest {

    @Before
    fun setUp() {
        JobsTestKit.setUp()
        // Both values must be set before enqueuing, since the worker reads them while it runs.
        setUserCvt(prefs, "cvt-1")
        setProgramToken(prefs, "program-token")
    }

    @Test
    fun postsTheHighestValueTriggeredOfferWithTheAccessToken() {
        val triggered = listOf(
            OfferMessage("Coffee", 20, 1001, "Downtown Coffee Co.", 5001),
            OfferMessage("Dinner", 30, 1003, "Times Square Grill", 5003),
            OfferMessage("Spa", 30, 1007, "Stamford Day Spa", 5007),
        )
        runBlocking {
            // Concert is stored but left out of the enqueued list, so it shows that the choice is
            // made only among the enqueued offers.
            DataStoreRepository(app).saveLastRequestedOfferMessages(triggered + OfferMessage("Concert", 40, 1009, "Hall", 5009))
        }
        SendMessageRequestToServerWorker.enqueueWork(app, triggered)

        // runEnqueued runs the queued work and returns its final WorkInfo.
        assertEquals(WorkInfo.State.SUCCEEDED, runEnqueued(SendMessageRequestToServerWorker::class.java).state)

        // single() also fails if the worker posted more than once.
        val post = BackEnd.requests("/v1/message/pushmessage").single()
        assertEquals("POST", post.method)
        // The program token is sent as the access-token header, not in the body.
        assertEquals("program-token", post.headers["access-token"])
        val body = JSONObject(post.body)
        assertEquals(1003, body.getInt("offer_key"))
        assertEquals(5003, body.getInt("location_key"))
        assertEquals("cvt-1", body.getString("cvt"))
        // The body carries the device's current push token.
        assertEquals(FirebaseMessaging.getInstance().token.result, body.getString("firebase_token"))
        assertEquals("LOCATION_GEOFENCE", body.getString("event_type"))
        assertEquals("Dinner", body.getString("message_title"))
        assertTrue(body.getString("message_body").contains("Times Square Grill"))
        // The action URL is built from the offer key, so 1003 gives "/offers/1003".
        assertEquals("/offers/1003", body.getString("accept_action_url"))
    }

    @Test
    fun withNoStoredOffersItFailsAndSendsNothing() {
        SendMessageRequestToServerWorker.enqueueWork(app, emptyList())

        assertEquals(WorkInfo.State.FAILED, runEnqueued(SendMessageRequestToServerWorker::class.java).state)

        // The broad prefix "/v1/message/" catches a request to any message endpoint, not only
        // pushmessage.
        assertTrue(BackEnd.requests("/v1/message/").isEmpty())
    }
}
