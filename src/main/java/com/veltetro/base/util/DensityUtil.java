package com.veltetro.base.util;

import android.content.Context;
import android.content.res.Resources;

/**
 * Converts between dp and pixels with the display density of the given context, rounding to the
 * nearest pixel.
 */
public class DensityUtil {

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * For callers without a context (view fields set before one is at hand): uses the density of
     * the system display.
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
