// Stand-in for the Play Services client that app/client connects with: connects on its looper and tells its callbacks; its service is h.
package c.c.b.a.c.e;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

public class e {
    private final Handler handler;
    private final BaseGmsClient.BaseConnectionCallbacks callbacks;
    private boolean connecting;
    private h service;

    /** The stand-in neither needs the context nor fails, so both are unused. */
    public e(Context context, Looper looper, BaseGmsClient.BaseConnectionCallbacks callbacks,
            BaseGmsClient.BaseOnConnectionFailedListener failedListener) {
        handler = new Handler(looper);
        this.callbacks = callbacks;
    }

    /** The connection is made, and onConnected called, on the looper. */
    public void checkAvailabilityAndConnect() {
        synchronized (this) {
            if (connecting || service != null) {
                return;
            }
            connecting = true;
        }
        handler.post(() -> {
            synchronized (this) {
                if (!connecting) {
                    return;
                }
                connecting = false;
                service = new h();
            }
            callbacks.onConnected(null);
        });
    }

    public synchronized boolean isConnected() {
        return service != null;
    }

    public synchronized boolean isConnecting() {
        return connecting;
    }

    public synchronized void disconnect() {
        connecting = false;
        service = null;
    }

    /** Throws IllegalStateException when not connected. */
    public synchronized h getService() throws DeadObjectException {
        if (service == null) {
            throw new IllegalStateException("Not connected");
        }
        return service;
    }
}
