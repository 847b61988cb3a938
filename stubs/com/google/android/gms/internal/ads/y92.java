// Stand-in for one event of Play Services' logger: a() writes its code and bytes to the Android log.
package com.google.android.gms.internal.ads;

import android.util.Base64;
import android.util.Log;

public final class y92 {
    private final byte[] entry;
    private int eventCode;

    y92(byte[] entry) {
        this.entry = entry;
    }

    public y92 b(int eventCode) {
        this.eventCode = eventCode;
        return this;
    }

    public void a() {
        Log.i("GASS", "event " + eventCode + ", " + entry.length + " bytes: "
                + Base64.encodeToString(entry, Base64.NO_WRAP));
    }
}
