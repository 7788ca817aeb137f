// Stand-in for com.google.android.gms.location.SettingsClient (play-services-location): checks the
// device's location settings against location requests (see LocationService.checkSettings).
package com.google.android.gms.location;

import android.content.Context;

import com.google.android.gms.tasks.Task;

public class SettingsClient {
    private final Context context;

    SettingsClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Succeeds when the settings satisfy the requests; otherwise fails with a ResolvableApiException
     * (status RESOLUTION_REQUIRED) whose resolution opens the system's location settings.
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request) {
        return LocationService.get(context).checkSettings(request);
    }
}
