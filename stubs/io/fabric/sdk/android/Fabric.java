// Stand-in for Fabric (io.fabric.sdk.android), a crash-reporting host that can't be had here: it
// starts the kits it is built with.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {
    private static Fabric singleton;
    private final Context context;
    private final Kit[] kits;
    private final boolean debuggable;

    private Fabric(Context context, Kit[] kits, boolean debuggable) {
        this.context = context;
        this.kits = kits;
        this.debuggable = debuggable;
    }

    public static Fabric with(Fabric fabric) {
        if (singleton == null) {
            singleton = fabric;
            // Kits start here, one after another on the calling thread, before with returns; the
            // library's Fabric initializes its kits on a background executor.
            for (Kit kit : fabric.kits) {
                kit.onStart(fabric.context);
                if (fabric.debuggable) {
                    Log.d("Fabric", "started " + kit.getClass().getSimpleName());
                }
            }
        }
        return singleton;
    }

    public static class Builder {
        private final Context context;
        private Kit[] kits = new Kit[0];
        private boolean debuggable;

        public Builder(Context context) {
            this.context = context.getApplicationContext();
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        public Fabric build() {
            return new Fabric(context, kits, debuggable);
        }
    }
}
