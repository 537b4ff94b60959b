/*
 * A ViewPager whose paging can be switched off, and which lets a parent take over swipes that run
 * past the first or last page. Each touch event records its X, and the X of the down event is kept
 * for the rest of the gesture. Comparing the two decides whether the parent may intercept.
 */
package com.veltetro.profilemail.base;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class FunViewPager extends ViewPager {
    float currentX = 0;
    float downX = 0;
    private boolean scrollEnabled = true;
    public FunViewPager(Context context) {
        super(context);

    }

    public FunViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            if (ev.getAction() == MotionEvent.ACTION_DOWN)
            {
                downX = ev.getX();
            }
            return super.onInterceptTouchEvent(ev);
        }
        else {
            // When paging is disabled this returns false, so the pager neither intercepts nor
            // consumes touches.
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (scrollEnabled) {
            currentX = ev.getX();
            // downX changes only on ACTION_DOWN, so every later move is measured from where the
            // gesture started.
            if (ev.getAction() == MotionEvent.ACTION_DOWN)
            {
                downX = currentX;
            }
            int index = getCurrentItem();
            // On page 0 a rightward or still drag releases the gesture to the parent (e.g. down at
            // 100, now at 180), while a leftward drag stays here. The last page mirrors this, and
            // middle pages always keep the gesture.
            if(index == 0){
                if(downX <= currentX){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }else{
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }else if(index == getAdapter().getCount()-1){
                if(downX >= currentX){
                    getParent().requestDisallowInterceptTouchEvent(false);
                }else{
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            }else{

                getParent().requestDisallowInterceptTouchEvent(true);
            }
            return super.onTouchEvent(ev);
        }
        else {
            return false;
        }
    }

    public void setScrollble(boolean scrollble) {
        this.scrollEnabled = scrollble;
    }

    public void setOnSingleTouchListner(OnSingleTouchListener listener) {
    }

    public interface OnSingleTouchListener {
    }
}
