/*
 * Draws one dot per page and gives the current one the selected colour. The MagicIndicator calls
 * onPageSelected to move the highlight and notifyDataSetChanged after the count changes. The
 * scroll and attach callbacks do nothing. onMeasure and onDraw compute the same row width, so the
 * row sits centred in whatever size the parent grants.
 */
package com.veltetro.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.veltetro.base.util.DensityUtil;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;

/**
 * Page indicator of a MagicIndicator: a row of filled dots, one per page, centred, the dot of the
 * current page in the selected colour.
 */
public class CircleFilledNavigator extends View implements IPagerNavigator {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int radius;
    private int circleCount;
    private int circleSpacing;
    private int circleColor = Color.LTGRAY;
    private int circleSelectedColor = Color.WHITE;
    private int currentIndex;

    public CircleFilledNavigator(Context context) {
        super(context);
        radius = DensityUtil.dpToPx(context, 3);
        circleSpacing = DensityUtil.dpToPx(context, 8);
    }

    public void setCircleCount(int count) {
        circleCount = count;
        // Pulls the highlight back into range when the count shrinks: with index 4, a count of 3
        // gives index 2, and a count of 0 gives 0.
        currentIndex = Math.min(currentIndex, Math.max(0, count - 1));
        invalidate();
    }

    public void setCircleSpacing(int spacing) {
        circleSpacing = spacing;
        invalidate();
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setCircleSelectedColor(int color) {
        circleSelectedColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Count dots of diameter 2 * radius plus count - 1 gaps: 5 dots with a 3 px radius and 8
        // px spacing take 30 + 32 = 62 px, plus padding.
        int width = circleCount * 2 * radius + Math.max(0, circleCount - 1) * circleSpacing
                + getPaddingLeft() + getPaddingRight();
        int height = 2 * radius + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int total = circleCount * 2 * radius + Math.max(0, circleCount - 1) * circleSpacing;
        // Starts at the centre of the first dot, half the leftover width in from the left edge.
        float x = (getWidth() - total) / 2f + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < circleCount; i++) {
            paint.setColor(i == currentIndex ? circleSelectedColor : circleColor);
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + circleSpacing;
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Stored without a bound check; an index past the count leaves every dot in the normal
        // colour.
        currentIndex = position;
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onAttachToMagicIndicator() {
    }

    @Override
    public void onDetachFromMagicIndicator() {
    }

    @Override
    public void notifyDataSetChanged() {
        // requestLayout runs onMeasure again, so the width follows a changed count.
        requestLayout();
        invalidate();
    }
}
