// Stand-in for the Google Play services location service, the device service behind
// FusedLocationProviderClient, GeofencingClient and SettingsClient. It runs in the app's process on
// the platform LocationManager (one instance per application): platform locations become
// LocationResults for the app's requests, geofence enter/exit is worked out from distances, and the
// settings check reads the enabled providers.
package com.google.android.gms.location;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class LocationService {
    /** Play services' limit of active geofences per app. */
    private static final int MAX_GEOFENCES = 100;
    private static final String FUSED_PROVIDER = "fused";

    private static LocationService instance;

    static synchronized LocationService get(Context context) {
        Context application = context.getApplicationContext();
        if (instance == null || instance.context != application) {
            instance = new LocationService(application);
        }
        return instance;
    }

    private static final class Fence {
        final Geofence geofence;
        final PendingIntent intent;
        final int initialTrigger;
        /** Null until a location has been checked against this fence. */
        Boolean inside;

        Fence(Geofence geofence, PendingIntent intent, int initialTrigger) {
            this.geofence = geofence;
            this.intent = intent;
            this.initialTrigger = initialTrigger;
        }
    }

    private final Context context;
    private final LocationManager manager;
    private final Map<PendingIntent, LocationListener> updates = new HashMap<>();
    private final Map<String, Fence> fences = new LinkedHashMap<>();
    private final List<LocationListener> fenceListeners = new ArrayList<>();

    private LocationService(Context context) {
        this.context = context;
        this.manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    // Fused location: every platform location (the passive provider sees them all) is delivered.

    synchronized Task<Void> requestLocationUpdates(LocationRequest request, PendingIntent callbackIntent) {
        requireLocationPermission();
        stopUpdates(callbackIntent);
        LocationListener listener = location -> {
            if (!locationOn()) {
                return;
            }
            Location fused = new Location(location);
            fused.setProvider(FUSED_PROVIDER);
            LocationResult result = LocationResult.create(Collections.singletonList(fused));
            try {
                callbackIntent.send(context, 0, new Intent().putExtra(LocationResult.EXTRA_LOCATION_RESULT, result));
            } catch (PendingIntent.CanceledException e) {
                // A canceled PendingIntent ends its request.
                stopUpdates(callbackIntent);
            }
        };
        updates.put(callbackIntent, listener);
        // Only the passive provider is asked, so locations arrive only when something else on the
        // device requests them; Play services instead turns providers on itself to meet the
        // request's priority and interval.
        manager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0L, 0f, listener, Looper.getMainLooper());
        return Tasks.forResult(null);
    }

    private synchronized void stopUpdates(PendingIntent callbackIntent) {
        LocationListener listener = updates.remove(callbackIntent);
        if (listener != null) {
            manager.removeUpdates(listener);
        }
    }

    // Geofencing.

    synchronized Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION)
                || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && !granted(Manifest.permission.ACCESS_BACKGROUND_LOCATION))) {
            return failed(GeofenceStatusCodes.GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION);
        }
        if (!locationOn()) {
            return failed(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE);
        }
        Set<String> ids = new HashSet<>(fences.keySet());
        for (Geofence geofence : request.getGeofences()) {
            ids.add(geofence.getRequestId());
        }
        if (ids.size() > MAX_GEOFENCES) {
            return failed(GeofenceStatusCodes.GEOFENCE_TOO_MANY_GEOFENCES);
        }
        List<Fence> added = new ArrayList<>();
        for (Geofence geofence : request.getGeofences()) {
            Fence fence = new Fence(geofence, intent, request.getInitialTrigger());
            fences.put(geofence.getRequestId(), fence);
            added.add(fence);
        }
        watchFences();
        Location here = lastKnownLocation();
        if (here != null) {
            update(added, here);
        }
        return Tasks.forResult(null);
    }

    synchronized Task<Void> removeGeofences(PendingIntent intent) {
        fences.values().removeIf(fence -> fence.intent.equals(intent));
        if (fences.isEmpty()) {
            unwatchFences();
        }
        return Tasks.forResult(null);
    }

    private final class FenceListener implements LocationListener {
        private final String provider;

        FenceListener(String provider) {
            this.provider = provider;
        }

        @Override
        public void onLocationChanged(Location location) {
            // The passive provider gets every location; the others are watched for being switched off.
            if (LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                onFenceLocation(location);
            }
        }

        @Override
        public void onProviderDisabled(String disabled) {
            onLocationTurnedOff();
        }
    }

    private void watchFences() {
        if (!fenceListeners.isEmpty()) {
            return;
        }
        List<String> providers = manager.getAllProviders();
        for (String provider : new String[]{LocationManager.PASSIVE_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (providers.contains(provider)) {
                LocationListener listener = new FenceListener(provider);
                fenceListeners.add(listener);
                manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            }
        }
    }

    private void unwatchFences() {
        for (LocationListener listener : fenceListeners) {
            manager.removeUpdates(listener);
        }
        fenceListeners.clear();
    }

    private synchronized void onFenceLocation(Location location) {
        if (locationOn()) {
            update(new ArrayList<>(fences.values()), location);
        }
    }

    /** With location off, Play services drops all geofences and tells each PendingIntent. */
    private synchronized void onLocationTurnedOff() {
        if (fences.isEmpty() || locationOn()) {
            return;
        }
        Set<PendingIntent> intents = new LinkedHashSet<>();
        for (Fence fence : fences.values()) {
            intents.add(fence.intent);
        }
        fences.clear();
        unwatchFences();
        for (PendingIntent intent : intents) {
            try {
                intent.send(context, 0, GeofencingEvent.errorIntent(GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE));
            } catch (PendingIntent.CanceledException ignored) {
                // Nobody to tell.
            }
        }
    }

    /** Checks the fences against a location and sends the transitions, grouped by PendingIntent. */
    private void update(List<Fence> candidates, Location location) {
        long now = SystemClock.elapsedRealtime();
        Map<PendingIntent, List<Geofence>> entered = new LinkedHashMap<>();
        Map<PendingIntent, List<Geofence>> exited = new LinkedHashMap<>();
        for (Fence fence : candidates) {
            Geofence geofence = fence.geofence;
            long expiration = geofence.getExpirationTime();
            // An expired fence is dropped only when a location is checked against it, whereas Play
            // services removes it at its expiration time.
            if (expiration != Geofence.NEVER_EXPIRE && now >= expiration) {
                fences.remove(geofence.getRequestId(), fence);
                continue;
            }
            float[] distance = new float[1];
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    geofence.getLatitude(), geofence.getLongitude(), distance);
            boolean inside = distance[0] <= geofence.getRadius();
            int types = geofence.getTransitionTypes();
            boolean enter;
            boolean exit;
            if (fence.inside == null) {
                // Dwell is never sent: INITIAL_TRIGGER_DWELL and GEOFENCE_TRANSITION_DWELL are not
                // handled, while Play services reports dwell after a fence's loitering delay.
                enter = inside && (fence.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0;
                exit = !inside && (fence.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_EXIT) != 0;
            } else {
                enter = inside && !fence.inside;
                exit = !inside && fence.inside;
            }
            fence.inside = inside;
            if (enter && (types & Geofence.GEOFENCE_TRANSITION_ENTER) != 0) {
                entered.computeIfAbsent(fence.intent, key -> new ArrayList<>()).add(geofence);
            } else if (exit && (types & Geofence.GEOFENCE_TRANSITION_EXIT) != 0) {
                exited.computeIfAbsent(fence.intent, key -> new ArrayList<>()).add(geofence);
            }
        }
        send(Geofence.GEOFENCE_TRANSITION_ENTER, entered);
        send(Geofence.GEOFENCE_TRANSITION_EXIT, exited);
        if (fences.isEmpty()) {
            unwatchFences();
        }
    }

    private void send(int transition, Map<PendingIntent, List<Geofence>> byIntent) {
        for (Map.Entry<PendingIntent, List<Geofence>> entry : byIntent.entrySet()) {
            PendingIntent intent = entry.getKey();
            try {
                intent.send(context, 0, GeofencingEvent.transitionIntent(transition, entry.getValue()));
            } catch (PendingIntent.CanceledException e) {
                fences.values().removeIf(fence -> fence.intent.equals(intent));
            }
        }
    }

    // Settings.

    Task<LocationSettingsResponse> checkSettings(LocationSettingsRequest request) {
        boolean needsLocation = false;
        for (LocationRequest locationRequest : request.getLocationRequests()) {
            needsLocation |= locationRequest.getPriority() != LocationRequest.PRIORITY_NO_POWER;
        }
        if (!needsLocation || locationOn()) {
            return Tasks.forResult(new LocationSettingsResponse());
        }
        PendingIntent resolution = PendingIntent.getActivity(context, 0,
                new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
        return Tasks.forException(new ResolvableApiException(
                new Status(CommonStatusCodes.RESOLUTION_REQUIRED, null, resolution)));
    }

    // Shared.

    /** Location is usable when a real provider is on (the platform also turns them off with location). */
    private boolean locationOn() {
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** The newest platform location: the passive provider's, else the newest of the others. */
    private Location lastKnownLocation() {
        Location best = manager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
        if (best != null) {
            return best;
        }
        for (String provider : manager.getAllProviders()) {
            Location location = manager.getLastKnownLocation(provider);
            if (location != null && (best == null || location.getElapsedRealtimeNanos() > best.getElapsedRealtimeNanos())) {
                best = location;
            }
        }
        return best;
    }

    private boolean granted(String permission) {
        return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    private void requireLocationPermission() {
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && !granted(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            throw new SecurityException("Client must have ACCESS_COARSE_LOCATION or ACCESS_FINE_LOCATION permission to perform any location operations.");
        }
    }

    private static Task<Void> failed(int statusCode) {
        return Tasks.forException(new ApiException(
                new Status(statusCode, GeofenceStatusCodes.getStatusCodeString(statusCode))));
    }
}
