/*
 * Listens to layout passes of the activity's decor view between start and close. On each pass it
 * takes the keyboard height as the root view's height minus the bottom of the visible display
 * frame. Only a change is passed to the observer, together with the current orientation.
 */
package com.veltetro.profilemail.base.keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Measures the soft keyboard of a screen: the part of the window's height that the visible frame
 * loses. Reports each change to the observer between start and close.
 */
public class KeyboardHeightProvider implements ViewTreeObserver.OnGlobalLayoutListener {

    private final Activity activity;
    private KeyboardHeightObserver observer;
    private View root;
    /**
     * -1 means nothing has been reported yet, so the first layout pass reports even a height of 0.
     */
    private int lastHeight = -1;

    public KeyboardHeightProvider(Activity activity) {
        this.activity = activity;
    }

    public void setKeyboardHeightObserver(KeyboardHeightObserver observer) {
        this.observer = observer;
    }

    public void start() {
        // A second start is ignored, so the listener is never registered twice.
        if (root != null) return;
        root = activity.getWindow().getDecorView();
        root.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void close() {
        if (root == null) return;
        root.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // With root cleared, a late layout callback returns early and start can register again.
        root = null;
        observer = null;
    }

    @Override
    public void onGlobalLayout() {
        if (root == null) return;
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // A root height of 2000 with a visible bottom of 1200 gives 800; a negative result is
        // raised to 0.
        int height = Math.max(0, root.getRootView().getHeight() - visible.bottom);
        if (height == lastHeight) return;
        lastHeight = height;
        if (observer != null) {
            observer.onKeyboardHeightChanged(height, activity.getResources().getConfiguration().orientation);
        }
    }
}
