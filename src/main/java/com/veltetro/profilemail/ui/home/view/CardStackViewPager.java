/*
 * A ViewPager for a card stack. It keeps three pages on each side of the current one attached, can
 * drop all touch input through one flag, and stores a position value that callers set and read
 * themselves.
 */
package com.veltetro.profilemail.ui.home.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 卡片容器
 */
public class CardStackViewPager extends ViewPager {

    public CardStackViewPager(@NonNull Context context) {
        super(context);
        init();
    }

    public CardStackViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // With a limit of 3, nearby cards stay built, so a swipe does not have to create their
        // views.
        this.setOffscreenPageLimit(3);
    }

    @Override
    protected void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    // when set, touch events are not handled and swiping is blocked
    private boolean swipeDisabled;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, false is returned without calling super, so the pager never starts a drag
        // and children still get the events.
        return !swipeDisabled && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return !swipeDisabled && super.onTouchEvent(ev);
    }

    @Override
    public void setAdapter(@Nullable PagerAdapter adapter) {
        super.setAdapter(adapter);
    }


    /**
     * Only stored and returned here. ViewPager's own current item is neither read nor changed by
     * it.
     */
    private int currentPosition;

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }
}
