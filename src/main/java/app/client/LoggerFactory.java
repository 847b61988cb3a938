/*
 * Supplies a new u92 for a stored context as a Callable, so the construction can run wherever the
 * caller submits it.
 */
package app.client;

import android.content.Context;

import com.google.android.gms.internal.ads.u92;

import java.util.concurrent.Callable;

/**
 * Builds the event logger for a context; EventLogger runs it through Tasks.call.
 */
final class LoggerFactory implements Callable<u92> {
    private final Context context;

    LoggerFactory(Context context) {
        this.context = context;
    }

    @Override
    public u92 call() {
        // Each call builds a new u92; nothing is cached between calls.
        return new u92(context);
    }
}
