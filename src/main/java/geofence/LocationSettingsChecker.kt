/*
 * Wraps the Play services settings client. It builds a settings request from one LocationRequest,
 * asks the client asynchronously, and reports the outcome through a plain Kotlin callback instead
 * of a Task.
 */
package geofence

import android.content.Context
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest

class LocationSettingsChecker {
    /**
     * Asks whether the device's location settings satisfy the request. The callback gets
     * (true, null) when they do, (false, exception) when the user can change them through the
     * exception's resolution, and (false, null) on any other failure.
     */
    fun checkSettings(
        context: Context,
        request: LocationRequest,
        callback: (isSuccessful: Boolean, apiException: ResolvableApiException?) -> Unit
    ) {
        // The settings request holds just this one LocationRequest, so only its needs are checked.
        val settingsRequest = LocationSettingsRequest.Builder().addLocationRequest(request).build()
        // Returns at once. The callback runs later from the Task's completion listener, which Task
        // runs on the main thread when no executor is given.
        LocationServices.getSettingsClient(context).checkLocationSettings(settingsRequest)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    callback(true, null)
                } else {
                    // as? gives null both for a failure whose exception is of another type and for
                    // a missing exception.
                    callback(false, task.exception as? ResolvableApiException)
                }
            }
    }
}
