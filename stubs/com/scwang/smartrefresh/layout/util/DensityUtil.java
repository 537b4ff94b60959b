// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh): dp to pixel conversion with the system density.
package com.scwang.smartrefresh.layout.util;

import android.content.res.Resources;

public class DensityUtil {
    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
