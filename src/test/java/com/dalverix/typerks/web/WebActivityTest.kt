/*
 * Exercises the web screen under Robolectric: loading the url extra, the progress state while a
 * page loads, the JavaScript bridge registered as "Android", geolocation prompts and permission
 * results, the notification broadcast dialog, location updates pushed to the page, and which links
 * leave the app. Before each test, setUp clears a static ViewModel factory and installs a
 * synchronous test WorkManager, and each test then builds its own activity through launch. Work on
 * other threads posts its results back to the main looper, so tests either idle briefly or poll
 * with waitFor. The app's replies to the page are read as the last JavaScript that the shadow
 * WebView evaluated.
 */
package com.dalverix.typerks.web

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.GeolocationPermissions
import android.widget.ProgressBar
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.datastore.DataStoreRepository
import com.dalverix.typerks.models.LastLocation
import com.dalverix.typerks.web.activity.WebActivity
import com.dalverix.typerks.workers.SendRegistrationToServerWorker
import com.dalverix.usadiscountclub.R
import com.google.firebase.messaging.FirebaseMessaging
import jsbridge.JsBridge
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class WebActivityTest {
    /**
     * Tests seed these preferences before launch or read them after bridge calls.
     */
    private val context: Application = ApplicationProvider.getApplicationContext()
    private val prefs = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
    /**
     * Links under this base stay in the WebView, while other hosts are handed to an outside app,
     * as the last test shows.
     */
    private val base = "https://mobile.service.example"
    /**
     * All three are granted together when a test needs location allowed.
     */
    private val locationPermissions = arrayOf(
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
    )

    private lateinit var controller: ActivityController<WebActivity>
    private lateinit var activity: WebActivity
    private lateinit var webView: AccessWebView

    @Before
    fun setUp() {
        // AndroidViewModelFactory keeps the first Application in a static; each test has its own.
        ReflectionHelpers.setStaticField(
            ViewModelProvider.AndroidViewModelFactory::class.java, "sInstance", null
        )
        // This must run before launch, because the activity enqueues registration work when it
        // starts. SynchronousExecutor runs the work's internal steps on the calling thread.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            context, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
    }

    /**
     * Defaults to the sign-in page when a test does not care about the URL.
     */
    private fun launch(url: String = "$base/signin") {
        controller = Robolectric.buildActivity(
            WebActivity::class.java, Intent(context, WebActivity::class.java).putExtra("url", url)
        ).setup()
        activity = controller.get()
        // The `!!` makes the test fail here if the layout has no webView id.
        webView = activity.findViewById<AccessWebView>(R.id.webView)!!
        idle()
    }

    /**
     * A short slice of fake time, enough for posted UI updates but not for long animations.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /** Runs the main looper until the condition holds (work on other threads posts back to it). */
    private fun waitFor(condition: () -> Boolean) {
        // The deadline is five seconds of real time. Sleeping between idles gives background
        // threads time to post, and the final assert checks again so that a timeout fails with a
        // message.
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        assertTrue("condition not met in time", condition())
    }

    /**
     * The cast fails if something other than a JsBridge is registered under the name "Android".
     */
    private fun bridge() = shadowOf(webView).getJavascriptInterface("Android") as JsBridge

    /**
     * Finds the progress bar as a sibling of the WebView in the same parent. first() throws if the
     * parent holds none.
     */
    private fun progressBar(): ProgressBar =
        (webView.parent as android.view.ViewGroup).let { root ->
            (0 until root.childCount).map { root.getChildAt(it) }.first { it is ProgressBar }
        } as ProgressBar

    /**
     * Null until the WebView has evaluated a script.
     */
    private fun lastScript() = shadowOf(webView).lastEvaluatedJavascript

    /**
     * Records the last answer given to a geolocation callback. A null answer means the prompt is
     * still waiting.
     */
    private class Answer : GeolocationPermissions.Callback {
        var answer: Triple<String?, Boolean, Boolean>? = null
        override fun invoke(origin: String?, allow: Boolean, retain: Boolean) {
            answer = Triple(origin, allow, retain)
        }
    }

    @Test
    fun loadsTheUrlAndShowsTheWebViewOnceThePageHasFinished() {
        // The query string must reach loadUrl unchanged.
        launch("$base/signin?x=1")
        assertEquals("$base/signin?x=1", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertEquals(View.VISIBLE, progressBar().visibility)
        // While loading, the WebView is hidden but kept in the layout, and the progress bar shows.
        assertEquals(View.INVISIBLE, webView.visibility)

        // Robolectric's WebView loads nothing, so the client's page-finished handler is called
        // directly.
        shadowOf(webView).webViewClient.onPageFinished(webView, "$base/signin?x=1")
        idle()
        assertEquals(View.INVISIBLE, progressBar().visibility)
        assertEquals(View.VISIBLE, webView.visibility)
    }

    @Test
    fun onWebAppReadyEndsLoading() {
        launch()
        // The page's ready signal ends loading the same way onPageFinished does. An empty payload
        // is enough.
        bridge().onWebAppReady("")
        idle()
        assertEquals(View.INVISIBLE, progressBar().visibility)
        assertEquals(View.VISIBLE, webView.visibility)
    }

    @Test
    fun storeUserDefaultsSavesTheValuesAndRegistersTheDevice() {
        launch()
        // Queries WorkManager again on each call, using the worker's class name as the tag.
        val work = {
            WorkManager.getInstance(context)
                .getWorkInfosByTag(SendRegistrationToServerWorker::class.java.name).get()
        }
        // The push token made at start has already enqueued one registration.
        val enqueued = work().size
        // Malformed JSON leaves the preference unset and does not throw.
        bridge().storeUserDefaults("not json")
        assertNull(prefs.getString("UserCVT", null))

        // The JSON keys map to preference names as follows: USER_CVT becomes UserCVT,
        // PROGRAM_TOKEN becomes ProgramToken, PROGRAM_KEY becomes ProgramKey and MEMBER_KEY
        // becomes MemberKey.
        bridge().storeUserDefaults(
            """{"USER_CVT":"cvt1","PROGRAM_TOKEN":"tok1","PROGRAM_KEY":"pk1","MEMBER_KEY":"mk1"}"""
        )
        assertEquals("cvt1", prefs.getString("UserCVT", null))
        assertEquals("tok1", prefs.getString("ProgramToken", null))
        assertEquals("pk1", prefs.getString("ProgramKey", null))
        assertEquals("mk1", prefs.getString("MemberKey", null))
        // The registration is enqueued off the main thread, so the test polls until exactly one
        // more entry appears than there was at launch.
        waitFor { work().size == enqueued + 1 }
        // Every registration entry is still ENQUEUED, so none of them has run here.
        assertTrue(work().all { it.state == WorkInfo.State.ENQUEUED })
    }

    @Test
    fun logoutClearsTheUserDataAndDeletesThePushToken() {
        // commit() writes synchronously, so the values are stored before the activity starts.
        prefs.edit().putString("UserCVT", "cvt1").putString("ProgramToken", "tok1")
            .putString("MemberKey", "mk1").commit()
        val store = DataStoreRepository(context)
        // A stored last location that logout is expected to clear.
        runBlocking { store.saveLastLocation(LastLocation(1.0, 2.0)) }
        launch()
        // Captured before logout, so that deleting the push token shows up as a different token
        // afterwards.
        val token = FirebaseMessaging.getInstance().token.result
        bridge().logout("")
        assertNull(prefs.getString("UserCVT", null))
        assertNull(prefs.getString("ProgramToken", null))
        assertNull(prefs.getString("MemberKey", null))
        assertNotEquals(token, FirebaseMessaging.getInstance().token.result)
        // The location store is cleared asynchronously, so the test polls until the last location
        // reads as null.
        waitFor { runBlocking { store.getLastLocation().first() } == null }
    }

    @Test
    fun bridgeRequestsAnswerThePageWithScripts() {
        launch()
        // With none of the location permissions granted, the page is told false.
        bridge().checkTrackingPermissions("")
        idle()
        assertEquals("trackingPermissionsChoiceResult(false);", lastScript())

        // With all three granted, the same call answers true.
        shadowOf(context).grantPermissions(*locationPermissions)
        bridge().checkTrackingPermissions("")
        idle()
        assertEquals("trackingPermissionsChoiceResult(true);", lastScript())

        bridge().requestViewDimensions("")
        idle()
        // Both offsets are reported as 0 here.
        assertEquals("getViewDimensionsResult({pixelsFromTop: 0, pixelsFromBottom: 0});", lastScript())

        bridge().requestNotificationPermissions("")
        idle()
        // Reported as true without any permission being granted in this test.
        assertEquals("notificationsPermissionsResult(true);", lastScript())
    }

    @Test
    fun geolocationPromptIsAllowedWithBothPermissions() {
        shadowOf(context).grantPermissions(*locationPermissions)
        launch()
        val answer = Answer()
        // Because both permissions were granted before launch, the callback is answered at once
        // with allow and retain both true, and no request is made.
        shadowOf(webView).webChromeClient.onGeolocationPermissionsShowPrompt(base, answer)
        assertEquals(Triple(base, true, true), answer.answer)
    }

    @Test
    fun geolocationPromptIsRefusedWhenThePermissionsAreDenied() {
        launch()
        val answer = Answer()
        shadowOf(webView).webChromeClient.onGeolocationPermissionsShowPrompt(base, answer)
        // When the permissions are missing, the callback is held without an answer and a request
        // for fine location goes out.
        assertNull(answer.answer)
        val request = shadowOf(activity).lastRequestedPermission
        assertTrue(request.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))

        // Two DENIED results answer the held callback with allow false and retain false.
        activity.onRequestPermissionsResult(
            request.requestCode, request.requestedPermissions,
            intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED)
        )
        assertEquals(Triple(base, false, false), answer.answer)

        // After that denial the system asks for a rationale first: the request follows its dialog.
        shadowOf(context.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true)
        // A fresh recorder, so the earlier answer cannot satisfy the assert below.
        val again = Answer()
        shadowOf(webView).webChromeClient.onGeolocationPermissionsShowPrompt(base, again)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        val asked = shadowOf(activity).lastRequestedPermission
        // The identity check proves that the dialog's positive button made a new request rather
        // than leaving the old one as the latest.
        assertTrue(asked !== request && asked.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED))
        assertEquals(Triple(base, false, false), again.answer)
    }

    @Test
    fun pageRequestForLocationPermissionsAsksForThem() {
        launch()
        // The page's request has no origin and no callback to answer.
        bridge().requestLocationPermissions("")
        assertTrue(
            shadowOf(activity).lastRequestedPermission.requestedPermissions
                .contains(Manifest.permission.ACCESS_FINE_LOCATION)
        )
    }

    @Test
    fun notificationDialogActionOpensTheAuthorizedUrlWithTheTarget() {
        // The CVT and program key are the values the authorized URL must carry.
        prefs.edit().putString("UserCVT", "cvt1").putString("ProgramKey", "pk1").commit()
        launch()
        // LocalBroadcastManager delivers through a handler on the main looper, so the dialog
        // appears only after the idle below.
        LocalBroadcastManager.getInstance(context).sendBroadcast(
            Intent("firebase-notification")
                .putExtra("title", "Deal").putExtra("body", "Half price")
                .putExtra("call_to_action", "Open").putExtra("dismiss_action", "Later")
                .putExtra("call_to_action_link", "$base/offers/7")
        )
        idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // The positive button carries the call_to_action label.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()

        val loaded = Uri.parse(shadowOf(webView).lastLoadedUrl)
        // With the query cleared, only the path is compared. The query must carry cvt=cvt1,
        // program_key=pk1 and the link as target_url, in any order.
        assertEquals("$base/authorized", loaded.buildUpon().clearQuery().build().toString())
        assertEquals("cvt1", loaded.getQueryParameter("cvt"))
        assertEquals("pk1", loaded.getQueryParameter("program_key"))
        assertEquals("$base/offers/7", loaded.getQueryParameter("target_url"))
    }

    @Test
    fun aNewLastLocationIsPushedToThePage() {
        launch()
        // Saved from outside the activity, so the script can only come from the activity observing
        // the store.
        runBlocking { DataStoreRepository(context).saveLastLocation(LastLocation(52.5, 13.25)) }
        // The trailing comma in "latitude: 52.5," stops a longer value such as 52.55 from
        // matching.
        waitFor { lastScript()?.contains("latitude: 52.5,") == true }
        assertTrue(lastScript()!!.contains("longitude: 13.25"))
        assertTrue(lastScript()!!.contains("window.geoCallback(position)"))
    }

    @Test
    fun linksOutsideTheMobileWebOpenOutsideTheApp() {
        launch()
        val client = shadowOf(webView).webViewClient
        // false means the WebView loads the link itself, and nothing is started.
        assertFalse(client.shouldOverrideUrlLoading(webView, "$base/offers"))
        assertNull(shadowOf(activity).nextStartedActivity)

        // true means the link was handled outside the WebView, by an ACTION_VIEW intent whose data
        // is the link.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://elsewhere.example/page"))
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://elsewhere.example/page", started.dataString)

        // A link that no installed app handles is neither opened nor loaded, and nothing throws.
        shadowOf(context).checkActivities(true)
        assertTrue(client.shouldOverrideUrlLoading(webView, "unhandled-scheme:page"))
    }
}
