/*
 * Receives location updates and saves the newest fix to DataStore. When background location
 * permission is granted and the should-request-offers flag in shared_prefs is set, it clears the
 * flag and chains an offers request followed by geofence registration for that location.
 */
package com.dalverix.typerks.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.datastore.DataStoreRepository
import app.datastore.DevicePreferencesKt.getShouldRequestOffers
import app.datastore.PermissionsKt.hasBackgroundLocationPermission
import app.datastore.DevicePreferencesKt.setShouldRequestOffers
import com.dalverix.typerks.models.LastLocation
import com.dalverix.typerks.workers.AddGeofencesWorker
import com.dalverix.typerks.workers.RequestOffersWorker
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationResult
import androidx.work.WorkManager
import timber.log.Timber
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class LocationUpdateBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("onReceive location update")
        Timber.d("Has LocationResult?: ${LocationResult.hasResult(intent)}")
        Timber.d("Has LocationAvailability?: ${LocationAvailability.hasLocationAvailability(intent)}")
        val result = LocationResult.extractResult(intent)
        if(result == null) {
            Timber.e("Unable to extract location result")
            return
        }
        // Only the newest location in the batch is used. A result with no last location does
        // nothing.
        result.lastLocation?.let { location ->
            val latitude = location.latitude
            val longitude = location.longitude
            val lastLocation = LastLocation(latitude, longitude)

            // The save runs asynchronously on the IO dispatcher. The work enqueued below does not
            // wait for it, because it receives lastLocation directly.
            GlobalScope.launch(Dispatchers.IO){
                DataStoreRepository(context).saveLastLocation(lastLocation)
            }


            if (hasBackgroundLocationPermission(context)) {
                val sharedPreferences =
                    context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
                if (getShouldRequestOffers(sharedPreferences)) {
                    // The flag is cleared before enqueueing, so later updates skip the request
                    // until the flag is set true again.
                    setShouldRequestOffers(sharedPreferences, false)
                    val offersWorkChain = RequestOffersWorker.buildWorkRequest(lastLocation)
                    val geofenceWorkChain = AddGeofencesWorker.buildWorkRequest(lastLocation)
                    // then() starts geofence registration only after the offers request finishes
                    // successfully.
                    WorkManager.getInstance(context).beginWith(offersWorkChain)
                        .then(geofenceWorkChain).enqueue()
                }
            }
        }

    }

}
