package com.chinalwb.are.glide;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Returns this module's request managers for a context or an activity.
 */
public final class GlideHelper {

    /**
     * The cast holds only if the returned manager is a GlideRequests.
     */
    public static GlideRequests with(Context context) {
        return (GlideRequests) com.bumptech.glide.Glide.with(context);
    }

    public static GlideRequests with(FragmentActivity activity) {
        return (GlideRequests) com.bumptech.glide.Glide.with(activity);
    }
}
