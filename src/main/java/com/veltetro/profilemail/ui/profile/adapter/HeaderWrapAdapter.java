/*
 * Wraps another RecyclerView adapter so that list position 0 is a photo header, position 1 a fixed
 * header, and every later position is the inner adapter's row two places back. Changes the inner
 * adapter announces are forwarded with that offset, while view types and binding for rows pass
 * straight through. A touch listener on the list watches for a downward drag made while the list
 * sits at its top and, when the finger lifts, reports the drag's length to the OnRollBackListener.
 */
package com.veltetro.profilemail.ui.profile.adapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Puts two fixed header views (a photo header and a details header) above the rows of another
 * adapter, and reports how far the list was pulled down past its top when the finger lifts.
 */
public class HeaderWrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header types sit at the bottom of the int range; the inner adapter's view types must not use
     * these two values or its rows would be built as headers.
     */
    private static final int TYPE_PHOTO_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FIX_HEADER = Integer.MIN_VALUE + 1;
    private static final int HEADER_COUNT = 2;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter inner;
    private final View photoHeader;
    private final View fixHeader;
    private OnRollBackListener onRollBackListener;
    /**
     * Raw y where the pull started, or -1 while no pull at the top is under way.
     */
    private float downY = -1;

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("rawtypes")
    public HeaderWrapAdapter(final RecyclerView list, RecyclerView.Adapter inner, View photoHeader, View fixHeader) {
        this.inner = inner;
        this.photoHeader = photoHeader;
        this.fixHeader = fixHeader;
        // Each inner position is shifted by HEADER_COUNT, so inner rows 3 to 4 changing becomes
        // list positions 5 to 6; moves are not translated and redraw the whole list instead.
        inner.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + HEADER_COUNT, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + HEADER_COUNT, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + HEADER_COUNT, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + HEADER_COUNT, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
        list.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_MOVE:
                        // The pull is measured from where the list stood at its top.
                        if (downY < 0 && !list.canScrollVertically(-1)) {
                            downY = event.getRawY();
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // A pull counts only if the list is still at its top when the finger
                        // lifts; e.g. a start at raw y 300 and release at 420 reports 120, while a
                        // release above the start reports nothing.
                        if (downY >= 0 && onRollBackListener != null && !list.canScrollVertically(-1)) {
                            float dy = event.getRawY() - downY;
                            if (dy > 0) {
                                onRollBackListener.onRollBack(dy);
                            }
                        }
                        // Reset after every lift or cancel so the next gesture measures afresh.
                        downY = -1;
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event to the list, which keeps scrolling normally.
                return false;
            }
        });
    }

    public void setOnRollBackListener(OnRollBackListener listener) {
        this.onRollBackListener = listener;
    }

    @Override
    public int getItemCount() {
        // An empty inner adapter still gives two rows, the headers.
        return HEADER_COUNT + inner.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_PHOTO_HEADER;
        }
        if (position == 1) {
            return TYPE_FIX_HEADER;
        }
        return inner.getItemViewType(position - HEADER_COUNT);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_PHOTO_HEADER) {
            // The headers are the views passed in, not inflated, so each header type wraps the
            // same view every time.
            return new HeaderHolder(photoHeader);
        }
        if (viewType == TYPE_FIX_HEADER) {
            return new HeaderHolder(fixHeader);
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have nothing to bind; their content is whatever the caller put in the views.
        if (position >= HEADER_COUNT) {
            inner.onBindViewHolder(holder, position - HEADER_COUNT);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (position >= HEADER_COUNT) {
            inner.onBindViewHolder(holder, position - HEADER_COUNT, payloads);
        }
    }

    public interface OnRollBackListener {
        void onRollBack(float dy);
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        HeaderHolder(View view) {
            super(view);
        }
    }
}
