/*
 * Handles geofence broadcasts. On entry, it matches the triggering geofences to the stored offer
 * messages by offer key and enqueues a worker to send the matched offers. On exit, it reads the
 * last saved location and chains an offers request followed by new geofence registration for that
 * point. The work runs in a GlobalScope coroutine because the DataStore reads use the suspending
 * first().
 */
package com.dalverix.typerks.location

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.datastore.DataStoreRepository
import com.dalverix.typerks.workers.AddGeofencesWorker
import com.dalverix.typerks.workers.RequestOffersWorker
import com.dalverix.typerks.workers.SendMessageRequestToServerWorker
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingEvent
import androidx.work.WorkManager
import timber.log.Timber
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class GeofenceBroadcastReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        Timber.d("onReceive")
        // Get geofence event from intent
        val geofencingEvent = GeofencingEvent.fromIntent(intent)
        // An intent that yields no geofencing event is ignored without logging.
        if(geofencingEvent == null) return
        if (geofencingEvent.hasError()) {
            // An error event is logged with its readable status string, and no work is enqueued.
            val errorMessage =
                GeofenceStatusCodes.getStatusCodeString(geofencingEvent.errorCode)
            Timber.e(errorMessage)
            return
        }
        GlobalScope.launch {
            // If no stored offer list exists, an empty list is used, so an enter event finds no
            // matches and stops at the empty check below.
            val offers = DataStoreRepository(context).getLastRequestedOfferMessages().first() ?: emptyList()
            val triggeringGeofences: List<Geofence> = geofencingEvent.triggeringGeofences ?: return@launch
            val geofenceTransition = geofencingEvent.geofenceTransition
            when(geofenceTransition) {
                Geofence.GEOFENCE_TRANSITION_ENTER -> {
                    Timber.d("Entering offer zone")

                    // Each geofence's request ID is compared to the offer key as a string, and
                    // geofences with no matching offer are dropped. For example, IDs "12" and "99"
                    // with only offer 12 stored give one offer.
                    val triggeredOffers = triggeringGeofences
                        .mapNotNull { triggeringGeofence ->
                            offers.find { offerMessage -> "${offerMessage.offerKey}" == triggeringGeofence.requestId }
                        }

                    if (triggeredOffers.isEmpty()) {
                        Timber.d("Offers list for triggering geofences is empty")
                        return@launch
                    }
                    SendMessageRequestToServerWorker.enqueueWork(context, triggeredOffers)
                }
                Geofence.GEOFENCE_TRANSITION_EXIT -> {
                    Timber.d("Exiting refresh zone")
                    val location = DataStoreRepository(context).getLastLocation().first()
                    // If no location has been saved, nothing is refreshed on exit.
                    if (location != null) {
                        val offersWorkChain = RequestOffersWorker.buildWorkRequest(location)
                        val geofencesWorkChain = AddGeofencesWorker.buildWorkRequest(location)
                        // then() starts geofence registration only after the offers request
                        // finishes successfully.
                        WorkManager.getInstance(context)
                            .beginWith(offersWorkChain).then(geofencesWorkChain).enqueue()
                    }
                }
                else -> Timber.d("geofence transition was not an enter or an exit: ${geofencingEvent.geofenceTransition}")
            }
        }
    }



}
