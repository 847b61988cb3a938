package app.client;

import android.content.Context;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import c.c.b.a.c.e.c_2;
import c.c.b.a.c.e.e;
import c.c.b.a.c.e.h;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.ads.ea1;

/**
 * Connects the client and, once connected, sends a request built from the callback's value to
 * the service.
 */
final class ServiceConnector
        implements BaseGmsClient.BaseConnectionCallbacks, BaseGmsClient.BaseOnConnectionFailedListener {
    private final e client;
    private final ea1 callback;
    private  boolean connecting = false;
    private  boolean connected = false;
    /**
     * lock guards connecting, connected and every client call made by this class.
     */
    private final Object lock = new Object();

    ServiceConnector(Context context, Looper looper, ea1 callback) {
        this.callback = callback;
        client = new e(context, looper, this, this);
    }

    /** Disconnects the client from the server. */
    private void disconnect() {
        synchronized (lock) {
            if (client.isConnected() || client.isConnecting()) {
                client.disconnect();
            }

            // Pushes binder commands queued on this thread to the driver, so the request is not
            // held back after disconnecting.
            Binder.flushPendingCommands();
        }
    }

    /** Connects the client to the server. */
    final void connect() {
        synchronized (lock) {
            // Only the first call connects. connecting is never reset, so later calls do nothing,
            // even after a disconnect.
            if (!connecting) {
                connecting = true;
                client.checkAvailabilityAndConnect();
            }
        }
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
        synchronized (lock) {
            // connected makes the request go out at most once, even if the connect callback fires
            // again.
            if (connected) {
                return;
            }

            connected = true;
            // Errors from getService() or the request are swallowed; disconnect still runs in
            // finally.
            try {
                 h service = client.getService();
                 c_2 request = new c_2(this.callback.b());
                service.a(request);
            } catch (Exception exception) {
                // Ignore
            } finally {
                disconnect();
            }
        }
    }

    /**
     * Suspension and failure are ignored, and since connecting stays true, connect() will not
     * retry.
     */
    @Override
    public final void onConnectionSuspended(int cause) {}

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {}
}
