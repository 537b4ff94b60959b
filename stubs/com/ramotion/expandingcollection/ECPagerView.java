// Stand-in for ExpandingCollection (com.ramotion.expandingcollection): a pager of cards; a card shows collapsed, inset from the edges, and toggle
// expands it to fill the view or collapses it again.
package com.ramotion.expandingcollection;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ECPagerView extends FrameLayout {
    private final ViewPager pager;
    private boolean expanded;

    public ECPagerView(Context context) {
        this(context, null);
    }

    public ECPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setId(generateViewId());
        pager.setClipToPadding(false);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPagerViewAdapter(ECPagerViewAdapter adapter) {
        pager.setAdapter(adapter);
        applyState();
    }

    public boolean isExpanded() {
        return expanded;
    }

    public boolean isCollapsed() {
        return !expanded;
    }

    /** Expands a collapsed card or collapses an expanded one; false when there is no card. */
    public boolean toggle() {
        if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return false;
        }
        expanded = !expanded;
        applyState();
        return true;
    }

    private void applyState() {
        if (expanded) {
            pager.setPadding(0, 0, 0, 0);
        } else {
            int w = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
            int h = getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels;
            pager.setPadding(w / 10, h / 10, w / 10, h / 10);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        applyState();
    }
}
