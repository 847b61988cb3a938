// Stand-in for Play Services' client base: connects on its looper and tells its callbacks.
package com.google.android.gms.common.internal;

import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.Looper;

public abstract class b_2<T> {
    /** Connection callbacks: g = connected, e = suspended. */
    public interface a_2 {
        void g(Bundle connectionHint);

        void e(int cause);
    }

    /** Called when connecting fails, which the stand-in never does. */
    public interface b_3 {
        void a(com.google.android.gms.common.b_2 connectionResult);
    }

    private final Handler handler;
    private final a_2 callbacks;
    private boolean connecting;
    private T service;

    protected b_2(Looper looper, a_2 callbacks) {
        handler = new Handler(looper);
        this.callbacks = callbacks;
    }

    protected abstract T createService();

    /** connect(): the connection is made, and g called, on the looper. */
    public void j() {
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
                service = createService();
            }
            callbacks.g(null);
        });
    }

    /** isConnected() */
    public synchronized boolean a() {
        return service != null;
    }

    /** isConnecting() */
    public synchronized boolean d() {
        return connecting;
    }

    /** disconnect() */
    public synchronized void g() {
        connecting = false;
        service = null;
    }

    /** getService(): throws IllegalStateException when not connected. */
    public synchronized T y() throws DeadObjectException {
        if (service == null) {
            throw new IllegalStateException("Not connected");
        }
        return service;
    }
}
