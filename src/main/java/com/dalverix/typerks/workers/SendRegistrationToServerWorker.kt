package com.dalverix.typerks.workers

import a2.o_2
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
import datastore.getDeviceInfo
import datastore.getMemberKey
import datastore.getProgramKey
import datastore.getUserCvt
import datastore.requestJson
import com.dalverix.typerks.models.AndroidDeviceInfo
import logging.d
import org.json.JSONObject
import java.util.concurrent.TimeUnit

/**
 * Registers this device's info under the stored member. It runs only when a push token was passed
 * in and a CVT is stored.
 */
class SendRegistrationToServerWorker(
    appContext: Context, workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    private val membersUrl = "${ApiEnvironmentHolder.environment.memberApiUrl}/v1/members"
    private var client: o_2? = null

    override suspend fun doWork(): Result {
        d("doWork")

        // A missing token or CVT ends with success, so the work is finished and never retried.
        if (!validatePushToken()) {
            return Result.success()
        }

        val prefs: SharedPreferences =
            applicationContext.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)

        if (!validateCvt(prefs)) {
            return Result.success()
        }

        // Gives
        // membersUrl/{memberKey}/devices?access_token=token_without_limit&program_key={programKey},
        // and appendPath percent-encodes each segment.
        val url = buildUrl(prefs)
        val json = deviceInfoJson(prefs)
        client = b2.o_2.a(applicationContext)

        return sendRequest(url, json)
    }

    private fun validatePushToken(): Boolean {
        // Read under the same EXTRA_SUBJECT key that data() writes.
        if (inputData.getString(Intent.EXTRA_SUBJECT) == null) {
            d("Firebase push token absent")
            return false
        }
        return true
    }

    private fun validateCvt(prefs: SharedPreferences): Boolean {
        if (prefs.getUserCvt() == null) {
            d("User CVT absent")
            return false
        }
        return true
    }

    private fun buildUrl(prefs: SharedPreferences): String {
        val memberKey: String = prefs.getMemberKey()
        val programKey: String = prefs.getProgramKey()
        return listOf(memberKey, "devices")
            .fold(Uri.parse(membersUrl).buildUpon()) { builder, path -> builder.appendPath(path) }
            .appendQueryParameter("access_token", "token_without_limit")
            .appendQueryParameter("program_key", programKey)
            .build().toString()
    }

    private fun deviceInfoJson(prefs: SharedPreferences): String =
        JsonFactory.createJson().encodeToString(AndroidDeviceInfo.serializer(), prefs.getDeviceInfo())

    /**
     * Any exception yields retry, with exponential backoff starting at 10 minutes, and the client
     * is cleared only on success. With no client, nothing is sent and the result is success.
     */
    private suspend fun sendRequest(url: String, json: String): Result = runCatching {
        client?.let {
            it.requestJson(url, JSONObject(json))
        }
    }.fold(onSuccess = {
        client = null

        Result.success()
    }, onFailure = {
        Result.retry()
    })

    companion object {
        // Plain enqueue means each call adds a separate request. The request runs only while a
        // network is connected.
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
