// Stand-in for Play Services' event logger: writes events to the Android log under the tag GASS.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class u92 {
    /** The context is what app.client.LoggerFactory has to build from; writing to the log needs none of it. */
    public u92(Context context) {}

    /** An event carrying these bytes; y92.a() writes it. */
    public y92 a(byte[] entry) {
        return new y92(entry);
    }
}
