package com.veltetro.profilemail.ui.im;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout;

/**
 * Tells when a row's swipe menu opens or closes. SwipeMenuRecyclerView 1.1.4 has no such callback;
 * each row's SwipeMenuLayout opens its menu by scrolling itself, so a scroll away from 0 is an
 * opening and a scroll back to 0 a closing, whatever caused it (a swipe, a touch on another row,
 * closeMenu()).
 */
public final class SwipeMenuOpenWatcher {

    public interface OnStatusChangeListener {
        void onStatusChanged(boolean isOpen, int position);
    }

    private SwipeMenuOpenWatcher() {
    }

    public static void watch(RecyclerView recyclerView, OnStatusChangeListener listener) {
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(@NonNull View view) {
                if (!(view instanceof SwipeMenuLayout)) {
                    return;
                }
                view.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
                    if ((scrollX == 0) != (oldScrollX == 0)) {
                        listener.onStatusChanged(scrollX != 0, recyclerView.getChildAdapterPosition(v));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(@NonNull View view) {
                view.setOnScrollChangeListener(null);
                // A row that leaves the list (deleted, scrolled away) counts as closed, so no
                // state tied to its menu outlives it in a recycled view.
                if (view instanceof SwipeMenuLayout && view.getScrollX() != 0) {
                    listener.onStatusChanged(false, recyclerView.getChildAdapterPosition(view));
                }
            }
        });
    }
}
