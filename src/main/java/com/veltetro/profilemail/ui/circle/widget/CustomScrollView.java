/*
 * NestedScrollView that stops running fling animations and intercepts only touches it judges
 * mostly vertical. On each ACTION_DOWN, and whenever the scroll position reaches the top or the
 * computed bottom, it reads the parent's private mScroller field by reflection, caching the Field
 * in scrollerField, and calls abortAnimation on it. Interception needs both the parent's decision
 * and the gesture detector reporting a vertical scroll. Scroll changes go to an optional
 * ScrollListener, and focus requests coming from a WebView are dropped.
 */
package com.veltetro.profilemail.ui.circle.widget;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CustomScrollView extends NestedScrollView {
    private ScrollListener scrollListener;
    private int maxScrollY = 0;
    /**
     * Last laid-out height in pixels, updated only when the layout actually changed.
     */
    private int height = 0;
    private GestureDetector gestureDetector;
    protected Field scrollerField;

    class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Reports a scroll only when vertical motion dominates, e.g. distanceY 10 and
            // distanceX 3 gives true, distanceY 2 and distanceX 8 gives false.
            return Math.abs(distanceY) > Math.abs(distanceX);
        }
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestureDetector = new GestureDetector(context, new ScrollGestureListener());
        setFadingEdgeLength(0);
    }

    /**
     * Any reflection failure, including no mScroller field being found, is logged and ignored; a
     * null lookup is not cached, so the search is retried on the next call.
     */
    private void abortScrollerAnimation() {
        try {
            Object scroller;
            if (scrollerField == null) {
                scrollerField = findField(this, "mScroller");
            }
            scroller = scrollerField.get(this);
            if (scroller == null)
                return;
            Method abortMethod = scroller.getClass().getMethod("abortAnimation");
            abortMethod.invoke(scroller);
        } catch (Exception ex) {
            Log.e("CustomScrollView", ex.getMessage());
        }
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            abortScrollerAnimation();
        }
        // Both calls run on every event so the gesture detector sees the whole touch sequence.
        boolean intercepted = super.onInterceptTouchEvent(ev);
        boolean gestureHandled = gestureDetector.onTouchEvent(ev);
        // A mainly horizontal drag makes gestureHandled false, so the event is left to the
        // children even when NestedScrollView would have taken it.
        return intercepted && gestureHandled;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        if (changed) {
            height = b - t;
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
        // Example: with maxScrollY 2000 and height 800 the bottom test matches only at t == 1200.
        boolean scrollToBottom = (maxScrollY - height) == t;
        if (t == 0 || scrollToBottom) {
            try {
                Object scroller;
                if (scrollerField == null) {
                    scrollerField = findField(this, "mScroller");
                }

                scroller = scrollerField.get(this);
                // Any scroller type that offers abortAnimation is aborted here.
                if (scroller == null)
                    return;
                Method abortMethod = scroller.getClass().getMethod("abortAnimation");
                abortMethod.invoke(scroller);
            } catch (Exception ex) {
                Log.e("CustomScrollView", ex.getMessage());
            }

        }
        // The listener and the abort run before the parent handles the change.
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        // Skipping the parent call stops NestedScrollView from scrolling to bring a focused
        // WebView into view.
        if (null != focused && focused instanceof WebView) {
            return;
        }
        super.requestChildFocus(child, focused);
    }

    public void setOnScrollListener(ScrollListener l) {
        scrollListener = l;
    }

    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }

    /**
     * Walks from the instance's runtime class up to, but not including, Object and returns the
     * first declared field with that name after making it accessible, or null if no class declares
     * it.
     */
    public static Field findField(Object instance, String name) {
        Class clazz = instance.getClass();
        while (clazz != Object.class) {
            try {
                Field field = clazz.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (Exception e) {
                // continue climbing class hierarchy
            }
            clazz = clazz.getSuperclass();
        }

        return null;
    }
}
