package com.veltetro.base.ui.view;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A PopupWindow placed relative to an anchor view, on each axis by one of the positions below,
 * plus an offset in pixels.
 */
public class RelativePopupWindow extends PopupWindow {

    /** Vertical: centred on the anchor, above it, below it, top edges or bottom edges aligned. */
    public static final int CENTER = 0, ABOVE = 1, BELOW = 2, ALIGN_TOP = 3, ALIGN_BOTTOM = 4;
    /** Horizontal: centred on the anchor, left of it, right of it, left edges or right edges aligned. */
    public static final int LEFT = 1, RIGHT = 2, ALIGN_LEFT = 3, ALIGN_RIGHT = 4;

    public RelativePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    /**
     * fitInScreen keeps the window inside the screen; without it the window may reach past the
     * edges (e.g. a notification pushed up from the top of the screen).
     */
    public void showOnAnchor(View anchor, int vertPos, int horizPos, int x, int y, boolean fitInScreen) {
        setClippingEnabled(fitInScreen);
        View root = anchor.getRootView();
        View content = getContentView();
        content.measure(measureSpec(getWidth(), root.getWidth()), measureSpec(getHeight(), root.getHeight()));
        int width = content.getMeasuredWidth();
        int height = content.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        int left = location[0] + x;
        int top = location[1] + y;
        switch (vertPos) {
            case CENTER: top += (anchor.getHeight() - height) / 2; break;
            case ABOVE: top -= height; break;
            case BELOW: top += anchor.getHeight(); break;
            case ALIGN_BOTTOM: top += anchor.getHeight() - height; break;
            default: break;
        }
        switch (horizPos) {
            case CENTER: left += (anchor.getWidth() - width) / 2; break;
            case LEFT: left -= width; break;
            case RIGHT: left += anchor.getWidth(); break;
            case ALIGN_RIGHT: left += anchor.getWidth() - width; break;
            default: break;
        }
        showAtLocation(anchor, Gravity.NO_GRAVITY, left, top);
    }

    private static int measureSpec(int size, int parentSize) {
        if (size == ViewGroup.LayoutParams.MATCH_PARENT) {
            return View.MeasureSpec.makeMeasureSpec(parentSize, View.MeasureSpec.EXACTLY);
        }
        if (size == ViewGroup.LayoutParams.WRAP_CONTENT) {
            return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        return View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
    }
}
