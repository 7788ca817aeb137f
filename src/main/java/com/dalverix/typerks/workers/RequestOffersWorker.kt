/*
 * Fetches every page of offers near a location from the offers API and stores the combined list
 * through DataStoreRepository, where AddGeofencesWorker later reads it. Its input is the same JSON
 * location under Intent.EXTRA_SUBJECT that buildWorkRequest writes. doWork checks permissions and
 * decodes the location, then reads the program token and member key from the "shared_prefs"
 * preferences. requestAllOffers then loops page by page: buildOffersUrl makes each URL, and the
 * shared Volley queue fetches it on Dispatchers.IO. The queue is stopped once the loop ends or
 * throws, and only a non-empty result is saved.
 */
package com.dalverix.typerks.workers

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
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
import com.dalverix.typerks.models.offers.OffersResponse
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.SerializationException
import timber.log.Timber
import app.datastore.ApiEnvironmentHolder
import app.datastore.DataStoreRepository
import app.datastore.JsonFactory
import app.datastore.DevicePreferencesKt.getMemberKey
import app.datastore.DevicePreferencesKt.getProgramToken
import app.datastore.PermissionsKt.hasBackgroundLocationPermission
import app.datastore.PermissionsKt.hasLocationPermission
import app.datastore.requestString
import java.util.concurrent.TimeUnit

class RequestOffersWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * Lazy, so the API environment is read when the first URL is built, not when the worker is
     * constructed.
     */
    private val baseUrl: String by lazy {
        ApiEnvironmentHolder.getEnvironment().getOffersApiUrl() + "/v1/offers"
    }

    /**
     * One queue per worker instance, first created inside requestAllOffers and stopped at the end
     * of doWork.
     */
    private val requestQueue: RequestQueue by lazy {
        Volley.newRequestQueue(applicationContext)
    }

    /**
     * Read last location
     *
     * @return last location if can be read and parsed otherwise null
     */
    private fun readLastLocation(): LastLocation? {
        // Same key as buildWorkRequest writes; an absent value makes doWork fail.
        val lastLocationString: String = inputData.getString(Intent.EXTRA_SUBJECT) ?: run {
            Timber.e("Unable to get input data")
            return null
        }

        // decode last location else quit because can't do further work
        val lastLocation: LastLocation? = try {
            JsonFactory.createJson().decodeFromString(LastLocation.serializer(), lastLocationString)
        } catch (e: SerializationException) {
            Timber.e("Unable to decode last location")
            null
        }

        return lastLocation
    }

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

    private suspend fun requestAllOffers(
        location: LastLocation,
        preferences: SharedPreferences
    ): List<Offer> {
        // Both are read fresh from the given preferences on each run and passed to buildOffersUrl
        // without any presence check.
        val programToken: String? = getProgramToken(preferences)
        val memberKey: String? = getMemberKey(preferences)
        // Paging starts at 1 and ends when the response's current page reaches its total or a
        // response fails to decode.
        var page = 1
        var hasMorePages = true
        var offers = mutableListOf<Offer>()


        while (hasMorePages) {
            val url = buildOffersUrl(programToken, memberKey, location, page)

            // With totalPages 3: page 1 gives 1 < 3, so page becomes 2; page 2 gives 2 < 3, so
            // page becomes 3. Page 3 gives 3 < 3 false, which stops the loop with all three pages
            // appended in order.
            withContext(Dispatchers.IO) {
                try {
                    val offersResponse: OffersResponse =
                        JsonFactory.createJson().decodeFromString(
                            OffersResponse.serializer(),
                            requestQueue.requestString(url)
                        )

                    // Offers are added before the page check, so the last page's offers are kept
                    // too.
                    offers.addAll(offersResponse.offers)

                    if (offersResponse.info.currentPage < offersResponse.info.totalPages) {
                        page += 1
                    } else {
                        hasMorePages = false
                    }
                } catch (e: SerializationException) {
                    Timber.e("Unable to decode offers response")
                    hasMorePages = false
                }
            }
        }

        return offers
    }

    /**
     * Only page changes between calls in one run. Coordinates are sent through toString, and the
     * query, distance and fields values are fixed strings sent unchanged.
     */
    private fun buildOffersUrl(
        programToken: String?,
        memberKey: String?,
        location: LastLocation,
        page: Int
    ): String {
        return Uri.parse(baseUrl).buildUpon()
            .appendQueryParameter("access_token", programToken)
            .appendQueryParameter("member_key", memberKey)
            .appendQueryParameter("query", "location_labels.label_key:374020890")
            .appendQueryParameter("lon", location.longitude.toString())
            .appendQueryParameter("lat", location.latitude.toString())
            .appendQueryParameter("distance", "50mi")
            .appendQueryParameter(
                "fields",
                "offer_store.name,offer_store.physical_location.location_key,offer_key,title,offer_store.physical_location.geolocation.lat,offer_store.physical_location.geolocation.lon,offer_value"
            )
            .appendQueryParameter("page", page.toString())
            .build().toString()
    }

    override suspend fun doWork(): Result {
        Timber.d("doWork")

        // Permission and location checks run before any network use, so a failure here never
        // creates the request queue.
        if (!hasLocationPermissions()) {
            return Result.failure()
        }

        // get the last location
        val lastLocation = readLastLocation() ?: return Result.failure()

        // request offers
        val sharedPreferences: SharedPreferences =
            applicationContext.getSharedPreferences(
                "shared_prefs",
                Context.MODE_PRIVATE
            )

        // The queue's dispatcher threads are stopped once the pages are read.
        val allOffers = try {
            // The finally block stops the queue whether requestAllOffers returns or throws; a
            // thrown exception still leaves doWork afterwards.
            requestAllOffers(lastLocation, sharedPreferences)
        } finally {
            requestQueue.stop()
        }
        // An empty result is not saved, so previously stored offers stay in place, and the run
        // still reports success.
        if (allOffers.isNotEmpty()) {
            DataStoreRepository(applicationContext).saveLastRequestedOffers(allOffers)
        }

        return Result.success()
    }

    companion object {
        /**
         * Request offers worker request builder
         *
         * @param location
         * @return One time work request
         * @throws SerializationException thrown if unable to encode last location
         */
        fun buildWorkRequest(location: LastLocation): OneTimeWorkRequest {
            // An encoding failure is logged and rethrown to the caller, so no request is built.
            val lastLocationEncodeString: String = try {
                JsonFactory.createJson().encodeToString(LastLocation.serializer(), location)
            } catch (e: SerializationException) {
                Timber.e("Unable to encode last location for requesting offers")
                throw e
            }

            // Same request shape as AddGeofencesWorker's; the CONNECTED constraint keeps the work
            // from starting without a network.
            return OneTimeWorkRequestBuilder<RequestOffersWorker>()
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
