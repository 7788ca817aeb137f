/*
 * Registers this device's push token with the members service. enqueueRegistration passes the
 * token as work input and schedules the worker for a connected network with exponential backoff.
 * doWork ends quietly with success when the token or the stored CVT is missing. Otherwise it
 * builds the member's devices URL from stored keys, merges device info with the token into a JSON
 * body, and posts it through a request queue created just for that run.
 */
package com.dalverix.typerks.workers

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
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
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.datastore.ApiEnvironmentHolder
import app.datastore.JsonFactory
import app.datastore.DevicePreferencesKt.getDeviceInfo
import app.datastore.DevicePreferencesKt.getMemberKey
import app.datastore.DevicePreferencesKt.getProgramKey
import app.datastore.DevicePreferencesKt.getUserCvt
import app.datastore.requestJson
import com.dalverix.typerks.models.AndroidDeviceInfo
import timber.log.Timber.Forest.d
import org.json.JSONObject
import java.util.concurrent.TimeUnit

class SendRegistrationToServerWorker(
    appContext: Context, workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    /**
     * This is resolved when the worker is constructed, from whatever environment
     * ApiEnvironmentHolder holds at that point.
     */
    private val membersUrl = "${ApiEnvironmentHolder.environment.mmsUrl}/v1/members"
    private var client: RequestQueue? = null

    override suspend fun doWork(): Result {
        d("doWork")

        // This returns success rather than failure, so a missing input ends this work without any
        // retry.
        if (!validatePushToken()) {
            return Result.success()
        }

        val prefs: SharedPreferences =
            applicationContext.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)

        if (!validateCvt(prefs)) {
            return Result.success()
        }

        val url = buildUrl(prefs)
        // The device info is encoded to a string and reparsed so the token field can be added. The
        // token is known to be non-null here because validatePushToken passed.
        val json = deviceInfoJson(prefs)
        // The queue is created after all checks and body building, so the early returns leave no
        // queue to stop.
        client = Volley.newRequestQueue(applicationContext)

        return sendRequest(url, json)
    }

    private fun validatePushToken(): Boolean {
        if (inputData.getString(Intent.EXTRA_SUBJECT) == null) {
            d("Firebase push token absent")
            return false
        }
        return true
    }

    private fun validateCvt(prefs: SharedPreferences): Boolean {
        if (getUserCvt(prefs) == null) {
            d("User CVT absent")
            return false
        }
        return true
    }

    private fun buildUrl(prefs: SharedPreferences): String {
        val memberKey: String = getMemberKey(prefs)
        val programKey: String = getProgramKey(prefs)
        // This appends memberKey and then "devices" as path segments, each percent-encoded by
        // appendPath, giving <membersUrl>/<memberKey>/devices?access_token=…&program_key=…. A
        // memberKey containing a slash is encoded rather than adding a segment.
        return listOf(memberKey, "devices")
            .fold(Uri.parse(membersUrl).buildUpon()) { builder, path -> builder.appendPath(path) }
            .appendQueryParameter("access_token", "token_without_limit")
            .appendQueryParameter("program_key", programKey)
            .build().toString()
    }

    // The body carries the push token handed to the worker.
    private fun deviceInfoJson(prefs: SharedPreferences): String =
        JSONObject(JsonFactory.createJson().encodeToString(AndroidDeviceInfo.serializer(), getDeviceInfo(prefs)))
            .put("firebase_push_token", inputData.getString(Intent.EXTRA_SUBJECT)).toString()

    /**
     * Any exception yields retry, with exponential backoff starting at 10 minutes. The client is
     * stopped either way, and cleared only on success. With no client, nothing is sent and the
     * result is success.
     */
    private suspend fun sendRequest(url: String, json: String): Result = runCatching {
        // The value of let is discarded, and only whether requestJson throws decides between
        // success and retry.
        client?.let {
            it.requestJson(url, JSONObject(json), Request.Method.POST)
        }
    }.also { client?.stop() }.fold(onSuccess = {
        client = null

        Result.success()
    }, onFailure = {
        Result.retry()
    })

    companion object {
        // Each call enqueues an independent request, so repeated token updates each schedule their
        // own registration. None of them replaces an earlier pending one.
        fun enqueueRegistration(context: Context, token: String) {
            WorkManager.getInstance(context)
                .enqueue(
                    OneTimeWorkRequest.Builder(SendRegistrationToServerWorker::class.java)
                        .setBackoffCriteria(
                            BackoffPolicy.EXPONENTIAL, 10, TimeUnit.MINUTES
                        ).setInputData(data(token)).setConstraints(
                            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                                .build()
                        ).build()
                )
        }

        // The push token is handed to the worker under the EXTRA_SUBJECT key.
        private fun data(token: String): Data =
            Data.Builder().putString(Intent.EXTRA_SUBJECT, token).build()
    }
}
