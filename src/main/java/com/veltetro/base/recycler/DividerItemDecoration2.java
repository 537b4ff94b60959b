/*
 * Reserves dividerHeight pixels below each item and paints a solid rectangle in that gap under
 * every attached child except the last. The rectangle spans the RecyclerView's padded width, inset
 * by optional left and right margins.
 */
package com.veltetro.base.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class DividerItemDecoration2  extends RecyclerView.ItemDecoration {

        private int dividerHeight;
        private Paint dividerPaint;
        private int leftMargin;
        private int rightMargin;

        /**
         * With this constructor both margins stay 0, so lines span the full padded width.
         */
        public DividerItemDecoration2(Context context, int dividerColor, int dividerHeight) {
            this.dividerPaint = new Paint();
            // dividerColor is a color resource id that is resolved once here, not a raw ARGB
            // value.
            dividerPaint.setColor(context.getResources().getColor(dividerColor));
            this.dividerHeight = dividerHeight;
        }

        public DividerItemDecoration2(Context context, int dividerColor, int dividerHeight, int leftMargin, int rightMargin) {
            this.dividerPaint = new Paint();
            dividerPaint.setColor(context.getResources().getColor(dividerColor));
            this.dividerHeight = dividerHeight;
            this.leftMargin = leftMargin;
            this.rightMargin = rightMargin;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // Applies to every item, including the final one, so the last row also gets blank
            // space beneath it.
            outRect.bottom = dividerHeight;
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            int childCount = parent.getChildCount();
            int left, top, right, bottom;
            left = parent.getPaddingLeft();
            right = parent.getWidth() - parent.getPaddingRight();
            // childCount - 1 skips the last attached child; with 3 children, rectangles are drawn
            // only below children 0 and 1.
            for (int i = 0; i < childCount - 1; i++) {
                View view = parent.getChildAt(i);
                top = view.getBottom();
                bottom = view.getBottom() + dividerHeight;
                // Example: width 1080, no padding and margins of 16 give x from 16 to 1064.
                c.drawRect(left + leftMargin, top, right - rightMargin, bottom, dividerPaint);
            }
        }
    }
