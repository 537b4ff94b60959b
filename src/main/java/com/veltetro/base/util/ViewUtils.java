/*
 * Finds how far a NestedScrollView can scroll and captures a view's drawing cache as a bitmap.
 */
package com.veltetro.base.util;

import android.graphics.Bitmap;
import android.support.v4.widget.NestedScrollView;
import android.view.View;

public class ViewUtils {


    public static int getScrollableRange(NestedScrollView v){

        // This first calls the view's own getScrollRange through reflection. The compat method
        // returns -1 when that call yields no Integer, and the range is then computed by hand.
        int scrollRange = getScrollRangeCompat(v);
        if (scrollRange == -1) {
            scrollRange = computeScrollRange(v);
        }
        return scrollRange;
    }

    public static int getScrollRangeCompat(NestedScrollView v){
        Object result = ReflectUtils.invokeMethod(v, "getScrollRange", null, null);
        if(result != null && result instanceof Integer){
            return (Integer)result;
        }
        return -1;
    }


    public static int computeScrollRange(NestedScrollView v) {
        final int count = v.getChildCount();
        // For example, a view height of 1000 with 20 px padding at the top and bottom leaves 960
        // px of content height. A first child of 1500 px gives a range of 540, and a child shorter
        // than 960 px gives 0.
        final int contentHeight = v.getHeight() - v.getPaddingBottom() -
                v.getPaddingTop();
        int scrollRange = 0;
        if (count > 0) {
            final View child = v.getChildAt(0);
            scrollRange = Math.max(0, child.getHeight() - contentHeight);
        }
        return scrollRange;
    }

    /**
     * The drawing cache stays enabled after this returns, and the returned bitmap is the view's
     * own cache object.
     */
    public static Bitmap getViewDrawingCache(View v) {
        v.setDrawingCacheEnabled(true);
        v.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        return v.getDrawingCache();
    }
}
