// Stand-in for Fabric (io.fabric.sdk.android), a crash-reporting host that can't be had here: a part that Fabric starts.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {
    protected abstract void onStart(Context context);
}
