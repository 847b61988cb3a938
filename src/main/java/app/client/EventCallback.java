package app.client;

import com.google.android.gms.internal.ads.q00;
import com.google.android.gms.internal.ads.u92;
import com.google.android.gms.internal.ads.y92;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

/**
 * Writes the built log entry with its event code once the logger task has succeeded.
 */
final class EventCallback implements Continuation {
    private final  q00.a_2 builder;
    private final int errorCode;

    EventCallback( q00.a_2 builder, int errorCode) {
        this.builder = builder;
        this.errorCode = errorCode;
    }

    /**
     * Returns true only after the entry is built and written. If the task did not succeed, nothing is
     * written and false is returned.
     */
    @Override
    public final Object then(Task task) {
        boolean result = false;
        if (task.isSuccessful()) {
            // The cast assumes the task result is a u92; any other type throws
            // ClassCastException.
            u92 logger = (u92) task.getResult();
            q00 clearcutLog = builder.k();
            y92 eventBuilder = logger.a(clearcutLog.b());
            eventBuilder.b(errorCode);
            eventBuilder.a();
            result = true;
        }
        return result;
    }
}
