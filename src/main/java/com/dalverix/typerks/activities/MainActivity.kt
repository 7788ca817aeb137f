package com.dalverix.typerks.activities

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.datastore.ApiEnvironmentHolder
import app.datastore.JsonFactory
import app.datastore.DevicePreferencesKt.getProgramKey
import app.datastore.DevicePreferencesKt.getShowTutorial
import app.datastore.DevicePreferencesKt.getUserCvt
import app.datastore.DevicePreferencesKt.getV3Migration
import app.datastore.DevicePreferencesKt.setProgramKey
import app.datastore.DevicePreferencesKt.setShowTutorial
import app.datastore.DevicePreferencesKt.setUserCvt
import app.datastore.DevicePreferencesKt.setV3Migration
import com.dalverix.typerks.models.TutorialPage
import com.dalverix.typerks.tutorial.TutorialActivity
import com.dalverix.typerks.web.activity.WebActivity
import com.dalverix.usadiscountclub.R
import timber.log.Timber
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import java.io.IOException

class MainActivity : BaseActivity() {
    /**
     * Set by the coroutine after the startup delay and read by the pre-draw listener.
     */
    var ready: Boolean = false
    override fun onCreate(savedInstanceState: Bundle?) {
        installSplashScreen()
        super.onCreate(savedInstanceState)

        ensureNotificationChannel()
        val sharedPreferences: SharedPreferences = getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
        migratePreferences(sharedPreferences)
        val content = findViewById<View>(android.R.id.content)!!

        content.viewTreeObserver.addOnPreDrawListener(
            object : ViewTreeObserver.OnPreDrawListener {
                // Returning false cancels each frame, so nothing is drawn until ready is set. The
                // listener then removes itself so later frames are unaffected.
                override fun onPreDraw(): Boolean {
                    return if (ready) {
                        content.viewTreeObserver.removeOnPreDrawListener(this)
                        true
                    } else {
                        false
                    }
                }
            }
        )
        // ready turns true after 2000 ms whether or not routing later succeeds.
        setupAppRoutingAfterDelay(sharedPreferences)
    }

    /** Creates a notification channel for offer notifications on Android Oreo and up */
    private fun ensureNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager
            val notificationChannel = NotificationChannel(
                getString(R.string.notifications_offers_channel_id),
                getString(R.string.notifications_offers_channel_name),
                NotificationManager.IMPORTANCE_HIGH
            ).apply {
                setShowBadge(false)
            }
            notificationManager.createNotificationChannel(notificationChannel)
        }
    }

    /** Loads tutorial pages async and returns a Deferred for the loaded data. */
    private fun loadTutorialPagesAsync(scope: CoroutineScope): Deferred<List<TutorialPage>> {
        return scope.async(Dispatchers.IO) {
            val jsonString = try {
                // Errors are logged and rethrown. The result is awaited only when the tutorial is
                // shown.
                assets.open("tutorial_pages.json").bufferedReader().use { it.readText() }
            } catch (e: IOException) {
                Timber.e("Unable to open tutorial pages json")
                throw e
            }
            // Parse the JSON string to a List<TutorialPage>
            try {
                JsonFactory.createJson().decodeFromString(ListSerializer(TutorialPage.serializer()), jsonString)
            } catch (e: SerializationException) {
                Timber.e("Unable to decode tutorial pages json")
                throw e
            }
        }
    }

    /** Migrates old shared preferences, as needed. */
    private fun migratePreferences(preferences: SharedPreferences) {
        // Runs once per install. The flag is set even when no old values exist, so later launches
        // skip this.
        if (getV3Migration(preferences)) {
            // Migration is complete, return
            return
        }

        // Check for old app level shared preferences
        val applicationSettings = getSharedPreferences("application_settings", Context.MODE_PRIVATE)

        // Check if the user cvt pref exists, and if not initialize it from application settings and turn off the tutorial
        if (getUserCvt(preferences).isNullOrEmpty()) {
            val token = applicationSettings.getString("token", null)
            if (token != null) {
                setUserCvt(preferences, token)
                setShowTutorial(preferences, false)
            }
        }
        // Check if program key pref exist, and if not initialize from application settings
        // (getProgramKey never reads empty: a missing key gives its default)
        if (!preferences.contains("ProgramKey")) {
            val programKey = applicationSettings.getString("program_key", null)
            if (programKey != null) {
                setProgramKey(preferences, programKey)
            }
        }

        setV3Migration(preferences, true)
    }

    /** Sets up app routing after data is loaded. Either renders the tutorial or opens the web page. */
    private fun setupAppRouting(preferences: SharedPreferences) {
        val activity = this
        lifecycleScope.launchWhenCreated {
            try {
                // Pages load in parallel with the preference reads but are only awaited on the
                // tutorial path.
                val tutorialPagesDeferred = loadTutorialPagesAsync(this)
                val token = getUserCvt(preferences)
                val programKey = getProgramKey(preferences)
                // With no program key, the URL builders receive null rather than an empty map.
                val queryParams: Map<String, String>? = programKey?.let { mapOf("program_key" to it) }
                if (getShowTutorial(preferences)) {
                    val tutorialPages = tutorialPagesDeferred.await()
                    activity.launchTutorial(tutorialPages, ApiEnvironmentHolder.getEnvironment().getSigninUrl(queryParams), ApiEnvironmentHolder.getEnvironment().getRegisterUrl(queryParams))
                    // Cleared only after the tutorial is launched, so a failure earlier leaves the
                    // tutorial enabled for the next start.
                    setShowTutorial(preferences,false)
                } else {
                    val url = if (token != null) {
                        // For token "abc", program key "k" and a call_to_action_link extra "x",
                        // this becomes cvt=abc, program_key=k, target_url=x. The keys are
                        // distinct, so nothing is overwritten.
                        val tokenParams = mutableMapOf("cvt" to token)
                        // Apply the program key if it is present
                        if (queryParams != null) {
                            tokenParams.putAll(queryParams)
                        }
                        // Apply the target url if it is present
                        activity.intent.getStringExtra("call_to_action_link")?.let {
                            tokenParams["target_url"] = it
                        }
                        ApiEnvironmentHolder.getEnvironment().getAuthorizedUrl(tokenParams)
                    } else if (getShowTutorial(preferences)) {
                        ApiEnvironmentHolder.getEnvironment().getRegisterUrl(queryParams)
                    } else {
                        ApiEnvironmentHolder.getEnvironment().getSigninUrl(queryParams)
                    }
                    activity.openWebPage(url)
                }
                // Reached only if routing did not throw. On failure the activity stays open to
                // show the error dialog.
                activity.finish()
            } catch (e: Throwable) {
                // Shows the dialog on the main thread whichever dispatcher the failure came from.
                withContext(Dispatchers.Main) {
                    activity.displayLoadError()
                }
            }
        }
    }

    /** Forces the app to wait for 2000 ms before setting it up. */
    private fun setupAppRoutingAfterDelay(preferences: SharedPreferences) {
        lifecycleScope.launchWhenCreated {
            delay(2000) // Wait 2 seconds
            ready = true
            setupAppRouting(preferences)
        }
    }

    /** Displays a dialog indicating an error occurred while loading the app data. */
    private fun displayLoadError() {
        val builder = AlertDialog.Builder(this)
        builder.setMessage("Failed to load the app data.").setTitle("Error")
        val dialog = builder.create()
        dialog.show()
    }

    /** Opens the tutorial with the given pages and the sign in and create account URLs. */
    private fun launchTutorial(pages: List<TutorialPage>, signInUrl: String, createAccountUrl: String) {
        val tutorialIntent = Intent(this, TutorialActivity::class.java).apply {
            putExtra("pages", pages.toTypedArray())
            putExtra("signInUrl", signInUrl)
            putExtra("createAccountUrl", createAccountUrl)
        }
        startActivity(tutorialIntent)
    }

    /** Opens a URL in a web view. */
    private fun openWebPage(url: String) {
        val intent = Intent(this, WebActivity::class.java)
        intent.putExtra("url", url)
        startActivity(intent)
    }
}
