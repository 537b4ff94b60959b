/*
 * Lays out a horizontal pair of children so that the second keeps at least 30% of the width.
 * onMeasure records the width and the 30% reserve in fields. When the first child's measured width
 * would eat into that reserve, it re-measures both children to exact widths. onLayout then places
 * them by the same check. With any other child count, both methods fall back to plain LinearLayout
 * behaviour.
 */
package com.veltetro.profilemail.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class BuddySelectLinearlayout extends LinearLayout {

    private int parentWidth;
    private int rightChildWidth;

    public BuddySelectLinearlayout(Context context) {
        super(context);
    }

    public BuddySelectLinearlayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuddySelectLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() != 2){
            super.onLayout(changed, l, t, r, b);
            return;
        }
        View leftChild = getChildAt(0);
        View rightChild = getChildAt(1);
        // If onMeasure already shrank the first child, the difference here equals the reserve
        // exactly. The check is then false, and the default layout places the children at their
        // new widths.
        int lWidth = leftChild.getMeasuredWidth();
        // first child too wide: pin the second child to the right edge with its reserved width
        if(parentWidth - lWidth < rightChildWidth){
            int leftChildRight = l + parentWidth -rightChildWidth;
            leftChild.layout(l, t, leftChildRight, b);
            rightChild.layout(r - rightChildWidth, t, r, b);
        }else{
            super.onLayout(changed, l, t, r, b);
        }


    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        parentWidth = MeasureSpec.getSize(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);
        // the second child always gets 30% of the width
        rightChildWidth = (int) (parentWidth * 0.3);

        if (getChildCount() != 2) return;
        View leftChild = getChildAt(0);
        View rightChild = getChildAt(1);
        int lWidth = leftChild.getMeasuredWidth();

        if(parentWidth - lWidth < rightChildWidth){
            // A height spec of 0 is UNSPECIFIED with size 0. Example: width 1000 gives a reserve
            // of 300; a first child measured at 800 leaves 200, so it is re-measured to 700 and
            // the second to 300.
            leftChild.measure(MeasureSpec.makeMeasureSpec(parentWidth - rightChildWidth, MeasureSpec.EXACTLY),0);
            rightChild.measure(MeasureSpec.makeMeasureSpec(rightChildWidth, MeasureSpec.EXACTLY),0);
        }
    }
}
