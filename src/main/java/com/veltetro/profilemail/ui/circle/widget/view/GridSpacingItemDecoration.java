/*
 * Computes per-item offsets for a grid of spanCount columns so cells keep equal width while gaps
 * appear between them, because each column's left and right offsets add up to the same total. The
 * column is the adapter position modulo spanCount, so items are taken to fill rows in order.
 */
package com.veltetro.profilemail.ui.circle.widget.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 定宽 Item 装饰器
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * The single-argument and four-argument constructors keep this default of 3.
     */
    private int spanCount = 3;

    private boolean includeEdge = false;
    private int spacing;
    private int topSpacing;
    private int rightSpacing;
    private int bottomSpacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
        topSpacing = spacing;
        rightSpacing = spacing;
        bottomSpacing = spacing;
    }

    public GridSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        topSpacing = spacing;
        rightSpacing = spacing;
        bottomSpacing = spacing;
        this.spanCount = spanCount;
    }

    public GridSpacingItemDecoration(int spacing, int topSpacing, int rightSpacing, int bottomSpacing) {
        this.spacing = spacing;
        this.topSpacing = topSpacing;
        this.rightSpacing = rightSpacing;
        this.bottomSpacing = bottomSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        if (includeEdge) {
            // Edge mode also pads the outer sides; with 30px and 3 columns, the lefts are 30, 20
            // and 10 and the rights 10, 20 and 30.
            outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
            outRect.right = (column + 1) * rightSpacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

            if (position < spanCount) { // top edge
                outRect.top = topSpacing;
            }
            outRect.bottom = bottomSpacing; // item bottom
        } else {
            // With spacing and rightSpacing of 30 and spanCount 3, column 0 gets left 0 and right
            // 20, column 1 gets 10 and 10, and column 2 gets 20 and 0. Every column loses 20px and
            // adjacent gaps are 30px; integer division can leave a pixel of rounding.
            outRect.left = spacing * column / spanCount; // column * ((1f / spanCount) * spacing)
            outRect.right = rightSpacing - (column + 1) * rightSpacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
            // The first row gets no top offset, and later rows get topSpacing.
            if (position >= spanCount) {
                outRect.top = topSpacing; // item top
            }
            outRect.bottom = bottomSpacing; // item bottom
        }
    }
}
