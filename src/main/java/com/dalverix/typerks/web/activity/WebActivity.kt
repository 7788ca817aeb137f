/*
 * Hosts a WebView screen that turns the page's geolocation requests into Android runtime
 * permission requests and feeds device locations back into the page. onCreate must run first: it
 * loads the "url" extra into the view model, gives the view model a fused location client,
 * registers the settings-resolution launcher and attaches the JavaScript bridge with
 * handleLocationPermissions as its geolocation handler. Each onStart registers a local receiver
 * for notification broadcasts and checks location settings, which can lead to updateLocation
 * starting view-model updates. Locations then flow from the view model's repository back to the
 * page through WebViewBridge. Permission requests park a callback in a field, and
 * onRequestPermissionsResult later picks it by request code.
 */
package com.dalverix.typerks.web.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.IntentSender
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.GeolocationPermissions
import android.webkit.WebView
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.whenStarted
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.datastore.ApiEnvironmentHolder
import app.datastore.PermissionsKt.allGranted
import app.datastore.DevicePreferencesKt.getProgramKey
import app.datastore.DevicePreferencesKt.getUserCvt
import app.datastore.PermissionsKt.hasBackgroundLocationPermission
import app.datastore.PermissionsKt.hasLocationPermission
import app.datastore.PermissionsKt.showBackgroundPermissionAlert
import app.ui.ActionDialog
import app.ui.LocationRequests
import app.ui.binding.WebBinding
import com.dalverix.typerks.activities.BaseActivity
import com.dalverix.usadiscountclub.R
import com.google.android.gms.location.LocationServices
import geofence.LocationSettingsChecker
import timber.log.Timber
import kotlinx.coroutines.launch
import webbridge.WebViewBridge
import viewmodel.WebViewModel

class WebActivity : BaseActivity() {
    /**
     * Assigned in onCreate because registerForActivityResult must be called before the activity
     * reaches STARTED; requestLocationUpdates, run from onStart, depends on it being initialised.
     */
    private lateinit var locationResolutionLauncher: ActivityResultLauncher<IntentSenderRequest>
    /**
     * Pending callbacks, stored when a system permission request is issued and later called from
     * onRequestPermissionsResult with whether every requested permission was granted.
     */
    private var backgroundLocationCallback: ((Boolean) -> Unit)? = null
    private var fineLocationCallback: ((Boolean) -> Unit)? = null

    /**
     * Request codes that onRequestPermissionsResult uses to route results; the background code is
     * also passed to showBackgroundPermissionAlert.
     */
    private val fineLocationRequestCode = 1
    private val backgroundLocationRequestCode = 2

    private lateinit var binding: WebBinding

    private val viewModel: WebViewModel by viewModels()

    private lateinit var webView: WebView

    private lateinit var sharedPreferences: SharedPreferences

    private lateinit var notificationBroadcastReceiver: BroadcastReceiver

    /**
     * Set by updateLocation and cleared when a location arrives, so at most one
     * startLocationUpdates call is outstanding until the flow emits.
     */
    private var locationUpdating = false

    private fun createLocationResolutionLauncher(): ActivityResultLauncher<IntentSenderRequest> {
        return registerForActivityResult(
            ActivityResultContracts.StartIntentSenderForResult()
        ) { result: ActivityResult ->
            onLocationSettingsResult(result)
        }
    }

    /**
     * RESULT_OK means the user accepted the settings change, so updateLocation runs again;
     * RESULT_CANCELED is only logged and any other code does nothing.
     */
    private fun onLocationSettingsResult(result: ActivityResult) {
        when (result.resultCode) {
            Activity.RESULT_OK -> {
                Timber.i("All required changes were made for location services")
                updateLocation()
            }

            Activity.RESULT_CANCELED -> {
                Timber.e("Location services not satisfied")
            }
        }
    }

    /**
     * For each "firebase-notification" broadcast, shows an ActionDialog whose action lambda
     * receives a target and loads an authorized URL for it; with no stored cvt, the lambda returns
     * and nothing loads.
     */
    private fun createNotificationReceiver(): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                val dialog = ActionDialog()
                dialog.showDialog(
                    this@WebActivity, intent
                ) { target ->
                    val cvt = getUserCvt(sharedPreferences) ?: return@showDialog
                    // The map is mutable so that program_key is added only when one is stored; for
                    // example, cvt "a" and target "/x" give {cvt=a, target_url=/x}, plus
                    // program_key when present.
                    val params = mutableMapOf("cvt" to cvt, "target_url" to target)
                    getProgramKey(sharedPreferences)
                        ?.let { params.put("program_key", it) }
                    val url = ApiEnvironmentHolder.getEnvironment().getAuthorizedUrl(params)
                    webView.loadUrl(url)
                }
            }
        }
    }

    /**
     * Background location is a separate permission only from API 29 (Q); below that, or when it is
     * already held, the callback gets true at once. Otherwise the callback waits for the
     * request-code-2 result, and the request goes through showBackgroundPermissionAlert when a
     * rationale is due.
     */
    private fun requestBackgroundLocation(callback: ((Boolean) -> Unit)?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (!hasBackgroundLocationPermission(this)) {
                val shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(
                    this, Manifest.permission.ACCESS_BACKGROUND_LOCATION
                )
                backgroundLocationCallback = callback
                if (shouldShowRationale) {
                    showBackgroundPermissionAlert(
                        this, backgroundLocationRequestCode
                    )
                } else {
                    ActivityCompat.requestPermissions(
                        this,
                        arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION),
                        backgroundLocationRequestCode
                    )
                }
                return
            }
        }

        callback?.invoke(true)
    }

    /**
     * Forwards allGranted over the grant results to the stored background callback, if one is set.
     */
    private fun onBackgroundPermissionResult(grantResults: IntArray) {
        val permissionGranted = allGranted(grantResults)
        backgroundLocationCallback?.invoke(permissionGranted)
    }

    /**
     * Already holding location permission answers true synchronously; otherwise both coarse and
     * fine are requested, behind a rationale dialog if either permission needs one.
     */
    private fun requestLocationPermissions(callback: (Boolean) -> Unit) {
        if (hasLocationPermission(this)) {
            callback(true)
            return
        }

        fineLocationCallback = callback
        val permissions = arrayOf(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) || ActivityCompat.shouldShowRequestPermissionRationale(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
        ) {
            // The system request runs when the rationale dialog's R.string.next button is tapped.
            AlertDialog.Builder(this).setMessage(getString(R.string.location_permission_rationale))
                .setPositiveButton(getString(R.string.next)) { _, _ ->
                    ActivityCompat.requestPermissions(this, permissions, fineLocationRequestCode)
                }.create().show()
            return
        }

        ActivityCompat.requestPermissions(this, permissions, fineLocationRequestCode)
    }

    /**
     * On a grant, the settings check starts before the callback runs, so updates begin even when
     * the request came from the web page.
     */
    private fun onLocationPermissionResult(grantResults: IntArray) {
        val permissionGranted = allGranted(grantResults)
        if (permissionGranted) {
            requestLocationUpdates()
        }
        fineLocationCallback?.invoke(permissionGranted)
    }

    /**
     * GeolocationPermissions.Callback.invoke takes origin, allow and retain, and both flags get
     * the background result. On Android 10 with fine location granted but background denied, the
     * page therefore receives invoke(origin, false, false).
     */
    private fun handleLocationPermissions(origin: String?, callback: GeolocationPermissions.Callback?) {
            Timber.i("WTF HandleLocationPermissions")
        requestLocationPermissions { hasFine ->
            if (hasFine) {
                requestBackgroundLocation { hasBackground ->
                    val allowed = hasBackground
                    callback?.invoke(origin, allowed, allowed)
                }
            } else {
                callback?.invoke(origin, false, false)
            }
        }
    }

    /**
     * whenStarted runs the collection only while the lifecycle is at least STARTED; each emission
     * clears the locationUpdating guard and pushes the location into the page.
     */
    private fun listenForLocationUpdates() {
        this@WebActivity.lifecycleScope.launch {
            whenStarted {
                viewModel.locationRepository.locationFlow.collect { location ->
                    Timber.i("WTF GOt last location")
                    locationUpdating = false
                    WebViewBridge.pushLocationUpdate(webView, location)
                }
            }
        }
    }

    /**
     * Paired with unregisterNotificationReceiver in onStop, so notification dialogs appear only
     * while the activity is started.
     */
    private fun registerNotificationReceiver() {
        val manager = LocalBroadcastManager.getInstance(this)
        val filter = IntentFilter()
        filter.addAction("firebase-notification")
        manager.registerReceiver(notificationBroadcastReceiver, filter)
    }

    /**
     * Bridge calls are given a main-looper Handler, and page geolocation prompts go to
     * handleLocationPermissions.
     */
    private fun setupWebView() {
        WebViewBridge.attachBridge(
            webView,
            viewModel,
            sharedPreferences,
            this::handleLocationPermissions,
            Handler(Looper.getMainLooper())
        )
    }

    private fun unregisterNotificationReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(notificationBroadcastReceiver)
    }

    /**
     * On success, updates start through updateLocation. On failure with an exception, the
     * resolution dialog is launched and its result returns in onLocationSettingsResult. A failure
     * without an exception does nothing.
     */
    private fun requestLocationUpdates() {
        LocationSettingsChecker().checkSettings(
            applicationContext,
            LocationRequests().createRequest()
        ) { isSuccessful, apiException ->
            if (isSuccessful) {
                Timber.i("WTF updating foreground location")
                updateLocation()
            } else if (apiException != null) {
                try {
                    locationResolutionLauncher.launch(
                        IntentSenderRequest.Builder(apiException.resolution).build()
                    )
                } catch (e: IntentSender.SendIntentException) {
                    Timber.e("Location settings resolution failed!")
                }
            }
        }
    }

    /**
     * The lint suppression relies on the hasLocationPermission check below, which returns early
     * when permission is missing.
     */
    @SuppressLint("MissingPermission")
    private fun updateLocation() {
        Timber.i("WTF BEFORE Updating location")
        if (!hasLocationPermission(this@WebActivity) || locationUpdating) return
        Timber.i("WTF AFTER Updating location")
        locationUpdating = true
        viewModel.startLocationUpdates()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = WebBinding.inflate(layoutInflater).apply {
            lifecycleOwner = this@WebActivity
            viewModel = this@WebActivity.viewModel
        }

        setContentView(binding.root)

        webView = binding.webView

        // The page URL comes from the launching intent's "url" extra and may be null.
        viewModel.url.value = intent?.getStringExtra("url")

        // The client must be set before any startLocationUpdates call, which can first happen from
        // onStart, after this.
        viewModel.setFusedLocationClient(LocationServices.getFusedLocationProviderClient(this@WebActivity))

        locationResolutionLauncher = createLocationResolutionLauncher()

        sharedPreferences = getSharedPreferences("shared_prefs", Context.MODE_PRIVATE)

        notificationBroadcastReceiver = createNotificationReceiver()

        setupWebView()

        listenForLocationUpdates()
    }


    /**
     * super runs first; request codes other than the two defined ones are ignored.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String?>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            fineLocationRequestCode -> {
                onLocationPermissionResult(grantResults)
            }
            backgroundLocationRequestCode -> {
                onBackgroundPermissionResult(grantResults)
            }
        }
    }

    /**
     * Each start re-checks settings; the locationUpdating guard in updateLocation keeps repeated
     * starts from stacking update requests.
     */
    override fun onStart() {
        super.onStart()
        Timber.i("WTF onStart")
        registerNotificationReceiver()
        requestLocationUpdates()
    }

    override fun onStop() {
        super.onStop()
        Timber.i("WTF onStop")
        unregisterNotificationReceiver()
    }
}
