/*
 * Runs a single request against a service through a client whose callbacks arrive on a private
 * HandlerThread. The constructor starts that thread and begins connecting. onConnected sends a
 * request carrying packageName and clientTag and queues the result; connection failure, suspension
 * or any error in the request queues a fallback response instead. The caller blocks in
 * awaitResponse, which takes one item from the queue or builds the fallback itself. Every callback
 * path ends by quitting the thread, so an instance serves one request.
 */
package app.client;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.HandlerThread;

import c.c.b.a.c.e.d_2;
import c.c.b.a.c.e.e;
import c.c.b.a.c.e.h;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.ads.y60;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Connects to the service on a background thread and hands its response to a waiting caller.
 */
final class BackgroundClient
        implements BaseGmsClient.BaseConnectionCallbacks, BaseGmsClient.BaseOnConnectionFailedListener {
    /**
     * Hand-off point between the handler thread, which puts, and the caller of awaitResponse,
     * which polls; it is unbounded, so put never waits for space.
     */
    private final LinkedBlockingQueue<y60> responses;
    private final HandlerThread handlerThread;

    private final String packageName;
    private final String clientTag;
    private e client;

    public BackgroundClient(Context context, String packageName, String clientTag) {
        this.packageName = packageName;
        this.clientTag = clientTag;
        handlerThread = new HandlerThread("GassClient");
        handlerThread.start();
        client = new e(context, handlerThread.getLooper(), this, this);
        // The queue is assigned before connecting, because connection callbacks run on
        // handlerThread and put into it.
        responses = new LinkedBlockingQueue<>();
        client.checkAvailabilityAndConnect();
    }

    private void disconnect() {
        if (client != null && (client.isConnected() || client.isConnecting())) {
            client.disconnect();
        }
    }

    /**
     * Returns null instead of throwing when the remote object has died or the client cannot hand
     * out the service, so onConnected needs to test only one value.
     */
    private h getService() {
        try {
            return client.getService();
        } catch (DeadObjectException e) {
            return null;
        } catch (IllegalStateException e) {
            return null;
        }
    }

    private static  y60 emptyResponse() {
        y60.b_2 value = y60.r();
        value.j(32768L);
        return (y60) value.k();
    }

    public final y60 awaitResponse(int responseTimeoutMs) {
        y60 response = null;

        try {
            // Waits at most 5000 ms; a timeout and an interrupt both leave response null, which
            // yields the fallback.
            response = responses.poll(5000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            response = null;
        }

        if (response == null) {
            return emptyResponse();
        } else {
            return response;
        }
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            responses.put(emptyResponse());
        } catch (InterruptedException e) {
            // Ignore
        }
        handlerThread.quit();
    }

    @Override
    public final void onConnectionSuspended(int cause) {
        try {
            responses.put(emptyResponse());
        } catch (InterruptedException e) {
            // Ignore
        }
        handlerThread.quit();
    }

    @Override
    public final void onConnected(Bundle connectionHint) {
         h service = getService();
        // Without a service nothing is queued, so a waiting caller wakes only when its five-second
        // poll expires.
        if (service == null) {
            handlerThread.quit();
            return;
        }

        try {
             y60 response = service.a(new d_2(packageName, clientTag)).e();
            responses.put(response);
        } catch (Throwable throwable) {
            try {
                responses.put(emptyResponse());
            } catch (InterruptedException e) {
                // Ignore
            }
        } finally {
            disconnect();
            handlerThread.quit();
        }
    }
}
