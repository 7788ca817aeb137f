/*
 * Sends a server-side push request for one offer after a geofence trigger. enqueueWork stores the
 * triggered offers' keys as the work input and schedules the worker for a connected network with
 * exponential backoff. doWork then gathers, in order, the stored offers matching those keys, the
 * push token, the user's CVT and the encoded request body, and fails outright if any of them is
 * missing. Only after that does it create a request queue and post with the stored program token
 * as a header. It stops the queue whatever the outcome.
 */
package com.dalverix.typerks.workers

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import android.content.Context
import android.content.Intent
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.datastore.ApiEnvironmentHolder
import app.datastore.DataStoreRepository
import app.datastore.JsonFactory
import app.datastore.DevicePreferencesKt.getProgramToken
import app.datastore.DevicePreferencesKt.getUserCvt
import app.datastore.requestJson
import com.dalverix.typerks.models.MessageRequest
import com.dalverix.typerks.models.offers.OfferMessage
import com.dalverix.usadiscountclub.R
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.tasks.await
import timber.log.Timber
import timber.log.Timber.Forest.d
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

/**
 * Posts one push-message request for the highest-value stored offer among those whose geofences
 * were entered, addressed to this device's push token and the user's CVT.
 */
class SendMessageRequestToServerWorker(
    appContext: Context, workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {
    /**
     * This is resolved when the worker is constructed, so the URL follows whichever environment
     * ApiEnvironmentHolder holds at that point.
     */
    private val pushUrl = "${ApiEnvironmentHolder.environment.messageApiUrl}/v1/message/pushmessage"
    /**
     * This is set only for the duration of one post, and postMessage sends nothing while it is
     * null.
     */
    private var client: RequestQueue? = null

    override suspend fun doWork(): Result {
        d("WTF GOT HERE 8")
        d("doWork")

        // Each missing input ends the work with failure, so it is not retried. All of them are
        // read before the queue is created, so these early returns leave no queue running.
        val offers = loadOffers() ?: return Result.failure()
        val token = getPushToken() ?: return Result.failure()
        val cvt = getStoredCvt() ?: return Result.failure()
        val jsonBody = buildMessageJson(offers, token, cvt) ?: return Result.failure()

        d("WTF GOT HERE 9")
        client = Volley.newRequestQueue(applicationContext)

        val prefs = applicationContext.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
        val programToken = getProgramToken(prefs)
        // A null program token leaves out the Access-Token header, and only Content-Type is sent.
        val headers = buildHeaders(programToken)

        // An exception from the post is logged and gives retry, with the request's backoff. The
        // client is stopped and cleared on every path.
        return try {
            postMessage(headers, jsonBody)
            Result.success()
        } catch (e: Exception) {
            Timber.e(e, "Unable to post the message request")
            Result.retry()
        } finally {
            client?.stop()
            client = null
        }
    }

    /**
     * first() reads the current stored value once and returns null when nothing is stored. Only
     * the offers whose keys enqueueWork handed on are kept.
     */
    private suspend fun loadOffers(): List<OfferMessage>? {
        // Input without the key array, such as work not built by enqueueWork, yields null and
        // therefore failure.
        val offerKeys = inputData.getIntArray(Intent.EXTRA_SUBJECT) ?: return null
        return DataStoreRepository(applicationContext).getLastRequestedOfferMessages().first()
            ?.filter { it.offerKey in offerKeys }
    }

    private fun getStoredCvt(): String? {
        val prefs = applicationContext.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
        return getUserCvt(prefs)
    }

    /**
     * Any exception from the token task is swallowed into null, which doWork treats as failure
     * rather than retry.
     */
    private suspend fun getPushToken(): String? =
        runCatching { FirebaseMessaging.getInstance().token.await() }.getOrNull()

    private suspend fun postMessage(headers: Map<String, String>, jsonBody: String) {
        // With no queue, nothing is posted and doWork still reports success.
        if (client != null) {
            client!!.requestJson(pushUrl, JSONObject(jsonBody), Request.Method.POST, headers)
        }
    }

    private fun buildMessageJson(list: List<OfferMessage>, token: String, cvt: String): String? {
        val now = System.currentTimeMillis()
        // This picks the offer with the largest value, and on a tie the first in list order wins.
        // An empty list, meaning no stored offer matched, gives null and therefore failure.
        val offer = list.maxByOrNull { it.value }
        return offer?.let {
            val offerKey = offer.offerKey
            val locationKey = offer.locationKey

            val myDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            // This is local wall-clock time with no zone designator, and the zone travels
            // separately as offSetInHours.
            val dateDueBy = myDateFormat.format(Date(now))

            val tz = TimeZone.getDefault()
            val offSet = tz.getOffset(now)
            // The offset is in whole hours, truncated toward zero. UTC−5 gives −18,000,000 ms /
            // 3,600,000 = −5, while UTC+5:30 gives 19,800,000 / 3,600,000 = 5, dropping the half
            // hour. getOffset(now) includes any daylight saving in effect at now.
            val offSetInHours = offSet / (60 * 60 * 1000)

            // Mask 1 leaves the event type (the first argument) to its default.
            val request = MessageRequest(
                null,
                offerKey,
                locationKey,
                cvt,
                token,
                dateDueBy,
                offSetInHours,
                offer.title,
                applicationContext.getString(R.string.notification_message, offer.storeName),
                applicationContext.getString(R.string.notification_accept),
                "/offers/${offer.offerKey}",
                applicationContext.getString(R.string.notification_cancel),
                1, null
            )

            // This is serialised with the shared JsonFactory configuration, and postMessage
            // reparses the string into a JSONObject.
            JsonFactory.createJson().encodeToString(MessageRequest.serializer(), request)
        }
    }

    private fun buildHeaders(token: String?): Map<String, String> {
        val headers = mutableMapOf("Content-Type" to "application/json")
        token?.let { headers["Access-Token"] = it }
        return headers
    }

    companion object {
        // Builds the work request for the triggered offers' keys and enqueues it.
        fun enqueueWork(context: Context, offers: List<OfferMessage>) {
            d("WTF GOT HERE 5")
            // Each call enqueues an independent request, and an earlier pending one is neither
            // replaced nor merged.
            WorkManager.getInstance(context).enqueue(OneTimeWorkRequest.Builder(SendMessageRequestToServerWorker::class.java)
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL, 10, TimeUnit.MINUTES
                )
                .setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                ).setInputData(
                    Data.Builder().putIntArray(Intent.EXTRA_SUBJECT, offers.map { it.offerKey }.toIntArray()).build()
                ).build())
        }
    }
}
