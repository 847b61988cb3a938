// Stand-in for a Play Services message with one number field.
package com.google.android.gms.internal.ads;

public final class y60 extends to1 {
    private final long value;

    private y60(long value) {
        this.value = value;
    }

    public static b_2 r() {
        return new b_2();
    }

    public static final class b_2 extends to1.b_2 {
        private long value;

        public b_2 j(long value) {
            this.value = value;
            return this;
        }

        @Override
        public y60 k() {
            return new y60(value);
        }
    }
}
