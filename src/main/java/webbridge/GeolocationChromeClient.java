/*
 * Forwards WebView geolocation permission prompts to a GeolocationListener, passing the origin and
 * callback through unchanged.
 */
package webbridge;

import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class GeolocationChromeClient extends WebChromeClient {

    private final GeolocationListener listener;

    public GeolocationChromeClient(@NonNull GeolocationListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(
            @Nullable String origin,
            @Nullable GeolocationPermissions.Callback callback
    ) {
        // The superclass handler runs first; the listener then gets the same origin and callback,
        // either of which may be null.
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        listener.showPrompt(origin, callback);
    }
}
