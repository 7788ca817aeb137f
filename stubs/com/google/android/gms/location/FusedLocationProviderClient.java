// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location):
// location updates fed by the platform LocationManager through LocationService.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Each location is sent to callbackIntent as a LocationResult (LocationResult.extractResult);
     * the PendingIntent must be mutable. A second request with an equal PendingIntent replaces the first.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
        return LocationService.get(context).requestLocationUpdates(request, callbackIntent);
    }
}
