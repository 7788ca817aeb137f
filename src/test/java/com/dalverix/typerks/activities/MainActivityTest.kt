/*
 * Tests how MainActivity routes on start, given the stored preferences. Each test seeds the
 * private shared_prefs file, or the older application_settings file, calls launchMain and checks
 * the started intent. A first start opens the tutorial; later starts open the web screen at the
 * authorized or sign-in address. Further tests cover the one-time migration of old values, the
 * error dialog when routing throws, and Firebase being set up by the application. setUp resets the
 * job harness so that data and requests from other tests do not leak in.
 */
package com.dalverix.typerks.activities

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.datastore.DevicePreferencesKt.getProgramKey
import app.datastore.DevicePreferencesKt.getShowTutorial
import app.datastore.DevicePreferencesKt.getUserCvt
import app.datastore.DevicePreferencesKt.getV3Migration
import com.dalverix.typerks.JobsTestKit
import com.dalverix.typerks.models.TutorialPage
import com.dalverix.typerks.tutorial.TutorialActivity
import com.dalverix.typerks.web.activity.WebActivity
import com.google.firebase.FirebaseApp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app: Context = ApplicationProvider.getApplicationContext()
    /**
     * The file the DevicePreferences helpers read, so values put here are what MainActivity sees.
     */
    private val prefs = app.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)

    @Before
    fun setUp() = JobsTestKit.setUp()

    @Test
    fun firstStartOpensTheTutorialWithTheJsonPagesAndBothUrls() {
        val launched = launchMain()

        val tutorial = launched.started!!
        assertEquals(TutorialActivity::class.java.name, tutorial.component!!.className)
        @Suppress("DEPRECATION")
        val pages = tutorial.getParcelableArrayExtra("pages")!!.map { it as TutorialPage }
        assertEquals(listOf("tutorial_background_1", "tutorial_background_2", "tutorial_background_3"), pages.map { it.background })
        assertEquals("tutorial_image_3", pages[2].foreground)
        // Read after the launch, so both URLs are checked against whatever key the start left
        // stored.
        val programKey = getProgramKey(prefs)
        assertEquals("https://mobile.service.example/signin?program_key=$programKey", tutorial.getStringExtra("signInUrl"))
        assertEquals("https://mobile.service.example/register?program_key=$programKey", tutorial.getStringExtra("createAccountUrl"))
        // The launcher finishes itself once it has routed.
        assertTrue(launched.activity.isFinishing)
        // The tutorial is shown once; the offers channel exists for the notifications.
        assertFalse(getShowTutorial(prefs))
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(notifications.getNotificationChannel("offers"))
    }

    @Test
    fun storedCvtOpensTheWebScreenAtTheAuthorizedUrl() {
        // commit writes synchronously, so nothing is still pending when the activity starts.
        prefs.edit().putString("UserCVT", "abc").putString("ProgramKey", "k").putBoolean("ShowTutorial", false).commit()
        val intent = Intent(app, MainActivity::class.java)
            .putExtra("call_to_action_link", "https://mobile.service.example/deals/7")

        val launched = launchMain(intent)

        val web = launched.started!!
        assertEquals(WebActivity::class.java.name, web.component!!.className)
        val url = Uri.parse(web.getStringExtra("url"))
        // Compares the address without its query and then the exact set of parameter names, so an
        // extra parameter fails the test.
        assertEquals("https://mobile.service.example/authorized", url.buildUpon().clearQuery().toString())
        assertEquals(setOf("cvt", "program_key", "target_url"), url.queryParameterNames)
        assertEquals("abc", url.getQueryParameter("cvt"))
        assertEquals("k", url.getQueryParameter("program_key"))
        // The notification link is passed on as target_url; getQueryParameter decodes it back to
        // its original text.
        assertEquals("https://mobile.service.example/deals/7", url.getQueryParameter("target_url"))
        assertTrue(launched.activity.isFinishing)
    }

    @Test
    fun noCvtWithTheTutorialSeenOpensTheSignInUrl() {
        prefs.edit().putString("ProgramKey", "k").putBoolean("ShowTutorial", false).commit()

        val web = launchMain().started!!

        assertEquals(WebActivity::class.java.name, web.component!!.className)
        // The sign-in address carries only program_key, because no CVT is stored.
        assertEquals("https://mobile.service.example/signin?program_key=k", web.getStringExtra("url"))
    }

    @Test
    fun migrationMovesTheOldTokenAndProgramKeyOnce() {
        val old = app.getSharedPreferences("application_settings", Context.MODE_PRIVATE)
        // Only the old file holds values; Robolectric starts each test with empty preferences.
        old.edit().putString("token", "old-token").putString("program_key", "old-key").commit()

        val web = launchMain().started!!

        assertEquals("old-token", getUserCvt(prefs))
        assertEquals("old-key", getProgramKey(prefs))
        // Migrated users count as having seen the tutorial, so the route goes straight to the web
        // screen.
        assertFalse(getShowTutorial(prefs))
        assertTrue(getV3Migration(prefs))
        val url = Uri.parse(web.getStringExtra("url"))
        assertEquals("old-token", url.getQueryParameter("cvt"))
        assertEquals("old-key", url.getQueryParameter("program_key"))

        // A later start does not migrate again.
        old.edit().putString("token", "newer-token").commit()
        // Removing the migrated CVT makes a repeat visible, because a second migration would store
        // the newer old token again.
        prefs.edit().remove("UserCVT").commit()
        // Starts the activity again without waiting for its routing.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        assertNull(getUserCvt(prefs))
    }

    @Test
    fun aRoutingFailureKeepsTheActivityOpenWithTheErrorDialog() {
        // A tutorial flag stored with the wrong type makes the routing throw.
        prefs.edit().putString("ShowTutorial", "yes").commit()

        val launched = launchMain()

        assertNull(launched.started)
        val dialog = launched.dialog!!
        assertTrue(dialog.isShowing)
        // Read from android.R.id.message, the view in which AlertDialog shows its text.
        assertEquals("Failed to load the app data.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        // One more second on the looper clock checks that no delayed task finishes the activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(launched.activity.isFinishing)
    }

    @Test
    fun theStartedApplicationHasFirebaseInitialisedBeforeAnyActivity() {
        // Compared with the test application's context while no activity has run, so the
        // application itself initialised FirebaseApp.
        assertEquals(app, FirebaseApp.getInstance().applicationContext)
    }
}
