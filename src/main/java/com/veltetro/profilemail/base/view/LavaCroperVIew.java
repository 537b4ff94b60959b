/*
 * A CropperView that, on every touch event it receives, asks its parent not to intercept the
 * gesture, so an enclosing scrolling container cannot take over a drag or pinch meant for
 * cropping; all other behavior comes from CropperView.
 */
package com.veltetro.profilemail.base.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import nocropper.CropperView;

public class LavaCroperVIew extends CropperView {

    public LavaCroperVIew(Context context) {
        super(context);
        init();
    }

    public LavaCroperVIew(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LavaCroperVIew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public LavaCroperVIew(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }
}
