// Stand-in for com.google.android.gms.location.LocationCallback (play-services-location): receives
// the fused locations of a request made with a callback and a Looper.
package com.google.android.gms.location;

public class LocationCallback {
    public void onLocationResult(LocationResult result) {
    }
}
