// Stand-in for SwipeBackHelper (com.jude.swipbackhelper): wraps an activity's content so that dragging it from the left edge to the
// right moves it, and letting go past a third of the width finishes the activity.
package com.jude.swipbackhelper;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class SwipeBackPage {
    private static final float CLOSE_PERCENT = 0.3f;

    final Activity activity;
    private final List<SwipeListener> listeners = new ArrayList<>();
    private float edgePercent = 0.1f;
    private boolean attached;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeEdgePercent(float percent) {
        edgePercent = percent;
        return this;
    }

    public SwipeBackPage addListener(SwipeListener listener) {
        listeners.add(listener);
        return this;
    }

    void attach() {
        if (attached) {
            return;
        }
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        if (decor.getChildCount() == 0) {
            return;
        }
        attached = true;
        View content = decor.getChildAt(0);
        decor.removeView(content);
        SwipeLayout layout = new SwipeLayout(content);
        decor.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private class SwipeLayout extends FrameLayout {
        private final View content;
        private final int touchSlop;
        private float downX;
        private float downY;
        private boolean fromEdge;
        private boolean dragging;

        SwipeLayout(View content) {
            super(activity);
            this.content = content;
            touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
            addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    fromEdge = downX <= getWidth() * edgePercent;
                    dragging = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    float dx = ev.getX() - downX;
                    if (fromEdge && !dragging && dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                        dragging = true;
                        for (SwipeListener listener : listeners) {
                            listener.onEdgeTouch();
                        }
                    }
                    break;
                default:
                    break;
            }
            return dragging;
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            if (!dragging) {
                return ev.getActionMasked() == MotionEvent.ACTION_DOWN && fromEdge;
            }
            int dx = (int) Math.max(0, ev.getX() - downX);
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    content.setTranslationX(dx);
                    for (SwipeListener listener : listeners) {
                        listener.onScroll(getWidth() == 0 ? 0 : dx / (float) getWidth(), dx);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    dragging = false;
                    // Only the drag distance decides here, and the content jumps into place at
                    // once; the library's layout also closes on a fast fling and animates the
                    // content.
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() * CLOSE_PERCENT) {
                        content.setTranslationX(getWidth());
                        for (SwipeListener listener : listeners) {
                            listener.onScrollToClose();
                        }
                        activity.finish();
                    } else {
                        content.setTranslationX(0);
                    }
                    break;
                default:
                    break;
            }
            return true;
        }
    }
}
