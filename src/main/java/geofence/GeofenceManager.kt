/*
 * Registers Play services geofences that drive offer refreshes from the device's last location. A
 * request holds one exit-only fence around that location plus enter fences around up to 99 offer
 * stores. Every registration and removal goes through the same broadcast PendingIntent aimed at
 * GeofenceBroadcastReceiver. updateGeofences checks location permission, removes the old fences,
 * saves the offers' messages in the background and adds the new request. Its async listeners then
 * set the shared-preferences flag that says whether offers must be requested again.
 */
package geofence

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.datastore.DataStoreRepository
import app.datastore.PermissionsKt.hasLocationPermission
import app.datastore.DevicePreferencesKt.setShouldRequestOffers
import com.dalverix.typerks.location.GeofenceBroadcastReceiver
import com.dalverix.typerks.models.LastLocation
import com.dalverix.typerks.models.offers.Offer
import com.dalverix.typerks.models.offers.OfferMessage
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import timber.log.Timber

class GeofenceManager(
    private val context: Context,
    private val scope: CoroutineScope
) {
    private val radius = 10000f // 10km
    private val maxDistance = 20116.8f // 12.5 miles
    private val client: GeofencingClient by lazy { LocationServices.getGeofencingClient(context) }
    /**
     * Request code 0 with the same intent gives the same PendingIntent on each call, so
     * removeGeofences matches the fences that addGeofences registered. On Android S and later it
     * is made mutable so the location service can attach the geofencing event to it.
     */
    private fun buildPendingIntent(): PendingIntent {
        val intent = Intent(client.applicationContext, GeofenceBroadcastReceiver::class.java)
        return PendingIntent.getBroadcast(
            client.applicationContext, 0, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            else
                PendingIntent.FLAG_UPDATE_CURRENT
        )
    }

    private fun buildGeofenceRequest(location: LastLocation, offers: List<Offer>): GeofencingRequest {
        val builder = GeofencingRequest.Builder()
        // Fences the device is already inside fire an enter event at once, which the exit-only
        // refresh fence ignores.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
        // add a refresh geofence around the current location that fires on exit
        builder.addGeofence(
            Geofence.Builder()
                .setRequestId("REFRESH_ID")
                .setCircularRegion(
                    location.latitude,
                    location.longitude,
                    maxDistance
                )
                // geofence does not automatically expire
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT)
                .build()
        )
        // Taking at most 99 offers keeps the request at 100 fences with the refresh fence. For
        // example, 150 offers leave fences for the first 99 only.
        val geofences = offers.let {
            if (offers.size > 99) offers.subList(0, 99) else offers
        }.map { offer ->
            Geofence.Builder()
                .setRequestId(offer.offerKey.toString())
                .setCircularRegion(
                    offer.store.physicalLocation.geolocation.lat,
                    offer.store.physicalLocation.geolocation.lon,
                    radius
                )
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER)
                .build()
        }
        builder.addGeofences(geofences)
        return builder.build()
    }

    /**
     * Clearing the flag after a successful add means offers are not fetched again until something
     * sets it back.
     */
    private val onAddSuccess: (Void?) -> Unit = {
        Timber.d("updateGeofences: Geofences added successfully")
        val sharedPreferences = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
        setShouldRequestOffers(sharedPreferences, false)
    }

    /**
     * Setting the flag on failure makes the next attempt request offers again.
     */
    private val onAddFailure: (Exception) -> Unit = {
        Timber.w("updateGeofences: Failed to add geofences ${it.localizedMessage}")
        val sharedPreferences = context.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)
        setShouldRequestOffers(sharedPreferences, true)
    }

    @Synchronized
    fun removeGeofences() {
        Timber.d("removeGeofences")
        // This drops every fence tied to the shared PendingIntent, and the returned Task is not
        // observed.
        client.removeGeofences(buildPendingIntent())
    }

    @SuppressLint("MissingPermission")
    fun updateGeofences(location: LastLocation, offers: List<Offer>) {
        Timber.d("updateGeofences")
        // With no permission, the existing fences and saved messages are left untouched.
        if (!hasLocationPermission(context)) {
            Timber.w("updateGeofences: Foreground location permissions not granted!")
            return
        }
        // remove the old geofences before adding the new ones
        removeGeofences()
        // save off the offer messages of the requested offers
        scope.launch {
            val offerMessages = offers.map { offer ->
                OfferMessage(
                    offer.title,
                    offer.value,
                    offer.offerKey,
                    offer.store.name,
                    offer.store.physicalLocation.locationKey
                )
            }
            DataStoreRepository(context).saveLastRequestedOfferMessages(offerMessages)
        }
        val geofenceRequest = buildGeofenceRequest(location, offers)
        val pendingIntent = buildPendingIntent()
        // Both listeners run later on the Task's result, after this method has returned.
        client.addGeofences(
            geofenceRequest,
            pendingIntent
        ).run {
            addOnSuccessListener(onAddSuccess)
            addOnFailureListener(onAddFailure)
        }
    }
}
