// Stand-in for com.google.android.gms.location.GeofencingEvent (play-services-location): reads the
// geofence transition (or error) that the stand-in geofencing service put into the intent it sent
// to the geofences' PendingIntent.
package com.google.android.gms.location;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the Play services class, this stub has no getTriggeringLocation, so an event read here
 * gives no location for the transition.
 */
public final class GeofencingEvent {
    private static final String EXTRA_ERROR_CODE = "gms_error_code";
    private static final String EXTRA_TRANSITION = "com.google.android.location.intent.extra.transition";
    private static final String EXTRA_IDS = "com.google.android.location.intent.extra.geofence_list";
    private static final String EXTRA_LATITUDES = "com.google.android.location.intent.extra.geofence_latitudes";
    private static final String EXTRA_LONGITUDES = "com.google.android.location.intent.extra.geofence_longitudes";
    private static final String EXTRA_RADII = "com.google.android.location.intent.extra.geofence_radii";
    private static final String EXTRA_TYPES = "com.google.android.location.intent.extra.geofence_transition_types";
    private static final String EXTRA_EXPIRATIONS = "com.google.android.location.intent.extra.geofence_expirations";

    private final int errorCode;
    private final int geofenceTransition;
    private final List<Geofence> triggeringGeofences;

    private GeofencingEvent(int errorCode, int geofenceTransition, List<Geofence> triggeringGeofences) {
        this.errorCode = errorCode;
        this.geofenceTransition = geofenceTransition;
        this.triggeringGeofences = triggeringGeofences;
    }

    /** The event in the intent, or null when the intent holds no geofencing event. */
    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null || !(intent.hasExtra(EXTRA_ERROR_CODE) || intent.hasExtra(EXTRA_TRANSITION))) {
            return null;
        }
        int errorCode = intent.getIntExtra(EXTRA_ERROR_CODE, -1);
        int transition = intent.getIntExtra(EXTRA_TRANSITION, -1);
        if (transition != Geofence.GEOFENCE_TRANSITION_ENTER && transition != Geofence.GEOFENCE_TRANSITION_EXIT
                && transition != Geofence.GEOFENCE_TRANSITION_DWELL) {
            transition = -1;
        }
        List<Geofence> geofences = null;
        String[] ids = intent.getStringArrayExtra(EXTRA_IDS);
        if (ids != null) {
            double[] latitudes = intent.getDoubleArrayExtra(EXTRA_LATITUDES);
            double[] longitudes = intent.getDoubleArrayExtra(EXTRA_LONGITUDES);
            float[] radii = intent.getFloatArrayExtra(EXTRA_RADII);
            int[] types = intent.getIntArrayExtra(EXTRA_TYPES);
            long[] expirations = intent.getLongArrayExtra(EXTRA_EXPIRATIONS);
            geofences = new ArrayList<>();
            for (int i = 0; i < ids.length; i++) {
                geofences.add(new CircularGeofence(ids[i], latitudes[i], longitudes[i], radii[i], types[i], expirations[i]));
            }
        }
        return new GeofencingEvent(errorCode, transition, geofences);
    }

    /** The fill-in intent for a transition of the given geofences. */
    static Intent transitionIntent(int transition, List<Geofence> geofences) {
        int n = geofences.size();
        String[] ids = new String[n];
        double[] latitudes = new double[n];
        double[] longitudes = new double[n];
        float[] radii = new float[n];
        int[] types = new int[n];
        long[] expirations = new long[n];
        for (int i = 0; i < n; i++) {
            Geofence geofence = geofences.get(i);
            ids[i] = geofence.getRequestId();
            latitudes[i] = geofence.getLatitude();
            longitudes[i] = geofence.getLongitude();
            radii[i] = geofence.getRadius();
            types[i] = geofence.getTransitionTypes();
            expirations[i] = geofence.getExpirationTime();
        }
        return new Intent()
                .putExtra(EXTRA_TRANSITION, transition)
                .putExtra(EXTRA_IDS, ids)
                .putExtra(EXTRA_LATITUDES, latitudes)
                .putExtra(EXTRA_LONGITUDES, longitudes)
                .putExtra(EXTRA_RADII, radii)
                .putExtra(EXTRA_TYPES, types)
                .putExtra(EXTRA_EXPIRATIONS, expirations);
    }

    /** The fill-in intent that reports a geofencing error. */
    static Intent errorIntent(int errorCode) {
        return new Intent().putExtra(EXTRA_ERROR_CODE, errorCode);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getGeofenceTransition() {
        return geofenceTransition;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
