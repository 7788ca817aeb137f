/*
 * Registers geofences around a location passed in through the work input and the offers last saved
 * through DataStoreRepository, the list RequestOffersWorker saves. buildWorkRequest encodes the
 * location as JSON under Intent.EXTRA_SUBJECT. doWork checks location permissions, decodes that
 * location back and loads the saved offers, then passes both to GeofenceManager. After that it
 * clears the should-request-offers flag in the "shared_prefs" preferences. A missing permission,
 * missing or undecodable input, or an unreadable offer list each return Result.failure() before
 * geofences or the flag are touched.
 */
package com.dalverix.typerks.workers

import android.content.Context
import android.content.Intent
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import com.dalverix.typerks.models.LastLocation
import com.dalverix.typerks.models.offers.Offer
import geofence.GeofenceManager
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.serialization.SerializationException
import timber.log.Timber
import app.datastore.DataStoreRepository
import app.datastore.JsonFactory
import app.datastore.DevicePreferencesKt.setShouldRequestOffers
import app.datastore.PermissionsKt.hasBackgroundLocationPermission
import app.datastore.PermissionsKt.hasLocationPermission
import java.util.concurrent.TimeUnit

class AddGeofencesWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Built on first use, so a run that fails an earlier check never creates it; it is given
     * GlobalScope rather than a scope tied to this worker.
     */
    private val client: GeofenceManager by lazy {
        GeofenceManager(applicationContext, GlobalScope)
    }

    /**
     * Foreground permission is checked first, so when both are missing only the foreground message
     * is logged.
     */
    private fun hasLocationPermissions(): Boolean {
        if (!hasLocationPermission(applicationContext)) {
            Timber.e("Foreground location permissions not granted for requesting offers")
            return false
        } else if (!hasBackgroundLocationPermission(applicationContext)) {
            Timber.e("Background location permission not granted for requesting offers")
            return false
        }

        return true
    }

    /**
     * Read last location
     *
     * @return last location if can be read and parsed otherwise null
     */
    private fun readLastLocation(): LastLocation? {
        // The key must match the one buildWorkRequest writes; an absent value yields null, which
        // doWork turns into failure.
        val lastLocationString: String = inputData.getString(Intent.EXTRA_SUBJECT) ?: run {
            Timber.e("Unable to get input data")
            return null
        }

        // decode last location else quit because can't do further work
        val lastLocation: LastLocation = try {
            // Decoded with the same JsonFactory configuration that buildWorkRequest encodes with,
            // so the two stay compatible.
            JsonFactory.createJson().decodeFromString(LastLocation.serializer(), lastLocationString)
        } catch (e: SerializationException) {
            Timber.e("Unable to decode last location")
            return null
        }

        return lastLocation
    }

    /**
     * Extract last requested offers
     *
     * @return Last requested offers or null if can't be extracted
     */
    private suspend fun extractLastOffers(): List<Offer>? {
        // first() takes the currently stored value and stops collecting. Any exception becomes
        // null, which doWork reports as offers not found. A stored empty list is not null, so it
        // still reaches updateGeofences.
        return try {
            DataStoreRepository(applicationContext).getLastRequestedOffers().first()
        } catch (e: Exception) {
            null
        }
    }

    override suspend fun doWork(): Result {
        Timber.d("doWork")

        if (!hasLocationPermissions()) {
            return Result.failure()
        }

        val lastLocation: LastLocation = readLastLocation() ?: return Result.failure()

        // get the last offers
        val lastOffers: List<Offer> = extractLastOffers() ?: run {
            Timber.e("Last requested offers not found")
            return Result.failure()
        }

        // update geofences
        client.updateGeofences(lastLocation, lastOffers)

        // reset the should request offers
        setShouldRequestOffers(applicationContext.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE), false)

        return Result.success()
    }

    companion object {
        /**
         * Add geofences worker request builder
         *
         * @param location
         * @return One time work request
         * @throws SerializationException thrown if unable to encode last location
         */
        fun buildWorkRequest(location: LastLocation): OneTimeWorkRequest {
            // An encoding failure is logged and rethrown, so the caller gets the
            // SerializationException and no request is built.
            val lastLocationEncodeString: String = try {
                JsonFactory.createJson().encodeToString(LastLocation.serializer(), location)
            } catch (e: SerializationException) {
                Timber.e("Unable to encode last location for adding geofences")
                throw e
            }

            // The CONNECTED constraint holds the work until a network is available; the input key
            // matches what readLastLocation reads.
            return OneTimeWorkRequestBuilder<AddGeofencesWorker>()
                .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 10, TimeUnit.MINUTES)
                .setInputData(
                    Data.Builder()
                        .putString(Intent.EXTRA_SUBJECT, lastLocationEncodeString)
                        .build()
                ).setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                ).build()
        }
    }
}
