/*
 * Gives MainActivityTest a single call that starts the entry activity and reports the outcome as a
 * Launched. The wait ends at whichever comes first: an activity start, any dialog, or 10 s of real
 * time.
 */
package com.dalverix.typerks.activities

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

/** What the launcher did after its splash: the activity it started, or the dialog it shows. */
class Launched(val activity: MainActivity, val started: Intent?, val dialog: Dialog?)

/**
 * Starts MainActivity as the launcher does, lets the 2 s splash pass on the main looper's clock and
 * waits (really: the tutorial pages load on the IO dispatcher) until it starts an activity or shows a dialog.
 */
fun launchMain(intent: Intent? = null): Launched {
    val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
    val looper = shadowOf(Looper.getMainLooper())
    /**
     * Moves the looper's clock forward, not real time, and runs every task due within those 2 s.
     */
    looper.idleFor(Duration.ofSeconds(2))
    val deadline = System.currentTimeMillis() + 10_000
    var started: Intent? = null
    while (started == null && ShadowDialog.getLatestDialog() == null && System.currentTimeMillis() < deadline) {
        looper.idleFor(Duration.ofMillis(100))
        // nextStartedActivity removes the intent it returns, so Launched holds the only copy.
        started = shadowOf(activity).nextStartedActivity
        // Sleeps only when nothing has started yet, which gives the IO work real time to post its
        // result.
        if (started == null) Thread.sleep(20)
    }
    /**
     * After a timeout both values may be null; the dialog is read again here, so one shown on the
     * last step is still caught.
     */
    return Launched(activity, started, ShadowDialog.getLatestDialog())
}
