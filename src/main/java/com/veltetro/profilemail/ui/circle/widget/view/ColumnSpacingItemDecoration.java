/*
 * Gives every RecyclerView item a bottom gap of spacing, and a left gap of spacing unless its
 * layout position is a multiple of spanCount, so first-column items sit flush left. setSpanCount
 * affects later offset queries, and spanCount must not be zero.
 */
package com.veltetro.profilemail.ui.circle.widget.view;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ColumnSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private int spacing;
    private int spanCount;

    public ColumnSpacingItemDecoration(int spacing, int spanCount) {
        this.spacing = spacing;
        this.spanCount = spanCount;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.bottom = spacing;
        // With spanCount 3, positions 0, 3 and 6 get left 0 and all others get spacing.
        if (parent.getChildLayoutPosition(view) % spanCount == 0) {
            outRect.left = 0;
        } else {
            outRect.left = spacing;
        }
    }

}
