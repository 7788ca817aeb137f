/*
 * Runs the StartApp test class through JUnit from a plain main and turns its outcome into the
 * process exit code. The single test sets up the backend and the app's providers, then optionally
 * writes preferences. It builds the launcher activity and advances the main looper until that
 * activity starts another one, then builds, shows and reports that second screen. The order
 * matters: preferences must be written before the launcher is built, and the screen must be set
 * up, made visible and idled before its decor view is drawn.
 */
package start

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.webkit.WebView
import androidx.startup.InitializationProvider
import app.datastore.DevicePreferencesKt.setShowTutorial
import app.datastore.DevicePreferencesKt.setUserCvt
import backend.BackEnd
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry
import java.io.File
import java.time.Duration

/**
 * The start: Robolectric is the app's host here. Boots the app from the manifest's launcher activity with the
 * stand-ins, lets the splash pass, follows the activity it opens, prints it (and the URL a web screen loads)
 * and, where native graphics load (-Drobolectric.graphicsMode=NATIVE), saves a PNG of that screen under
 * target/. With -Dcvt=<value> a CVT is stored first (web route), else the first start shows the tutorial.
 */
fun main() {
    // runClasses runs the test synchronously, and each failure's trace is printed before exiting
    // so the cause shows in the console.
    val result = JUnitCore.runClasses(StartApp::class.java)
    result.failures.forEach { println(it.trace) }
    // Exit code 0 only when every test passed and 1 otherwise, so a calling script can check the
    // outcome.
    System.exit(if (result.wasSuccessful()) 0 else 1)
}

/**
 * Robolectric's runner loads the app's manifest and resources into a simulated device for the
 * test.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        // Runs first, before any provider or activity of the app is created.
        BackEnd.start()
        // The platform starts the manifest's providers (WorkManager, process lifecycle); Robolectric doesn't.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val app = RuntimeEnvironment.getApplication()
        // A missing or empty cvt property leaves the preferences untouched, so the app follows its
        // first-start path.
        val cvt = System.getProperty("cvt")
        if (!cvt.isNullOrEmpty()) {
            // Written before the launcher activity is built, so that activity reads these values
            // during its first setup.
            val prefs = app.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
            setUserCvt(prefs, cvt)
            setShowTutorial(prefs, false)
        }
        // The !! fails the test at once when the manifest declares no launcher activity.
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // setup() drives the activity through create, start and resume, so its splash logic starts
        // running here.
        val splash = Robolectric.buildActivity(
            Class.forName(launcher.component!!.className).asSubclass(Activity::class.java), launcher
        ).setup().get()
        println("Launcher: ${splash.javaClass.name}")
        var next: Intent? = null
        // Gives the launcher 20 seconds overall. Each pass advances the paused main looper's clock
        // by 500 ms so that delayed posts such as a splash timer fire, then checks whether an
        // activity was started.
        val deadline = System.currentTimeMillis() + 20_000
        while (next == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
            next = shadowOf(splash).nextStartedActivity
            // The short real sleep gives work on other threads time to post back to the main
            // looper before the next pass.
            if (next == null) Thread.sleep(50)
        }
        // Throws IllegalStateException, failing the test, when the deadline passed with no
        // activity started.
        checkNotNull(next) { "the launcher opened no activity" }
        // Built from the very intent the launcher sent, so the screen gets its extras. visible()
        // attaches the window so the decor view is laid out with a size.
        val screen = Robolectric.buildActivity(
            Class.forName(next.component!!.className).asSubclass(Activity::class.java), next
        ).setup().visible().get()
        // Runs whatever the new screen posted during setup, such as a first page load.
        shadowOf(Looper.getMainLooper()).idle()
        println("Opened: ${screen.javaClass.name}")
        // lastLoadedUrl is Robolectric's record of the last URL loaded into that WebView. Nothing
        // is printed when the screen holds no WebView.
        findWebView(screen.window.decorView)?.let { println("URL loaded: ${shadowOf(it).lastLoadedUrl}") }
        // Without native graphics, drawing produces no real pixels, so the method ends here.
        if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) != GraphicsMode.Mode.NATIVE) {
            return println("No picture taken: Robolectric's native graphics are not loaded here")
        }
        val root = screen.window.decorView
        // coerceAtLeast(1) keeps createBitmap from getting a zero size, which it rejects. For
        // example, a view never laid out at 0×0 gives a 1×1 bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The screenshot system property overrides the default output path.
        val file = File(System.getProperty("screenshot", "target/start-screen.png"))
        file.parentFile?.mkdirs()
        // The quality argument does not affect PNG output. use() closes the stream even when
        // compress fails.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen saved: ${file.absolutePath}")
    }

    /**
     * Depth-first search that returns the first WebView met, visiting children in index order, and
     * null when the tree holds none.
     */
    private fun findWebView(view: android.view.View): WebView? = when (view) {
        is WebView -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }
}
