/*
 * Links a WebView and native code in both directions. attachBridge installs a
 * GeolocationChromeClient that forwards prompts to handleLocationPermissions. It also exposes a
 * JsBridge to page scripts as the global object "Android", whose callbacks save decoded auth data
 * through the view model, clear user data on logout and answer permission and dimension requests.
 * Answers go back as calls to fixed global JavaScript functions through evaluateJavascript, posted
 * to mainHandler because WebView methods must run on the UI thread. pushLocationUpdate sends
 * coordinates to window.geoCallback through a main-looper Handler.
 */
package webbridge;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.GeolocationPermissions;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalverix.typerks.models.AuthRegResponse;
import com.dalverix.typerks.models.LastLocation;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.firebase.messaging.FirebaseMessaging;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import kotlinx.serialization.SerializationException;

import timber.log.Timber;

import app.datastore.DevicePreferencesKt;
import app.datastore.JsonFactory;

import jsbridge.JsBridge;
import jsbridge.JsBridgeCallbacks;

import viewmodel.WebViewModel;

public final class WebViewBridge {

    public static final void attachBridge(
            @NonNull WebView webView,
            @NonNull WebViewModel viewModel,
            @NonNull SharedPreferences sharedPreferences,
            @NonNull Function2<? super String, ? super GeolocationPermissions.Callback, Unit> handleLocationPermissions,
            @NonNull Handler mainHandler
    ) {
        webView.setWebChromeClient(
                new GeolocationChromeClient(new GeolocationListener() {
                    @Override
                    public void showPrompt(
                            @Nullable String origin,
                            @Nullable GeolocationPermissions.Callback callback
                    ) {
                        // Every prompt reaches handleLocationPermissions, including ones with a
                        // null origin or callback, and the function's Unit result is ignored.
                        handleLocationPermissions.invoke(origin, callback);
                    }
                })
        );

        // Page scripts reach the bridge under the global name "Android", so renaming it breaks
        // every call from the web app.
        webView.addJavascriptInterface(
                new JsBridge(new JsBridgeCallbacks() {
                    // Decodes the auth/registration response sent by the web app
                    // and hands it to the view model
                    @Override
                    public void storeUserDefaults(@NonNull String authRegResponse) {
                        final AuthRegResponse response;
                        try {
                            // Malformed or mismatching JSON throws SerializationException, which
                            // is logged; the method then returns and the view model is left
                            // unchanged.
                            response = JsonFactory.createJson().decodeFromString(AuthRegResponse.Companion.serializer(), authRegResponse);
                        } catch (SerializationException e) {
                            Timber.e("Unable to decode AuthRegResponse from `storeUserDefaults`");
                            return;
                        }

                        viewModel.saveAuthRegResponse(response);
                    }

                    // The response is ignored
                    @Override
                    public void handlePostalCodeResponse(@NonNull String postalCodeResponse) {
                    }

                    // Asks for location permissions without an origin or callback
                    @Override
                    public void requestLocationPermissions(@NonNull String response) {
                        // Unlike WebView prompts, this request has no origin or callback to
                        // answer, so both are null. The response string is unused.
                        handleLocationPermissions.invoke(null, null);
                    }

                    @Override
                    public void checkTrackingPermissions(@NonNull String response) {
                        boolean permissionGranted;

                        // API level 29 and above use isTrackingAuthorized; older levels use the
                        // legacy check.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            permissionGranted = viewModel.isTrackingAuthorized();
                        } else {
                            permissionGranted = viewModel.isTrackingAuthorizedLegacy();
                        }

                        // permissionGranted is computed before posting, so the script reports the
                        // state at check time, not at run time.
                        mainHandler.post(() -> notifyTrackingPermissionsChoice(webView, permissionGranted));
                    }

                    // Clears the stored user values and the view model's user data,
                    // then resets the Firebase installation and messaging state
                    @Override
                    public void logout(@NonNull String response) {
                        // Three preference values are set to null before the view model clears its
                        // data.
                        DevicePreferencesKt.setUserCvt(sharedPreferences, null);
                        DevicePreferencesKt.setProgramToken(sharedPreferences, null);
                        DevicePreferencesKt.setMemberKey(sharedPreferences, null);
                        viewModel.clearUserData();
                        // Both Firebase calls return tasks that are not awaited, so logout returns
                        // before the deletions finish.
                        FirebaseInstallations.getInstance().delete();
                        FirebaseMessaging.getInstance().deleteToken();
                    }

                    @Override
                    public void requestViewDimensions(@NonNull String response) {
                        // The response string is unused and nothing is measured; the posted script
                        // is always the same.
                        mainHandler.post(() -> notifyViewDimensions(webView));
                    }

                    @Override
                    public void requestNotificationPermissions(@NonNull String response) {
                        // No permission state is read; the posted script always reports true.
                        mainHandler.post(() -> notifyNotificationsPermissions(webView));
                    }

                    @Override
                    public void onWebAppReady(@NonNull String response) {
                        // The response string is unused; only the view model is notified.
                        viewModel.markWebAppReady();
                    }
                }),
                "Android"
        );
    }


    /**
     * Example: false produces the script trackingPermissionsChoiceResult(false); which calls a
     * global function the page must define.
     */
    private static final void notifyTrackingPermissionsChoice(
            @NonNull WebView webView,
            boolean permissionGranted
    ) {
        webView.evaluateJavascript("trackingPermissionsChoiceResult(" + permissionGranted + ");", null);
    }

    private static final void notifyViewDimensions(
            @NonNull WebView webView
    ) {
        // Both offsets are always reported as 0
        webView.evaluateJavascript("getViewDimensionsResult({pixelsFromTop: 0, pixelsFromBottom: 0});", null);
    }

    private static final void notifyNotificationsPermissions(
            @NonNull WebView webView
    ) {
        webView.evaluateJavascript("notificationsPermissionsResult(true);", null);
    }

    /**
     * This can be called from any thread: the script is built on the caller's thread and evaluated
     * through a Handler on the main looper. Example: a latitude of 1.5 and a longitude of -2.0
     * appear in the script as latitude: 1.5 and longitude: -2.0.
     */
    public static final void pushLocationUpdate(@NonNull WebView view, @NonNull LastLocation location) {
        Timber.d("WTF JS " + location.getLatitude() + " " + location.getLongitude());
        // The guard makes the script do nothing when the page has not set window.geoCallback, and
        // the position object carries only a coords field with latitude and longitude.
        String script = "\n            if(window.geoCallback) {\n" +
                "                let position = {\n" +
                "                    coords: {\n" +
                "                        latitude: " + location.getLatitude() + ",\n" +
                "                        longitude: " + location.getLongitude() + "\n" +
                "                    }\n" +
                "                };\n" +
                "                window.geoCallback(position);\n" +
                "            }\n            ";

        new Handler(Looper.getMainLooper())
                .post(() -> {
                    evaluateScript(view, script);
                });
    }

    private static final void evaluateScript(WebView webView, String script) {
        webView.evaluateJavascript(script, null);
    }
}
