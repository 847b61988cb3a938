// Stand-in for Play Services' ConnectionResult: the stand-in client never fails, so none is made.
package com.google.android.gms.common;

public final class b_2 {
    private b_2() {}
}
