/*
 * Shared harness for the Robolectric tests of background jobs. setUp installs a synchronous test
 * WorkManager, starts BackEnd and empties it, empties the DataStore, and then drains the main
 * looper. Tests then drive the app with grant and moveTo and wait for results with idleUntil. They
 * find and finish queued work with works and runEnqueued, and runEnqueued itself polls through
 * idleUntil. Every helper drives the main looper from the test thread.
 */
package com.dalverix.typerks

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.datastore.DataStoreRepository
import backend.BackEnd
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/** What the job tests share: the app, a test WorkManager, the back end, and waiting on the main looper. */
object JobsTestKit {
    /**
     * These are getters, so each use fetches the current test's application rather than one kept
     * from an earlier test.
     */
    val app: Application get() = ApplicationProvider.getApplicationContext()
    val prefs: SharedPreferences get() = app.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)

    /** Call first in @Before: before the main looper runs the app start's posted work (the new push token). */
    fun setUp() {
        // SynchronousExecutor runs each started worker on the calling thread instead of a pool.
        WorkManagerTestInitHelper.initializeTestWorkManager(
            app, Configuration.Builder().setExecutor(SynchronousExecutor()).build()
        )
        BackEnd.start()
        // Clearing after start empties whatever BackEnd recorded before this test.
        BackEnd.clear()
        // The DataStore outlives a test in the JVM: start each one empty.
        runBlocking { DataStoreRepository(app).clearDataStore() }
        // Runs the work the app start posted to the main looper now, while the test WorkManager is
        // in place to take its jobs.
        idle()
    }

    /**
     * Runs every task that is due now on the main looper; it does not move the looper's clock
     * forward.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Runs the main looper until done() holds (Volley and Task listeners deliver there). */
    fun idleUntil(what: String, seconds: Int = 20, done: () -> Boolean) {
        // Real time: Robolectric's clock stands still while the looper is idle.
        val end = System.currentTimeMillis() + seconds * 1000L
        while (true) {
            idle()
            if (done()) return
            // Checked after done(), so a condition met right at the deadline still passes; with
            // the default 20 seconds the deadline is 20,000 ms after the call. A timeout fails
            // with the name of what was awaited.
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            // Sleeps in real time so work on other threads, such as IO dispatchers and the HTTP
            // server, can post its result.
            Thread.sleep(10)
        }
    }

    /**
     * Finds work by the worker's class name, the tag WorkManager gives every request for that
     * worker.
     */
    fun works(worker: Class<out ListenableWorker>): List<WorkInfo> =
        WorkManager.getInstance(app).getWorkInfosByTag(worker.name).get()

    /** Meets the constraints of the only enqueued work of that worker and runs it to its end. */
    fun runEnqueued(worker: Class<out ListenableWorker>): WorkInfo {
        // single throws when no work, or more than one, of that worker is ENQUEUED, so blocked or
        // finished work is never picked.
        val id = works(worker).single { it.state == WorkInfo.State.ENQUEUED }.id
        // The test driver marks all constraints as met, which lets the work start.
        WorkManagerTestInitHelper.getTestDriver(app)!!.setAllConstraintsMet(id)
        var info: WorkInfo? = null
        idleUntil("${worker.simpleName} to finish") {
            info = WorkManager.getInstance(app).getWorkInfoById(id).get()
            // Polls until the state is SUCCEEDED, FAILED or CANCELLED.
            info!!.state.isFinished
        }
        return info!!
    }

    fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    val locationManager: LocationManager get() = app.getSystemService(LocationManager::class.java)!!

    /** A GPS fix at that place, as the platform reports it (every passive listener gets it). */
    fun moveTo(lat: Double, lon: Double) {
        // The time and elapsed realtime are set to now, so the position carries a current
        // timestamp; accuracy is 5 m.
        shadowOf(locationManager).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            latitude = lat
            longitude = lon
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
            accuracy = 5f
        })
        // Idles so the listeners this position reaches on the main looper have run before
        // returning.
        idle()
    }
}
