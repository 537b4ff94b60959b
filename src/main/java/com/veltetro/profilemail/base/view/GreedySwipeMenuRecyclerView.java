/*
 * A RecyclerView that keeps every touch event for itself and its children by stopping its
 * ancestors from intercepting them.
 */
package com.veltetro.profilemail.base.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.veltetro.base.util.LogUtil;

/**
 * 侧滑和垂直滑动的冲突处理
 */
public class GreedySwipeMenuRecyclerView extends RecyclerView {

    public GreedySwipeMenuRecyclerView(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtil.logDebug("dev","GreedySwipeMenuRecyclerView:"+ev.getAction()+","+ev.getX());
        // This runs on every event, not only on ACTION_DOWN, so every ancestor stays blocked for
        // the whole gesture and cannot take over the swipe.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public GreedySwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GreedySwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
