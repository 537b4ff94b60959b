// Stand-in for CardStackView (com.yuyakaido.android.cardstackview): a RecyclerView that shows its items as a stack of cards. Dragging moves the
// top card; letting go ends the drag, and swipe() throws the top card out by code.
package com.yuyakaido.android.cardstackview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class CardStackView extends RecyclerView {
    public CardStackView(Context context) {
        super(context);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Callers may swipe from a timer's thread: the card moves on the view's own thread. */
    public void swipe() {
        post(() -> {
            if (getLayoutManager() instanceof CardStackLayoutManager) {
                ((CardStackLayoutManager) getLayoutManager()).swipeByCode();
            }
        });
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        // A card is not flung: it is judged by how far it was dragged.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean handled = super.onTouchEvent(e);
        int action = e.getActionMasked();
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)
                && getLayoutManager() instanceof CardStackLayoutManager) {
            ((CardStackLayoutManager) getLayoutManager()).release();
        }
        return handled;
    }
}
