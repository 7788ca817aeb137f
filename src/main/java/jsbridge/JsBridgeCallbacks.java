/*
 * Lists the eight calls the page can make, each taking one string. JsBridge forwards to an
 * implementation of this interface, so a new page call needs a method here and a matching
 * annotated method in JsBridge.
 */
package jsbridge;

import androidx.annotation.NonNull;

/**
 * What the page can ask of the app through the "Android" interface. Each method gets the string
 * the page passed; the page's script thread calls them, not the UI thread.
 */
public interface JsBridgeCallbacks {

    void storeUserDefaults(@NonNull String authRegResponse);

    void handlePostalCodeResponse(@NonNull String postalCodeResponse);

    void requestLocationPermissions(@NonNull String response);

    void checkTrackingPermissions(@NonNull String response);

    void logout(@NonNull String response);

    void requestViewDimensions(@NonNull String response);

    void requestNotificationPermissions(@NonNull String response);

    void onWebAppReady(@NonNull String response);
}
