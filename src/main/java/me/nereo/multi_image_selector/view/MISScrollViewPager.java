package me.nereo.multi_image_selector.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The pager of the picture browser, with a page transformer and a direct jump to a page.
 */
public class MISScrollViewPager extends ViewPager {

    public MISScrollViewPager(Context context) {
        super(context);
    }

    public MISScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void applyTransformer(boolean reverseDrawingOrder, PageTransformer transformer) {
        setPageTransformer(reverseDrawingOrder, transformer);
    }

    /**
     * A page past either end is taken as the nearest end.
     */
    public void setCurrentPage(int page, boolean smoothScroll) {
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        setCurrentItem(Math.max(0, Math.min(page, count - 1)), smoothScroll);
    }
}
