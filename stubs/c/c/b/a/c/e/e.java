// Stand-in for the Play Services client that app/client connects with; its service is h.
package c.c.b.a.c.e;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.internal.b_2;

public class e extends b_2<h> {
    /** The stand-in neither needs the context nor fails, so both are unused. */
    public e(Context context, Looper looper, b_2.a_2 callbacks, b_2.b_3 failedListener) {
        super(looper, callbacks);
    }

    @Override
    protected h createService() {
        return new h();
    }
}
