/*
 * Drives long-press dragging in a grid of image cells, reordering the adapter's live list as items
 * pass each other and deleting an item released over a delete area near a container view.
 * ItemTouchHelper calls onSelectedChanged when a drag starts, onMove as items swap, onChildDraw on
 * each frame, getAnimationDuration when the release animation begins, and clearView at the end.
 * The drag listener hears when dragging starts and stops, whether the item is over the delete
 * area, and when the drag ends; with no listener set, nothing is deleted.
 */
package com.veltetro.profilemail.base.rcv.touch;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;

import com.veltetro.base.util.LogUtil;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.rcv.DragableImgAdapter;
import com.veltetro.profilemail.data.ImageUri;

import java.util.Collections;
import java.util.List;

public class DragItemTouchCallback extends ItemTouchHelper.Callback {

    /**
     * Assigned only for a staggered grid layout; with any other layout manager they keep their
     * earlier values, starting at 0, which allows no movement.
     */
    private int swipeFlags, dragFlags;
    /**
     * Set once the release animation starts, so onChildDraw can tell a released item from one
     * still held.
     */
    private boolean animating;
    private DragableImgAdapter adapter;
    private List<ImageUri> items;
    private DragStateListener dragListener;
    private View container;

    public DragItemTouchCallback(DragableImgAdapter adapter, View container) {
        this.adapter = adapter;
        this.items = adapter.getItems();
        this.container = container;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if (recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // A full rebind after the drag redraws every cell from the reordered or shortened list.
        adapter.notifyDataSetChanged();
        resetDragState();
        if(dragListener != null){
            dragListener.onDragEnd();
        }
    }

    private void resetDragState() {
        if (dragListener != null) {
            dragListener.setOverDeleteArea(false);
            dragListener.setDragging(false);
        }
        animating = false;
    }

    @Override
    public long getAnimationDuration(RecyclerView recyclerView, int animationType, float animateDx, float animateDy) {
        animating = true;
        return super.getAnimationDuration(recyclerView, animationType, animateDx, animateDy);
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (dragListener == null) {
            return;
        }
        // Both positions come from CommonUtils.getWindowTop, so item and container are compared in
        // the same window coordinates.
        int top = CommonUtils.getWindowTop(viewHolder.itemView);

        int containerTop = CommonUtils.getWindowTop(container);

        int itemHeight = viewHolder.itemView.getHeight();
        LogUtil.logDebug("", dX + "" + dY);
        // The item is over the delete area when its top is at most one item height above the
        // container's top, or below it: with container top 800, item top 700 and height 120, the
        // gap of 100 is within 120.
        if (containerTop - top <= itemHeight) {
            dragListener.setOverDeleteArea(true);
            // Once released there, the item is hidden and removed, and the default drawing is
            // skipped for that frame.
            if (animating) {
                viewHolder.itemView.setVisibility(View.INVISIBLE);
                adapter.removeItem(viewHolder.getAdapterPosition());
                resetDragState();
                return;
            }
        } else {
            if (View.INVISIBLE == viewHolder.itemView.getVisibility()) {
                dragListener.setDragging(false);
                viewHolder.itemView.setAlpha(1f);
            }
            dragListener.setOverDeleteArea(false);
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPos = viewHolder.getAdapterPosition();
        int toPos = target.getAdapterPosition();
        // Moves onto or off the last position are accepted without changing the list.
        if (toPos == items.size() - 1 || items.size() - 1 == fromPos) {
            return true;
        }

        // Adjacent swaps shift the items between the two positions by one: moving from 1 to 3
        // swaps 1-2 then 2-3, so the dragged item lands at 3 and the two it passed move up one.
        if (fromPos < toPos) {
            for (int i = fromPos; i < toPos; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = fromPos; i > toPos; i--) {

                Collections.swap(items, i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromPos, toPos);
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (ItemTouchHelper.ACTION_STATE_DRAG == actionState) {
            if (dragListener != null) {
                dragListener.setDragging(true);
                // The dragged item is dimmed only when a listener is set.
                viewHolder.itemView.setAlpha(0.6f);
            }
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    public void setDragListener(DragStateListener dragListener) {
        this.dragListener = dragListener;
    }

    public interface DragStateListener {

        void setOverDeleteArea(boolean overDeleteArea);

        void setDragging(boolean dragging);

        void onDragEnd();
    }

}
