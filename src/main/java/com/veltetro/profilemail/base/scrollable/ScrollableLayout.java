/*
 * Lays out the children vertically, takes the first child as the header, and scrolls the whole
 * layout between 0 and the header's height. dispatchTouchEvent sees each gesture before the
 * children. Once a vertical drag passes the touch slop, it moves the layout while the header can
 * still move and keeps those moves from the children. On release, a fast drag starts a fling that
 * computeScroll plays out frame by frame, handing the rest to ScrollableHelper once the header is
 * gone. ScrollableHelper.isAtTop decides when a downward move may bring the header back.
 */
package com.veltetro.profilemail.base.scrollable;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.Scroller;

/**
 * A header above scrolling content. A swipe up first scrolls the header away, then the content
 * scrolls; a swipe down scrolls the content back to its top first, then brings the header back.
 * The scroll position (0 to the header's height) is reported to the OnScrollListener. While a
 * pull-to-refresh is being pulled (setPullingDown(true)) the layout leaves the gesture alone.
 */
public class ScrollableLayout extends LinearLayout {

    public interface OnScrollListener {
        void onScroll(int currentY, int maxY);
    }

    /**
     * Answers whether the content is at its top and takes over flings; getHelper hands it out so
     * the content can be attached to it.
     */
    private final ScrollableHelper helper = new ScrollableHelper();
    private final Scroller scroller;
    private final int touchSlop;
    private final int minFling;
    private final int maxFling;
    private VelocityTracker velocityTracker;
    private OnScrollListener onScrollListener;
    private View header;
    /**
     * The header's measured height, set in each onMeasure; it bounds every scroll position through
     * scrollTo.
     */
    private int maxY;
    private float downX, downY, lastY;
    private boolean dragging;
    private boolean pullingDown;
    /**
     * The scroller position of the previous frame, compared with the current one to tell the
     * fling's direction.
     */
    private int lastScrollerY;

    public ScrollableLayout(Context context) {
        this(context, null);
    }

    public ScrollableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        scroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();
        minFling = config.getScaledMinimumFlingVelocity();
        maxFling = config.getScaledMaximumFlingVelocity();
    }

    public ScrollableHelper getHelper() {
        return helper;
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    public void setPullingDown(boolean pullingDown) {
        this.pullingDown = pullingDown;
    }

    public int getMaxY() {
        return maxY;
    }

    /**
     * True once the header has fully scrolled away.
     */
    public boolean isSticked() {
        return getScrollY() >= maxY;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header is taken only here, so a layout filled without inflation has no header and
        // maxY stays 0.
        if (getChildCount() > 0) header = getChildAt(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The header is measured with an unspecified height so that it gets its full natural
        // height.
        if (header != null) measureChildWithMargins(header, widthMeasureSpec, 0, MeasureSpec.UNSPECIFIED, 0);
        maxY = header == null ? 0 : header.getMeasuredHeight();
        // the content may use the whole height once the header has scrolled away
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec) + maxY, MeasureSpec.EXACTLY));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While pulling down, nothing is tracked or scrolled and the velocity tracker is not fed.
        if (pullingDown) return super.dispatchTouchEvent(ev);
        if (velocityTracker == null) velocityTracker = VelocityTracker.obtain();
        velocityTracker.addMovement(ev);
        float x = ev.getX(), y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any running fling.
                scroller.abortAnimation();
                downX = x;
                downY = lastY = y;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                // A positive dy means the finger moved up, so the layout should scroll further up.
                float dy = lastY - y;
                // A drag starts only when the vertical distance from the down point passes the
                // slop and exceeds the horizontal one. With a slop of 16, moving 20 down and 5
                // across starts a drag; moving 20 across and 18 down does not.
                if (!dragging && Math.abs(y - downY) > touchSlop && Math.abs(y - downY) > Math.abs(x - downX)) {
                    dragging = true;
                }
                lastY = y;
                if (dragging) {
                    int current = getScrollY();
                    // Going up, the header moves while it is not yet fully gone. Going down, it
                    // moves back only when the scroll is above 0 and the content is at its top.
                    boolean headerCanGo = dy > 0 ? current < maxY : current > 0 && helper.isAtTop();
                    if (headerCanGo) {
                        // scrollTo clamps any overshoot, and returning without calling super keeps
                        // this move from the children.
                        scrollTo(0, (int) (current + dy));
                        return true;
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    velocityTracker.computeCurrentVelocity(1000, maxFling);
                    // Negated so that a positive value means the finger moves up, the same sign as
                    // the scroll direction.
                    float vy = -velocityTracker.getYVelocity();
                    if (Math.abs(vy) > minFling) {
                        lastScrollerY = getScrollY();
                        // The fling bounds are open so it can run past the header's range:
                        // scrollTo clamps each step, and computeScroll passes the rest on.
                        scroller.fling(0, getScrollY(), 0, (int) vy, 0, 0, -Integer.MAX_VALUE, Integer.MAX_VALUE);
                        postInvalidateOnAnimation();
                    }
                }
                // The tracker is released at each up or cancel and obtained again with the next
                // event.
                velocityTracker.recycle();
                velocityTracker = null;
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) return;
        int y = scroller.getCurrY();
        // Direction comes from comparing this frame with the previous one, not from the sign of
        // the start velocity.
        boolean up = y > lastScrollerY;
        lastScrollerY = y;
        if (up) {
            if (getScrollY() < maxY) {
                scrollTo(0, y);
            } else {
                // header gone: the rest of the fling goes on in the content
                helper.fling2((int) scroller.getCurrVelocity(), 0, y - getScrollY());
                // The layout's own fling stops once the content has taken it over.
                scroller.abortAnimation();
                return;
            }
        } else if (helper.isAtTop()) {
            scrollTo(0, y);
            // The fling ends once the header is fully back.
            if (getScrollY() <= 0) {
                scroller.abortAnimation();
                return;
            }
        }
        postInvalidateOnAnimation();
    }

    @Override
    public void scrollTo(int x, int y) {
        // With maxY 300, scrollTo(0, 350) gives 300 and scrollTo(0, -20) gives 0.
        int clamped = Math.max(0, Math.min(y, maxY));
        super.scrollTo(x, clamped);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Each change reports the new offset with the range, for example 150 of 300 when the
        // header is half gone.
        if (onScrollListener != null) onScrollListener.onScroll(t, maxY);
    }
}
