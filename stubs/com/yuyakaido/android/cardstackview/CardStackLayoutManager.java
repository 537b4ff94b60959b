// Stand-in for CardStackView (com.yuyakaido.android.cardstackview): lays out the top cards as a stack (each lower card smaller and shifted) and
// moves, tilts and swipes the top card; it tells its listener what happens.
package com.yuyakaido.android.cardstackview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.List;

public class CardStackLayoutManager extends RecyclerView.LayoutManager {
    private final Context context;
    /**
     * This stub never calls onCardRewound because it has no rewind, unlike the library, where
     * CardStackView.rewind brings the last swiped card back.
     */
    private final CardStackListener listener;
    /**
     * This stub starts with Top, so lower cards are shifted up; the library starts with
     * StackFrom.None and adds no offset.
     */
    private StackFrom stackFrom = StackFrom.Top;
    private int visibleCount = 3;
    private float translationIntervalDp = 8f;
    private float scaleInterval = 0.95f;
    private float swipeThreshold = 0.3f;
    private float maxDegree = 20f;
    private List<Direction> directions = new ArrayList<>(Direction.HORIZONTAL);
    private boolean canScrollHorizontal = true;
    private boolean canScrollVertical = true;
    private SwipeableMethod swipeableMethod = SwipeableMethod.AutomaticAndManual;
    private Interpolator overlayInterpolator = new LinearInterpolator();
    private SwipeAnimationSetting swipeAnimationSetting = new SwipeAnimationSetting.Builder().build();

    private int topPosition;
    private int appearedPosition = -1;
    private float dragX;
    private float dragY;
    private boolean animating;

    public CardStackLayoutManager(Context context, CardStackListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setStackFrom(StackFrom stackFrom) {
        this.stackFrom = stackFrom;
        requestLayout();
    }

    public void setVisibleCount(int visibleCount) {
        // A count below 1 is raised to 1 here; the library throws IllegalArgumentException
        // instead. The other setters here also skip the library's range checks.
        this.visibleCount = Math.max(1, visibleCount);
        requestLayout();
    }

    public void setTranslationInterval(float dp) {
        this.translationIntervalDp = dp;
        requestLayout();
    }

    public void setScaleInterval(float scaleInterval) {
        this.scaleInterval = scaleInterval;
        requestLayout();
    }

    public void setSwipeThreshold(float swipeThreshold) {
        this.swipeThreshold = swipeThreshold;
    }

    public void setMaxDegree(float maxDegree) {
        this.maxDegree = maxDegree;
    }

    public void setDirections(List<Direction> directions) {
        this.directions = new ArrayList<>(directions);
    }

    public void setCanScrollHorizontal(boolean canScrollHorizontal) {
        this.canScrollHorizontal = canScrollHorizontal;
    }

    public void setCanScrollVertical(boolean canScrollVertical) {
        this.canScrollVertical = canScrollVertical;
    }

    public void setSwipeableMethod(SwipeableMethod swipeableMethod) {
        this.swipeableMethod = swipeableMethod;
    }

    public void setOverlayInterpolator(Interpolator overlayInterpolator) {
        this.overlayInterpolator = overlayInterpolator;
    }

    public void setSwipeAnimationSetting(SwipeAnimationSetting setting) {
        this.swipeAnimationSetting = setting;
    }

    public int getTopPosition() {
        return topPosition;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /** The whole list changed (the caller takes a swiped card off the front): the stack starts at its first item again. */
    @Override
    public void onItemsChanged(RecyclerView recyclerView) {
        topPosition = 0;
        appearedPosition = -1;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int count = state.getItemCount();
        topPosition = Math.min(topPosition, count);
        int end = Math.min(topPosition + visibleCount, count);
        float interval = translationIntervalDp * context.getResources().getDisplayMetrics().density;
        // The lowest card is added first, so the top card is drawn over the others.
        for (int position = end - 1; position >= topPosition; position--) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            layoutDecoratedWithMargins(view, getPaddingLeft(), getPaddingTop(),
                    getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
            int index = position - topPosition;
            float scale = (float) Math.pow(scaleInterval, index);
            view.setScaleX(scale);
            view.setScaleY(scale);
            view.setTranslationX(0);
            view.setRotation(0);
            view.setTranslationY((stackFrom == StackFrom.Bottom ? 1 : -1) * index * interval);
        }
        View top = topView();
        if (top != null) {
            moveTop(top);
            if (appearedPosition != topPosition) {
                appearedPosition = topPosition;
                listener.onCardAppeared(top, topPosition);
            }
        }
    }

    private View topView() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (getPosition(child) == topPosition) {
                return child;
            }
        }
        return null;
    }

    private float ratio() {
        float width = Math.max(1, getWidth());
        float height = Math.max(1, getHeight());
        return Math.max(Math.abs(dragX) / width, Math.abs(dragY) / height);
    }

    private Direction direction() {
        if (Math.abs(dragX) >= Math.abs(dragY)) {
            return dragX < 0 ? Direction.Left : Direction.Right;
        }
        return dragY < 0 ? Direction.Top : Direction.Bottom;
    }

    private void moveTop(View top) {
        top.setTranslationX(dragX);
        top.setTranslationY(dragY);
        float width = Math.max(1, getWidth());
        top.setRotation(maxDegree * Math.max(-1, Math.min(1, dragX / width)));
        float overlay = overlayInterpolator.getInterpolation(Math.min(1, ratio()));
        // This stub drives only the left and right overlays; the library also fades top_overlay
        // and bottom_overlay for vertical drags.
        setOverlay(top, "left_overlay", dragX < 0 ? overlay : 0);
        setOverlay(top, "right_overlay", dragX > 0 ? overlay : 0);
    }

    /** Cards may hold overlay views (ids left_overlay, right_overlay) that show as they are dragged. */
    private void setOverlay(View card, String name, float alpha) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        View overlay = id == 0 ? null : card.findViewById(id);
        if (overlay != null) {
            overlay.setAlpha(alpha);
        }
    }

    private boolean canDrag() {
        return !animating && swipeableMethod.canSwipeManually() && topPosition < getItemCount();
    }

    @Override
    public boolean canScrollHorizontally() {
        return canScrollHorizontal && canDrag();
    }

    @Override
    public boolean canScrollVertically() {
        return canScrollVertical && canDrag();
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        dragX -= dx;
        dragged();
        return dx;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        dragY -= dy;
        dragged();
        return dy;
    }

    private void dragged() {
        View top = topView();
        if (top != null) {
            moveTop(top);
            listener.onCardDragging(direction(), ratio());
        }
    }

    /** The finger left the card: it is swiped out past the threshold, otherwise it goes back. */
    void release() {
        if (animating || (dragX == 0 && dragY == 0)) {
            return;
        }
        Direction direction = direction();
        if (ratio() >= swipeThreshold && directions.contains(direction)) {
            animateOut(direction, Duration.Normal.duration, new DecelerateInterpolator());
        } else {
            animateTo(0, 0, Duration.Normal.duration, new DecelerateInterpolator(), () -> listener.onCardCanceled());
        }
    }

    void swipeByCode() {
        if (!animating && swipeableMethod.canSwipeAutomatically() && topPosition < getItemCount()) {
            animateOut(swipeAnimationSetting.direction, swipeAnimationSetting.duration, swipeAnimationSetting.interpolator);
        }
    }

    private void animateOut(final Direction direction, int duration, Interpolator interpolator) {
        float x = direction == Direction.Left ? -getWidth() * 1.5f : direction == Direction.Right ? getWidth() * 1.5f : dragX;
        float y = direction == Direction.Top ? -getHeight() * 1.5f : direction == Direction.Bottom ? getHeight() * 1.5f : dragY;
        animateTo(x, y, duration, interpolator, () -> {
            View old = topView();
            int oldPosition = topPosition;
            topPosition++;
            dragX = 0;
            dragY = 0;
            listener.onCardSwiped(direction);
            if (old != null) {
                listener.onCardDisappeared(old, oldPosition);
            }
            requestLayout();
        });
    }

    private void animateTo(final float x, final float y, int duration, Interpolator interpolator, final Runnable done) {
        final float startX = dragX;
        final float startY = dragY;
        animating = true;
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(interpolator);
        animator.addUpdateListener(a -> {
            float f = (float) a.getAnimatedValue();
            dragX = startX + (x - startX) * f;
            dragY = startY + (y - startY) * f;
            View top = topView();
            if (top != null) {
                moveTop(top);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                dragX = x;
                dragY = y;
                done.run();
            }
        });
        animator.start();
    }
}
