package app.client;

import c.c.b.a.g.a_2;
import c.c.b.a.g.h;

import com.google.android.gms.internal.ads.q00;
import com.google.android.gms.internal.ads.to1;
import com.google.android.gms.internal.ads.u92;
import com.google.android.gms.internal.ads.y92;

/**
 * Writes the built log entry with its event code once the logger task has succeeded.
 */
final class EventCallback implements a_2 {
    private final  q00.a_2 builder;
    private final int errorCode;

    EventCallback( q00.a_2 builder, int errorCode) {
        this.builder = builder;
        this.errorCode = errorCode;
    }

    /**
     * Returns true only after the entry is built and written. If task.e() is false, nothing is
     * written and false is returned.
     */
    @Override
    public final Object a(h task) {
         to1.b_2 builder = this.builder;
        int errorCode = this.errorCode;
        boolean result = false;
        if (task.e()) {
             // The casts assume the task result is a u92; any other type throws
             // ClassCastException.
             u92 initTask = (u92) task.b();
             q00 clearcutLog = (q00) builder.k();
             y92 eventBuilder = initTask.a(clearcutLog.b());
            eventBuilder.b(errorCode);
            eventBuilder.a();
            result = true;
        }
        return result;
    }
}
