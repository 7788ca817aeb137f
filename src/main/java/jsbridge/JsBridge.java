/*
 * Forwards each call the page makes on this object to the JsBridgeCallbacks method of the same
 * name with the same string, adding no logic of its own. All behaviour lives in the callbacks
 * object given at construction.
 */
package jsbridge;

import android.webkit.JavascriptInterface;

import androidx.annotation.NonNull;

/**
 * The object registered on the WebView as "Android". Only the @JavascriptInterface methods are
 * visible to the page; each hands the page's string to the callbacks.
 */
public final class JsBridge {

    /**
     * Fixed at construction, so one bridge always reports to the same callbacks object.
     */
    private final JsBridgeCallbacks callbacks;

    public JsBridge(@NonNull JsBridgeCallbacks callbacks) {
        this.callbacks = callbacks;
    }

    @JavascriptInterface
    public void storeUserDefaults(String authRegResponse) {
        callbacks.storeUserDefaults(authRegResponse);
    }

    @JavascriptInterface
    public void handlePostalCodeResponse(String postalCodeResponse) {
        callbacks.handlePostalCodeResponse(postalCodeResponse);
    }

    @JavascriptInterface
    public void requestLocationPermissions(String response) {
        callbacks.requestLocationPermissions(response);
    }

    @JavascriptInterface
    public void checkTrackingPermissions(String response) {
        callbacks.checkTrackingPermissions(response);
    }

    @JavascriptInterface
    public void logout(String response) {
        callbacks.logout(response);
    }

    @JavascriptInterface
    public void requestViewDimensions(String response) {
        callbacks.requestViewDimensions(response);
    }

    @JavascriptInterface
    public void requestNotificationPermissions(String response) {
        callbacks.requestNotificationPermissions(response);
    }

    @JavascriptInterface
    public void onWebAppReady(String response) {
        callbacks.onWebAppReady(response);
    }
}
