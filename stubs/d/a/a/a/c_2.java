// Stand-in for Fabric: records its kits, sends nothing.
package d.a.a.a;

import android.content.Context;

public class c_2 {
    private static c_2 instance;
    private final i[] kits;
    private final boolean debuggable;

    private c_2(i[] kits, boolean debuggable) {
        this.kits = kits;
        this.debuggable = debuggable;
    }

    /** with(fabric): the first one given stays in use and is returned. */
    public static synchronized c_2 d(c_2 fabric) {
        if (instance == null) {
            instance = fabric;
        }
        return instance;
    }

    /** The builder. */
    public static class c_3 {
        private i[] kits = new i[0];
        private boolean debuggable;

        public c_3(Context context) {}

        public c_3 a(i[] kits) {
            this.kits = kits.clone();
            return this;
        }

        public c_3 a(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public c_2 a() {
            return new c_2(kits, debuggable);
        }
    }
}
