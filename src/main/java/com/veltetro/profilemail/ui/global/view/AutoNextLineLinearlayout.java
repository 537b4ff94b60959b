/*
 * Lays children out left to right in rows and starts a new row when the running width of a row
 * reaches the width given by the parent. onMeasure works out one rectangle per child and stores it
 * in childBounds, keyed by the child view. onLayout only places each child at its stored
 * rectangle, so a measure pass must have run for the same children first. computeLeft supplies
 * each child's left edge within its row, and the two margin fields supply the gaps.
 */
package com.veltetro.profilemail.ui.global.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.DensityUtil;

import java.util.Hashtable;

public class AutoNextLineLinearlayout extends LinearLayout {

    /**
     * Gap between neighbours on a row, used by both computeLeft and onMeasure; the setter only
     * stores it, so a new value shows on the next measure pass.
     */
    private int itemHorizontalMargin = DensityUtil.dpToPx(4.0F);    //横向间隔
    /**
     * Added between the bottom of a row's tallest child and the top of the next row.
     */
    private int itemVerticalMargin = DensityUtil.dpToPx(10.0F);        //竖向间隔


    Hashtable childBounds = new Hashtable();
    /**
     * Scratch position of the child being measured; onMeasure resets them on every pass.
     */
    int curLeft, curTop, curRight, curBottom;

    /**
     * 循环向左边移动
     *
     * @param postion   移动个数
     * @param nextlilne 子视图的下标
     **/
    public int computeLeft(int postion, int nextlilne) {
        // Each step goes back one child and adds its measured width and one gap, until postion
        // reaches 0 and the left padding is returned; postion 2 and nextlilne 5 give paddingLeft +
        // width(3) + width(4) + 2 gaps.
        if (postion > 0) {
            return computeLeft(postion - 1, nextlilne - 1) + this.getChildAt(nextlilne - 1).getMeasuredWidth() + itemHorizontalMargin;
        } else {
            return this.getPaddingLeft();
        }
    }


    public AutoNextLineLinearlayout(Context context) {
        super(context);
    }

    public AutoNextLineLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getItemHorizontalMargin() {
        return itemHorizontalMargin;
    }

    public int getItemVerticalMargin() {
        return itemVerticalMargin;
    }

    /**
     * Places each child at the rectangle stored for it during measuring; a child with no stored
     * bounds is not laid out and an error is logged.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = this.getChildAt(i);
            AutoNextLineLinearlayout.ChildBounds bounds =
                    (AutoNextLineLinearlayout.ChildBounds) childBounds.get(childView);
            if (bounds != null) {
                childView.layout(bounds.left, bounds.top, bounds.right, bounds.bottom);
            } else {
                LogUtil.logError("jdoe at sign >>> onLayout() error");
            }
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int innerWidth = MeasureSpec.getSize(widthMeasureSpec);
        int count = this.getChildCount();
        curLeft = 0;
        curRight = 0;
        curTop = 5;
        curBottom = 0;
        int innerMeasureWidth = 0;
        int lastN = 0;
        int lastTop = 0;
        int rowHeight = 0;

        for (int i = 0; i < count; i++) {
            final View childView = getChildAt(i);
            // A zero spec is UNSPECIFIED with size zero, so each child takes its own wanted size
            // and its layout params do not limit it.
            childView.measure(0, 0);
            final int measureWidth = childView.getMeasuredWidth();
            final int measureHeight = childView.getMeasuredHeight();
            // Position of this child within its row, because lastN holds the index of the row's
            // first child.
            int curN = i - lastN;
            innerMeasureWidth += measureWidth;
            // One gap is added before every child after the first on the row.
            innerMeasureWidth += curN > 0 ? itemHorizontalMargin : 0;
            AutoNextLineLinearlayout.ChildBounds bounds = new ChildBounds();
            curLeft = computeLeft(curN, i);
            curRight = curLeft + childView.getMeasuredWidth();
            // Wrapping starts at the left padding used by computeLeft and drops by the tallest
            // child on the previous row.
            if (innerMeasureWidth >= innerWidth) {
                // The running width excludes padding; with innerWidth 300, a gap of 10 and three
                // children 100 wide it goes 100, 210, 320, so the third child starts a new row.
                curLeft = this.getPaddingLeft();
                curRight = curLeft + childView.getMeasuredWidth();
                curTop = lastTop + rowHeight;
                curTop += itemVerticalMargin;
                // The wrapped child becomes the first on its row, so later curN values and
                // computeLeft count from it.
                lastN = i;
                innerMeasureWidth = measureWidth;
                rowHeight = 0;
            }
            curBottom = curTop + childView.getMeasuredHeight();
            lastTop = curTop;
            rowHeight = Math.max(rowHeight, measureHeight);
            bounds.left = curLeft;
            //上下各偏移3像素
            bounds.top = lastTop + 3;
            bounds.right = curRight;
            bounds.bottom = curBottom + 3;
            childBounds.put(childView, bounds);
        }
        // Height is the bottom of the tallest last-row child plus the shift and bottom padding;
        // with no children it stays 0.
        setMeasuredDimension(innerWidth, count > 0 ? lastTop + rowHeight + 3 + getPaddingBottom() : curBottom);
    }

    public void setItemHorizontalMargin(int itemHorizontalMargin) {
        this.itemHorizontalMargin = itemHorizontalMargin;
    }

    public void setItemVerticalMargin(int itemVerticalMargin) {
        this.itemVerticalMargin = itemVerticalMargin;
    }

    /**
     * Children added without params get 0 by 0 params, which onMeasure ignores since it measures
     * every child with a zero spec.
     */
    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(0, 0);
    }

    private class ChildBounds {
        int left;
        int top;
        int right;
        int bottom;
    }
}
