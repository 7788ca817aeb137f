// Stand-in for the geofence class Play services builds behind Geofence.Builder (ParcelableGeofence).
package com.google.android.gms.location;

final class CircularGeofence implements Geofence {
    private final String requestId;
    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int transitionTypes;
    private final long expirationTime;

    /**
     * Play services rejects transition types that hold none of enter, exit or dwell with an
     * IllegalArgumentException; this stub does not check transitionTypes and accepts any value, 0
     * included.
     */
    CircularGeofence(String requestId, double latitude, double longitude, float radius, int transitionTypes,
                     long expirationTime) {
        if (requestId == null || requestId.length() > 100) {
            throw new IllegalArgumentException("requestId is null or too long: " + requestId);
        }
        if (radius <= 0f) {
            throw new IllegalArgumentException("invalid radius: " + radius);
        }
        if (latitude > 90.0 || latitude < -90.0) {
            throw new IllegalArgumentException("invalid latitude: " + latitude);
        }
        if (longitude > 180.0 || longitude < -180.0) {
            throw new IllegalArgumentException("invalid longitude: " + longitude);
        }
        this.requestId = requestId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.transitionTypes = transitionTypes;
        this.expirationTime = expirationTime;
    }

    @Override
    public String getRequestId() {
        return requestId;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public float getRadius() {
        return radius;
    }

    @Override
    public int getTransitionTypes() {
        return transitionTypes;
    }

    @Override
    public long getExpirationTime() {
        return expirationTime;
    }

    @Override
    public String toString() {
        return "Geofence[" + requestId + " " + latitude + "," + longitude + " r=" + radius
                + " transitions=" + transitionTypes + "]";
    }
}
