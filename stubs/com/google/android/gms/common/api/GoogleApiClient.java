// Stand-in for Play services' GoogleApiClient (a plain stand-in for a device service): connect()
// reports onConnected, or onConnectionFailed when GoogleApiAvailability reports Play services missing, on the main
// thread; disconnect() also stops the location updates asked for through this client.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        int CAUSE_SERVICE_DISCONNECTED = 1;
        int CAUSE_NETWORK_LOST = 2;

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    /** Called on disconnect(), so work tied to this client (location updates) can stop. */
    public interface DisconnectHook {
        void onDisconnect(GoogleApiClient client);
    }

    public static final class Builder {
        private final Context context;
        private final List<Api> apis = new ArrayList<>();
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
        private final List<OnConnectionFailedListener> failed = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addApi(Api api) {
            apis.add(api);
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks cb) {
            callbacks.add(cb);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failed.add(listener);
            return this;
        }

        /**
         * Google's Builder refuses to build a client with no addApi call, but this one accepts an
         * empty API list.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }

    private final Context context;
    private final List<Api> apis;
    private final List<ConnectionCallbacks> callbacks;
    private final List<OnConnectionFailedListener> failed;
    private final List<DisconnectHook> disconnectHooks = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean connected;
    private boolean connecting;

    GoogleApiClient(Builder b) {
        this.context = b.context;
        this.apis = new ArrayList<>(b.apis);
        this.callbacks = new CopyOnWriteArrayList<>(b.callbacks);
        this.failed = new CopyOnWriteArrayList<>(b.failed);
    }

    public Context getContext() {
        return context;
    }

    public boolean hasApi(Api api) {
        return apis.contains(api);
    }

    public void registerConnectionCallbacks(ConnectionCallbacks cb) {
        // Google's client calls onConnected at once when it is already connected. Here a callback
        // added late only hears of a later connect() that follows a disconnect().
        callbacks.add(cb);
    }

    public void registerConnectionFailedListener(OnConnectionFailedListener listener) {
        failed.add(listener);
    }

    public void addDisconnectHook(DisconnectHook hook) {
        if (!disconnectHooks.contains(hook)) disconnectHooks.add(hook);
    }

    public void connect() {
        if (connected || connecting) return;
        connecting = true;
        // Only onConnected or onConnectionFailed is ever called. This stub never calls
        // onConnectionSuspended, which Play services call when their process goes away.
        main.post(() -> {
            if (!connecting) return;  // disconnected meanwhile
            connecting = false;
            int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);
            if (status == ConnectionResult.SUCCESS) {
                connected = true;
                for (ConnectionCallbacks cb : callbacks) cb.onConnected(null);
            } else {
                ConnectionResult result = new ConnectionResult(status);
                for (OnConnectionFailedListener l : failed) l.onConnectionFailed(result);
            }
        });
    }

    public void disconnect() {
        connecting = false;
        boolean was = connected;
        connected = false;
        if (was) {
            for (DisconnectHook hook : disconnectHooks) hook.onDisconnect(this);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isConnecting() {
        return connecting;
    }
}
