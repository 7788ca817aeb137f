// Stand-in for com.google.android.gms.location.FusedLocationProviderClient (play-services-location):
// location updates fed by the platform LocationManager through LocationService.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.location.Location;
import android.os.Looper;

import com.google.android.gms.tasks.Task;

public class FusedLocationProviderClient {
    private final Context context;

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return context;
    }

    /** The newest location the platform knows (null result when none). */
    public Task<Location> getLastLocation() {
        return LocationService.get(context).getLastLocation();
    }

    /**
     * Each location is sent to callbackIntent as a LocationResult (LocationResult.extractResult);
     * the PendingIntent must be mutable. A second request with an equal PendingIntent replaces the first.
     */
    public Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
        return LocationService.get(context).requestLocationUpdates(request, callbackIntent);
    }

    /** Each location reaches callback.onLocationResult on looper (the calling thread's when null). */
    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        return LocationService.get(context).requestLocationUpdates(request, callback, looper);
    }

    public Task<Void> removeLocationUpdates(PendingIntent callbackIntent) {
        return LocationService.get(context).removeLocationUpdates(callbackIntent);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        return LocationService.get(context).removeLocationUpdates(callback);
    }
}
