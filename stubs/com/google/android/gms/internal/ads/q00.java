// Stand-in for a Play Services log entry; its bytes are "name=value" lines in the order set.
package com.google.android.gms.internal.ads;

import java.nio.charset.StandardCharsets;

public final class q00 extends to1 {
    private final String text;

    private q00(String text) {
        this.text = text;
    }

    public static a_2 m() {
        return new a_2();
    }

    public byte[] b() {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static final class a_2 extends to1.b_2 {
        private final StringBuilder text = new StringBuilder();

        private a_2 put(String name, Object value) {
            text.append(name).append('=').append(value).append('\n');
            return this;
        }

        public a_2 a(String packageName) {
            return put("package", packageName);
        }

        public a_2 a(long executionTimeMillis) {
            return put("millis", executionTimeMillis);
        }

        public a_2 b(String stackTrace) {
            return put("stack", stackTrace);
        }

        public a_2 c(String exceptionClass) {
            return put("exception", exceptionClass);
        }

        public a_2 e(String eventType) {
            return put("type", eventType);
        }

        /** Adds one data entry. */
        public a_2 a(b_2.a_2 data) {
            return put(data.key, data.value);
        }

        @Override
        public q00 k() {
            return new q00(text.toString());
        }
    }

    /** A data entry of the log entry: a key and its value. */
    public static final class b_2 {
        private b_2() {}

        public static a_2 m() {
            return new a_2();
        }

        public static final class a_2 {
            private String key;
            private String value;

            public a_2 a(String key) {
                this.key = key;
                return this;
            }

            public a_2 b(String value) {
                this.value = value;
                return this;
            }
        }
    }
}
