/*
 * Receives a geolocation prompt's origin and callback; either may be null.
 */
package webbridge;

import android.webkit.GeolocationPermissions;

import androidx.annotation.Nullable;

public interface GeolocationListener {

    public void showPrompt(
            @Nullable String origin,
            @Nullable GeolocationPermissions.Callback callback
    );
}
