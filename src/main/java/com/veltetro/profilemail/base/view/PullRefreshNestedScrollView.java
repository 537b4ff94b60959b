package com.veltetro.profilemail.base.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A nested scroll view that can stop taking the gesture from its children (setNeedScroll(false)),
 * e.g. while a pinned header is shown or a zoomable picture inside needs the touches.
 */
public class PullRefreshNestedScrollView extends NestedScrollView {

    private boolean needScroll = true;

    public PullRefreshNestedScrollView(Context context) {
        super(context);
    }

    public PullRefreshNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRefreshNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setNeedScroll(boolean needScroll) {
        this.needScroll = needScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return needScroll && super.onInterceptTouchEvent(ev);
    }
}
