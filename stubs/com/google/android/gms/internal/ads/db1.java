// Stand-in for Play Services' stack trace helper.
package com.google.android.gms.internal.ads;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class db1 {
    private db1() {}

    /** The throwable's stack trace as text. */
    public static String a(Throwable throwable) {
        StringWriter text = new StringWriter();
        throwable.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
