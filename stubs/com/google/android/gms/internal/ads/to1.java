// Stand-in for the base of Play Services' message classes.
package com.google.android.gms.internal.ads;

public abstract class to1 {
    /** A message builder; k() builds. */
    public abstract static class b_2 {
        public abstract to1 k();
    }
}
