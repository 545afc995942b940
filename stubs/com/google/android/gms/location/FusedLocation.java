// Stand-in for Play services' fused location provider (a plain stand-in for a device service): hands on to Android's
// LocationManager, so a test sets the device's position with Robolectric's ShadowLocationManager
// (setLastKnownLocation / simulateLocation on the GPS or network provider).
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

final class FusedLocation implements FusedLocationProviderApi {
    static final FusedLocation INSTANCE = new FusedLocation();

    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private static final class Registration {
        final GoogleApiClient client;
        final LocationManager manager;
        final List<android.location.LocationListener> androidListeners = new ArrayList<>();

        Registration(GoogleApiClient client, LocationManager manager) {
            this.client = client;
            this.manager = manager;
        }

        void stop() {
            for (android.location.LocationListener l : androidListeners) manager.removeUpdates(l);
            androidListeners.clear();
        }
    }

    private final Map<LocationListener, Registration> registrations = new IdentityHashMap<>();
    private final GoogleApiClient.DisconnectHook onDisconnect = this::stopAll;

    private FusedLocation() {
    }

    static void checkPermission(Context context) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission to perform any location operations.");
        }
    }

    private static void checkConnected(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected yet.");
        }
    }

    /** The newest last-known fix of the GPS and network providers, or null. */
    static Location lastKnown(Context context) {
        checkPermission(context);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return null;
        Location best = null;
        for (String provider : PROVIDERS) {
            Location loc;
            try {
                loc = lm.getLastKnownLocation(provider);
            } catch (IllegalArgumentException unknownProvider) {
                continue;
            }
            if (loc != null && (best == null || loc.getTime() > best.getTime())) best = loc;
        }
        return best;
    }

    @Override
    public Location getLastLocation(GoogleApiClient client) {
        checkConnected(client);
        return lastKnown(client.getContext());
    }

    @Override
    public synchronized void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        checkConnected(client);
        Context context = client.getContext();
        checkPermission(context);
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Registration old = registrations.remove(listener);
        if (old != null) old.stop();
        Registration reg = new Registration(client, lm);
        List<String> known = lm.getAllProviders();
        // The request's priority is ignored, and the smaller of the two intervals becomes
        // LocationManager's minimum time, with no minimum distance. For example, interval 60000
        // with fastest 600000 gives 60000. Play services instead aim for one fix per interval,
        // never faster than the fastest interval, at the accuracy asked for.
        long minTime = Math.max(0, Math.min(request.getInterval(), request.getFastestInterval()));
        for (String provider : PROVIDERS) {
            if (!known.contains(provider)) continue;
            android.location.LocationListener l = listener::onLocationChanged;
            // Each of the two providers calls the same listener with its own fixes, so the
            // listener can get a GPS fix and a network fix for one position rather than the single
            // fused stream of Play services.
            lm.requestLocationUpdates(provider, minTime, 0f, l, Looper.getMainLooper());
            reg.androidListeners.add(l);
        }
        registrations.put(listener, reg);
        client.addDisconnectHook(onDisconnect);
    }

    @Override
    public synchronized void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Registration reg = registrations.remove(listener);
        if (reg != null) reg.stop();
    }

    private synchronized void stopAll(GoogleApiClient client) {
        registrations.entrySet().removeIf(e -> {
            if (e.getValue().client != client) return false;
            e.getValue().stop();
            return true;
        });
    }
}
