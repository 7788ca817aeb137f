// Stand-in for com.google.android.gms.location.LocationSettingsResponse (play-services-location): the
// result of a successful SettingsClient.checkLocationSettings.
package com.google.android.gms.location;

public final class LocationSettingsResponse {
    LocationSettingsResponse() {
    }
}
