package app.client;

import android.content.Context;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.HandlerThread;

import c.c.b.a.c.e.e;
import c.c.b.a.c.e.h;
import c.c.b.a.c.e.n;
import c.c.b.a.c.e.p;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Connects to the service on a background thread, hands its response to a waiting caller and
 * reports timings to the {@link EventLogger}.
 */
final class DgClient
        implements BaseGmsClient.BaseConnectionCallbacks, BaseGmsClient.BaseOnConnectionFailedListener {
    private final long startTimeMillis;
    private e client;
    private final LinkedBlockingQueue<p> responses;
    private final HandlerThread handlerThread;

    private final int clientType;
    private final String clientTag;
    private final String packageName;

    private final EventLogger eventLogger;


    public DgClient(
            Context context,
            int clientType,
            String packageName,
            String clientTag,
            String caller,
            EventLogger eventLogger) {
        this.clientType = clientType;
        this.packageName = packageName;
        this.clientTag = clientTag;
        this.eventLogger = eventLogger;

        handlerThread = new HandlerThread("GassDGClient");
        handlerThread.start();
        // Timing starts here, before connecting, so every reported duration includes connecting.
        startTimeMillis = System.currentTimeMillis();
        client = new e(context, handlerThread.getLooper(), this, this);
        responses = new LinkedBlockingQueue<>();
        client.checkAvailabilityAndConnect();
    }

    /** Disconnects the client from the service. */
    private void disconnect() {
        if (client != null && (client.isConnected() || client.isConnecting())) {
            client.disconnect();
        }
    }

    /**
     * Does nothing when eventLogger is null; the task returned by logException is not kept.
     */
    private final void reportTiming (
            int errorCode, long startTimeMillis, Exception exception) {
        if (eventLogger != null) {
            long executionTimeMillis = System.currentTimeMillis() - startTimeMillis;
            eventLogger.logException(errorCode, executionTimeMillis, exception);
        }
    }

    private h getService() {
        try {
            return client.getService();
        } catch (DeadObjectException e) {
            return null;
        } catch (IllegalStateException e) {
            return null;
        }
    }

    /**
     * p(null) is returned in place of null on timeout, interrupt, failure or suspension.
     */
    private static  p emptyResponse() {
        return new p(null);
    }

    /**
     * Waits up to fifty seconds for the service response, falling back to an empty one.
     */
    public final p awaitResponse(int maxWaitTimeMs) {
        p response;
        try {
            response = responses.poll(50000, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // An interrupt reports code 2009, and 3004 follows below, so that path logs two
            // entries.
            reportTiming(2009, startTimeMillis, e);
            response = null;
        }

        // 3004 is reported after every wait, timed from construction. Built at t=1000 ms with the
        // wait ending at t=1350 ms gives 350.
        reportTiming(3004, startTimeMillis, null);

        if (response == null) {
            return emptyResponse();
        } else {
            return response;
        }
    }

    /**
     * A connection failure queues an empty response, so awaitResponse returns before 50000 ms
     * pass.
     */
    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        try {
            responses.put(emptyResponse());
        } catch (InterruptedException e) {
            // Ignore
        }
        handlerThread.quit();
    }

    /**
     * A suspension is handled the same way as a failure.
     */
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
        if (service == null) {
            handlerThread.quit();
            return;
        }

        try {
            p response = service.a(new n(clientType, packageName, clientTag));
            responses.put(response);
        } catch (Throwable throwable) {
            // The throwable is wrapped because reportTiming takes an Exception; it is logged as
            // code 2010, and an empty response is queued so the waiter wakes at once.
            reportTiming(2010, startTimeMillis, new Exception(throwable));
            responses.offer(emptyResponse());
        } finally {
            // Disconnect and thread quit run on every outcome, so each instance serves one
            // request.
            disconnect();
            handlerThread.quit();
        }
    }
}
