// Stand-in for com.google.android.gms.location.LocationAvailability (play-services-location). The
// stand-in fused service sends no availability updates, so a delivery intent never holds one.
package com.google.android.gms.location;

import android.content.Intent;

public final class LocationAvailability {
    static final String EXTRA_LOCATION_AVAILABILITY = "com.google.android.gms.location.EXTRA_LOCATION_AVAILABILITY";

    private LocationAvailability() {
    }

    public static boolean hasLocationAvailability(Intent intent) {
        return intent != null && intent.hasExtra(EXTRA_LOCATION_AVAILABILITY);
    }
}
