/*
 * Holds the web screen's state and connects it to storage, push registration and location
 * tracking. The loading flag starts true and is cleared either by onPageLoaded on the main thread
 * or by markWebAppReady from another thread. Signed-in values go into the private shared_prefs
 * file, and then a registration job is queued with the current push token. Location tracking needs
 * setFusedLocationClient before startLocationUpdates. The positions it requests go to a broadcast
 * receiver rather than to this object, and LocationRepository reads the saved result back as a
 * flow.
 */
package viewmodel

import android.annotation.SuppressLint
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.datastore.DataStoreRepository
import app.datastore.DevicePreferencesKt.setMemberKey
import app.datastore.DevicePreferencesKt.setProgramKey
import app.datastore.DevicePreferencesKt.setProgramToken
import app.datastore.DevicePreferencesKt.setUserCvt
import app.datastore.PermissionsKt.hasBackgroundLocationPermission
import app.datastore.PermissionsKt.hasLocationPermission
import app.ui.LocationRequests
import com.dalverix.typerks.location.LocationUpdateBroadcastReceiver
import com.dalverix.typerks.models.AuthRegResponse
import com.dalverix.typerks.models.LastLocation
import com.dalverix.typerks.workers.SendRegistrationToServerWorker
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * The web screen's state: the page URL, the loading flag, the signed-in user's values and the
 * device location.
 */
class WebViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Set from outside; nothing in this class writes it.
     */
    val url = MutableLiveData<String?>()

    private val _loading = MutableLiveData(true)

    /**
     * True until the page has loaded or the web app says it is ready.
     */
    val loading: LiveData<Boolean> = _loading

    private val dataStoreRepository = DataStoreRepository(application)

    val locationRepository = LocationRepository(dataStoreRepository)

    /**
     * This is the file the tests seed and read as well, so the DevicePreferences setters and
     * getters here share one store with them.
     */
    private val sharedPreferences =
        application.getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)

    /**
     * Stays null until setFusedLocationClient is called; until then startLocationUpdates does
     * nothing.
     */
    private var fusedLocationClient: FusedLocationProviderClient? = null

    fun onPageLoaded() {
        // Uses setValue, so the caller must be on the main thread; markWebAppReady covers callers
        // on other threads.
        _loading.value = false
    }

    // The bridge calls this on the page's script thread, so the value is posted.
    fun markWebAppReady() {
        _loading.postValue(false)
    }

    /**
     * Stores the user's values, then registers the device; a registration needs the stored CVT.
     */
    fun saveAuthRegResponse(response: AuthRegResponse) {
        setUserCvt(sharedPreferences, response.userCVT)
        setProgramToken(sharedPreferences, response.programToken)
        setProgramKey(sharedPreferences, response.programKey)
        setMemberKey(sharedPreferences, response.memberKey)
        // The four values are set before the coroutine starts. The push token comes from a
        // Firebase task that is awaited, so the main thread is never blocked.
        viewModelScope.launch {
            val token = FirebaseMessaging.getInstance().token.await()
            // The registration is queued as a worker job, so it runs apart from this view model's
            // scope.
            SendRegistrationToServerWorker.enqueueRegistration(getApplication(), token)
        }
    }

    // From Q on, tracking needs the background permission as well.
    fun isTrackingAuthorized(): Boolean =
        hasLocationPermission(getApplication()) && hasBackgroundLocationPermission(getApplication())

    /**
     * Checks only the foreground location permission.
     */
    fun isTrackingAuthorizedLegacy(): Boolean = hasLocationPermission(getApplication())

    fun clearUserData() {
        viewModelScope.launch {
            // Runs in viewModelScope, so it is cancelled if the view model is cleared before the
            // clear ends.
            dataStoreRepository.clearDataStore()
        }
    }

    fun setFusedLocationClient(client: FusedLocationProviderClient) {
        fusedLocationClient = client
    }

    /**
     * Locations are delivered to LocationUpdateBroadcastReceiver, which saves them.
     */
    @SuppressLint("MissingPermission")
    fun startLocationUpdates() {
        val context: Context = getApplication()
        val intent = Intent(context, LocationUpdateBroadcastReceiver::class.java)
        // Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call, so a
        // repeat call replaces the earlier location request instead of adding one. From S on, the
        // intent must declare its mutability; it is mutable so the location service can attach
        // results to it.
        val pendingIntent = PendingIntent.getBroadcast(
            context, 0, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
            else
                PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Without a location permission the platform rejects this call with a SecurityException,
        // so check isTrackingAuthorized before calling.
        fusedLocationClient?.requestLocationUpdates(LocationRequests().createRequest(), pendingIntent)
    }

    /**
     * Nested, not inner, so it keeps no reference to the view model; it gets the store it reads as
     * a parameter.
     */
    class LocationRepository(dataStoreRepository: DataStoreRepository) {
        /**
         * The saved last location, each time it changes (the store also emits when other keys
         * change).
         */
        val locationFlow: Flow<LastLocation> =
            dataStoreRepository.getLastLocation().filterNotNull().distinctUntilChanged()
    }
}
