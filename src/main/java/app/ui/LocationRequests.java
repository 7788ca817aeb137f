/*
 * Builds a high-accuracy location request asking for updates every 60000 ms, accepting them as
 * often as every 30000 ms, and letting delivery wait up to 120000 ms so updates may arrive
 * batched.
 */
package app.ui;

import com.google.android.gms.location.LocationRequest;

import java.util.concurrent.TimeUnit;

public final class LocationRequests {
   public final LocationRequest createRequest() {
      LocationRequest request = LocationRequest.create();
      request.setInterval(TimeUnit.SECONDS.toMillis(60L));
      request.setFastestInterval(TimeUnit.SECONDS.toMillis(30L));
      request.setMaxWaitTime(TimeUnit.MINUTES.toMillis(2L));
      request.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
      return request;
   }
}
