// Stand-in for Fabric: records its kits, sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric instance;
    private final Kit[] kits;
    private final boolean debuggable;

    private Fabric(Kit[] kits, boolean debuggable) {
        this.kits = kits;
        this.debuggable = debuggable;
    }

    /** The first one given stays in use and is returned. */
    public static synchronized Fabric with(Fabric fabric) {
        if (instance == null) {
            instance = fabric;
        }
        return instance;
    }

    public static class Builder {
        private Kit[] kits = new Kit[0];
        private boolean debuggable;

        public Builder(Context context) {}

        public Builder kits(Kit... kits) {
            this.kits = kits.clone();
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(kits, debuggable);
        }
    }
}
