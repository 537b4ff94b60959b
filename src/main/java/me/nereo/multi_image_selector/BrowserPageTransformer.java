package me.nereo.multi_image_selector;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages shrink to 85% and fade to half as they slide away from the middle.
 */
public class BrowserPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public void transformPage(View page, float position) {
        float off = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * off;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(1f - (1f - MIN_ALPHA) * off);
    }
}
