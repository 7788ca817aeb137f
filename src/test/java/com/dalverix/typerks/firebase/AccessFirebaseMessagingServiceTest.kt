/*
 * Feeds push messages to AccessFirebaseMessagingService the way FCM delivers them and checks the
 * result. In the background a message posts a notification; in the foreground it sends a local
 * broadcast. Each message's fields are also stored. Foreground and background come from setting
 * the process lifecycle state by hand. Two more tests run the registration job that a new push
 * token queued and check the request it sends to BackEnd, or that it sends none when no CVT is
 * stored.
 */
package com.dalverix.typerks.firebase

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.work.WorkInfo
import app.datastore.DevicePreferencesKt.setMemberKey
import app.datastore.DevicePreferencesKt.setProgramKey
import app.datastore.DevicePreferencesKt.setUserCvt
import backend.BackEnd
import com.dalverix.typerks.JobsTestKit
import com.dalverix.typerks.JobsTestKit.app
import com.dalverix.typerks.JobsTestKit.prefs
import com.dalverix.typerks.JobsTestKit.runEnqueued
import com.dalverix.typerks.web.activity.WebActivity
import com.dalverix.typerks.workers.SendRegistrationToServerWorker
import com.google.firebase.messaging.FirebaseMessaging
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AccessFirebaseMessagingServiceTest {

    /**
     * A getter, so each read lists every notification posted so far in this test.
     */
    private val notifications get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    /**
     * ProcessLifecycleOwner's lifecycle is a LifecycleRegistry, whose state a test can set
     * directly.
     */
    private val process get() = ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry

    @Before
    fun setUp() {
        JobsTestKit.setUp()
        // The app in the background, whatever ran before in this JVM.
        process.currentState = Lifecycle.State.CREATED
    }

    /** A message as FCM hands it to the app's service; null values are left out. */
    private fun receive(vararg fields: Pair<String, String?>) {
        // This is the action the messaging service handles.
        val intent = Intent("com.google.firebase.MESSAGING_EVENT")
        // Null values are skipped rather than put as null extras, so the message truly lacks those
        // keys.
        fields.forEach { (key, value) -> if (value != null) intent.putExtra(key, value) }
        // create, startCommand and destroy run the service's whole life within this call.
        Robolectric.buildService(AccessFirebaseMessagingService::class.java, intent).create().startCommand(0, 1).destroy()
        // Idles so anything the service posted to the main looper has run before the asserts.
        JobsTestKit.idle()
    }

    /**
     * The title and body use FCM's gcm.notification keys, while the action and link are plain
     * keys; every message here names the action Open.
     */
    private fun message(title: String?, body: String?, link: String?) = arrayOf(
        "gcm.notification.title" to title, "gcm.notification.body" to body,
        "call_to_action" to "Open", "call_to_action_link" to link
    )

    @Test
    fun inTheBackgroundAMessagePostsANotificationThatOpensTheLink() {
        receive(*message("Coffee", "20% off", "/offers/1001"))

        val notification = notifications.single()
        // savedIntent is the intent that the notification's PendingIntent would start.
        val opens = shadowOf(notification.contentIntent).savedIntent
        assertEquals(ComponentName(app, WebActivity::class.java), opens.component)
        // The link is passed on unchanged, here a relative path, as the url extra.
        assertEquals("/offers/1001", opens.getStringExtra("url"))
    }

    @Test
    fun aMessageWithNoLinkTitleOrBodyPostsNoNotification() {
        receive(*message(null, null, null))

        // With title, body and link all absent there is nothing to show, so no notification is
        // posted.
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun inTheForegroundAMessageIsBroadcastInsideTheApp() {
        val received = mutableListOf<Intent>()
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { received += intent }
        }, IntentFilter("firebase-notification"))
        // STARTED puts the app in the foreground; the finally block restores the background state
        // even if receive throws.
        process.currentState = Lifecycle.State.STARTED
        try {
            receive(*message("Coffee", "20% off", "/offers/1001"))
        } finally {
            process.currentState = Lifecycle.State.CREATED
        }

        val broadcast = received.single()
        assertEquals("Coffee", broadcast.getStringExtra("title"))
        assertEquals("20% off", broadcast.getStringExtra("body"))
        assertEquals("Open", broadcast.getStringExtra("call_to_action"))
        assertEquals("/offers/1001", broadcast.getStringExtra("call_to_action_link"))
        // In the foreground the message goes only to the broadcast.
        assertTrue(notifications.isEmpty())
    }

    @Test
    fun aSecondMessagesMissingFieldsClearTheStoredOnes() {
        receive(*message("Coffee", "20% off", "/offers/1001"))
        // Only a title this time; the body and link keys are absent, not empty.
        receive("gcm.notification.title" to "Books")

        // The fields of the latest message replace the stored ones completely, so fields missing
        // from it are not kept from the first message.
        val stored = app.getSharedPreferences("NotificationPref", Context.MODE_PRIVATE)
        assertEquals("Books", stored.getString("title", null))
        assertNull(stored.getString("body", null))
        assertNull(stored.getString("call_to_action_link", null))
    }

    @Test
    fun aNewTokenRegistersTheDeviceWithIt() {
        // The app start made the push token; the service got it as new and enqueued the registration.
        setUserCvt(prefs, "cvt-1")
        setMemberKey(prefs, "member 7")
        setProgramKey(prefs, "program-9")

        // runEnqueued needs exactly one queued registration, the one caused by the token made at
        // app start.
        assertEquals(WorkInfo.State.SUCCEEDED, runEnqueued(SendRegistrationToServerWorker::class.java).state)

        val post = BackEnd.requests("/v1/members/").single()
        assertEquals("POST", post.method)
        // The member key is URL-encoded into the path, so the space in member 7 becomes %20.
        assertEquals("/v1/members/member%207/devices", post.path)
        // The query carries an access token and then the stored program key.
        assertEquals("access_token=token_without_limit&program_key=program-9", post.query)
        val body = JSONObject(post.body)
        // The body's token must equal the one FirebaseMessaging holds now.
        assertEquals(FirebaseMessaging.getInstance().token.result, body.getString("firebase_push_token"))
        assertEquals("Android", body.getString("os"))
    }

    @Test
    fun withNoStoredCvtTheRegistrationSendsNothingAndSucceeds() {
        // Nothing is stored after setUp, so the worker finds no CVT, sends nothing and still
        // succeeds, and so it is not retried.
        assertEquals(WorkInfo.State.SUCCEEDED, runEnqueued(SendRegistrationToServerWorker::class.java).state)

        assertTrue(BackEnd.requests("/v1/members/").isEmpty())
    }
}
