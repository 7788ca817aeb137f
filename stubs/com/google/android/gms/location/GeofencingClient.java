// Stand-in for com.google.android.gms.location.GeofencingClient (play-services-location, the GoogleApi
// form with getApplicationContext): geofences are kept and watched by LocationService.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;

import com.google.android.gms.tasks.Task;

public class GeofencingClient {
    private final Context context;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return context;
    }

    /**
     * Adds (or replaces, by request id) the geofences; their transitions are sent to pendingIntent,
     * which must be mutable. Fails with an ApiException carrying a GeofenceStatusCodes code.
     */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        return LocationService.get(context).addGeofences(request, pendingIntent);
    }

    /** Removes every geofence added with this PendingIntent. */
    public Task<Void> removeGeofences(PendingIntent pendingIntent) {
        return LocationService.get(context).removeGeofences(pendingIntent);
    }
}
