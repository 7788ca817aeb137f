/*
 * Turns Volley's callback-style requests into suspend functions. Each function builds a request
 * whose success and error listeners resume one cancellable continuation. It then tags the request
 * with its url, adds it to the queue and ties coroutine cancellation to cancelAll on that tag.
 * From Java, both appear as static methods of ApiRequestsKt that take the RequestQueue as their
 * first argument.
 */
@file:JvmName("ApiRequestsKt")

package app.datastore

import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.android.volley.toolbox.StringRequest
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import timber.log.Timber
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Suspends until the queue delivers a response or an error. An error resumes the caller with
 * that error as a failure. Both listeners resume the same continuation, which must happen only
 * once. method defaults to GET and headers to none.
 */
suspend fun RequestQueue.requestJson(
    url: String,
    body: JSONObject,
    method: Int = Request.Method.GET,
    headers: Map<String, String>? = null
): JSONObject = suspendCancellableCoroutine { continuation ->
    val listener = Response.Listener<JSONObject> { response ->
        continuation.resume(response)
    }
    // Logs the message, then resumes with the VolleyError itself, so the suspended caller sees it
    // thrown.
    val errorListener = Response.ErrorListener { error ->
        Timber.e(error.localizedMessage)
        continuation.resumeWithException(error)
    }
    // The anonymous subclass exists only to override getHeaders. Body, method, url and listeners
    // go to the JsonObjectRequest constructor unchanged.
    val jsonObjectRequest = object : JsonObjectRequest(method, url, body, listener, errorListener) {
        // Merges the extra headers over the default ones
        override fun getHeaders(): Map<String, String> {
            // With no extra headers, the defaults are returned as they are.
            val extraHeaders = headers ?: return super.getHeaders()
            // On a key clash the extra value wins because the right-hand map of + overrides. For
            // example, default {Accept=a} plus extra {Accept=b} gives {Accept=b}.
            val defaultHeaders = super.getHeaders()
            // The merged result is copied into a new HashMap rather than returned as the merge
            // result itself.
            return HashMap(defaultHeaders + extraHeaders)
        }
    }
    // The url set here is the same value later passed to requestQueue.cancelAll on cancellation.
    // The two must stay equal.
    jsonObjectRequest.setTag(url)
    // Because the tag is the url itself, cancelling one call also cancels any other queued request
    // whose tag equals the same url.
    add(jsonObjectRequest)
    // Cancels the queued request when the coroutine is cancelled. Registered before suspending,
    // so a cancelled coroutine also drops its queued request.
    continuation.invokeOnCancellation { cancelAll(url) }
}

/**
 * Same flow as requestJson, but it yields the response body as a String and sends no request
 * body or extra headers. method defaults to GET.
 */
suspend fun RequestQueue.requestString(url: String, method: Int = Request.Method.GET): String =
    suspendCancellableCoroutine { continuation ->
        val listener = Response.Listener<String> { response ->
            continuation.resume(response)
        }
        // Same error path as requestJson: the error is logged, then thrown to the suspended
        // caller.
        val errorListener = Response.ErrorListener { error ->
            Timber.e(error.localizedMessage)
            continuation.resumeWithException(error)
        }
        // Uses the four-argument constructor, so the request carries neither a body nor extra
        // headers.
        val request = StringRequest(method, url, listener, errorListener)
        // This tag must match the url given to requestQueue.cancelAll on cancellation.
        request.setTag(url)
        add(request)
        // Cancels the queued request when the coroutine is cancelled
        continuation.invokeOnCancellation { cancelAll(url) }
    }
