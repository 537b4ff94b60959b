/*
 * Shows a long-press popup above an anchor view with five animated approval stamps and reports
 * which stamp the user picks. The constructor builds the LongPressPopup and registers this object
 * as its inflater, state and hover listener. onViewInflated binds the views and wires touch and
 * click handlers, and onPopupShow places the stamp row next to the anchor and resets hover state
 * on each show. While the finger moves, the shared touch listener starts and ends hover on each
 * shadow view, and onHoverChanged records the hovered view and scales its stamp. A release or
 * click over a shadow view then calls ItemSelectedListener with 1 to 5, but item 1 only scales and
 * reports once hoverState is above zero.
 */
package com.veltetro.profilemail.ui.feed.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltetro.base.util.LogUtil;
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.StampAnimFrames;

import rm.com.longpresspopup.LongPressPopupBuilder;
import rm.com.longpresspopup.LongPressPopup;
import rm.com.longpresspopup.TouchViewUtils;
import rm.com.longpresspopup.PopupInflaterListener;
import rm.com.longpresspopup.PopupStateListener;
import rm.com.longpresspopup.PopupOnHoverListener;

public class FeedAttitudePopupUp implements PopupOnHoverListener,PopupInflaterListener, PopupStateListener {

    /**
     * Each shadow view takes the touches and clicks for the stamp view with the same number, and
     * only the stamp view is scaled and animated.
     */
    @BindView(R.id.approve_item1_shadow)
    View approveItem1Shadow;
    @BindView(R.id.approve_item2_shadow)
    View approveItem2Shadow;
    @BindView(R.id.approve_item3_shadow)
    View approveItem3Shadow;
    @BindView(R.id.approve_item4_shadow)
    View approveItem4Shadow;
    @BindView(R.id.approve_item5_shadow)
    View approveItem5Shadow;
    @BindView(R.id.main_layout_shadow)
    LinearLayout mainLayoutShadow;
    @BindView(R.id.approve_item1)
    FrameAnimationDrawableImageView approveItem1;
    @BindView(R.id.approve_item2)
    FrameAnimationDrawableImageView approveItem2;
    @BindView(R.id.approve_item3)
    FrameAnimationDrawableImageView approveItem3;
    @BindView(R.id.approve_item4)
    FrameAnimationDrawableImageView approveItem4;
    @BindView(R.id.approve_item5)
    FrameAnimationDrawableImageView approveItem5;
    @BindView(R.id.main_layout)
    LinearLayout mainLayout;
    @BindView(R.id.whole_back)
    View wholeBack;
    /**
     * Built once in the constructor and reused for every show until dismissPopup unregisters it.
     */
    private LongPressPopup popup;

    private View anchorView;
    //0表示没有scale,1表示item选中scale
    private int hoverState = 0;
    /**
     * The id and view of the shadow view that is hovered now, or 0 and null. onHoverChanged sets
     * them and each show clears them.
     */
    private int hoveredViewId;
    private View hoveredView;
    public FeedAttitudePopupUp(Context context, View anchorView) {
        this.anchorView = anchorView;
        LongPressPopupBuilder builder = new LongPressPopupBuilder(context);
        builder.setTarget(anchorView);
        builder.setPopupView(R.layout.pop_approve_layout, this);
        builder.setLongPressDuration(5);
        builder.setOnHoverListener(this);
        builder.setPopupListener(this);
        // The popup stays open when the finger lifts, so a stamp can still be tapped or the
        // background tapped to close it.
        builder.setDismissOnLongPressStop(false);
        // Every released-over view except the background gets performClick, so lifting over a
        // stamp selects it, while lifting over the background leaves the popup open.
        builder.setLongPressReleaseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.logDebug("attitude", "setLongPressReleaseListener:" + v+",itemHovedTime:"+hoverState);
                if(v.getId() == R.id.approve_item1_shadow && hoverState>0) {
                    LogUtil.logDebug("attitude", "approve_item1_shadow:performClick");
                    v.performClick();
                } else {
                    if (v.getId() != R.id.whole_back) {
                        v.performClick();
                    }

                }
            }
        });
        popup=builder.build();
        // Fires once per show, guarded by the flag that onPopupShow clears. It enables hover, and scales
        // item 1 if the finger already rests on it.
        popup.setOnPopupReadyListener(() -> {
            if (!popup.isHoverEnabled()) {
                popup.setHoverEnabled(true);
                hoverState = 1;
                if (hoveredViewId == R.id.approve_item1_shadow) {
                    scaleItem(approveItem1, true);
                }

            }
        });

    }

    /**
     * Shared by all five shadow views. Each event is hit-tested against every shadow view, so
     * sliding from one stamp to another moves the hover without lifting the finger. Returning true
     * consumes the gesture, which stops the views' normal click detection and leaves the click on
     * release to the explicit performClick below.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A new touch allows item 1 to scale and report, and it clears a pressed look left on
            // item 1.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                hoverState = 1;
                approveItem1Shadow.setPressed(false);
            }
            handleTouch(approveItem1Shadow, event);
            //hover没有像approve_item1_shadow那样设置特殊的缩放灵敏度
            handleTouch(approveItem2Shadow, event);
            handleTouch(approveItem3Shadow, event);
            handleTouch(approveItem4Shadow, event);
            handleTouch(approveItem5Shadow, event);
            if (event.getAction() == MotionEvent.ACTION_UP) {
                //直接处理hover后放开的情况
                if(hoveredView != null) {
                    // Only the view recorded by onHoverChanged is clicked, so lifting outside all
                    // five shadow views selects nothing.
                    hoveredView.performClick();
                }
            }
            return true;
        }
    };

    /**
     * Runs after the popup layout is inflated, and the bound fields that onPopupShow and the touch
     * listener use are only set from here on.
     */
    @Override
    public void onViewInflated(@Nullable String popupTag, View view) {
        ButterKnife.bind(this, view);
        approveItem1.setFrames(StampAnimFrames.firstApproveFrames(), 60);
        approveItem2.setFrames(StampAnimFrames.secondApproveFrames(), 60);
        approveItem3.setFrames(StampAnimFrames.thirdApproveFrames(), 60);
        approveItem4.setFrames(StampAnimFrames.fourthApproveFrames(), 60);
        approveItem5.setFrames(StampAnimFrames.fifthApproveFrames(), 60);
        approveItem1Shadow.setOnTouchListener(touchListener);
        approveItem2Shadow.setOnTouchListener(touchListener);
        approveItem3Shadow.setOnTouchListener(touchListener);
        approveItem4Shadow.setOnTouchListener(touchListener);
        approveItem5Shadow.setOnTouchListener(touchListener);
        // Item 1 reports only after hoverState was raised by a touch-down, the ready listener or a
        // focus scale, while items 2 to 5 report whenever a listener is set.
        approveItem1Shadow.setOnClickListener(click -> {
            LogUtil.logDebug("attitude", "approveItem1Shadow clicked");
            if (itemSelectedListener != null&&hoverState>0)
            {
                itemSelectedListener.onItemSelected(1);
            }
        });
        approveItem2Shadow.setOnClickListener(click -> {
            LogUtil.logDebug("attitude", "approveItem2Shadow clicked");
            if (itemSelectedListener != null)
            {
                itemSelectedListener.onItemSelected(2);
            }
        });
        approveItem3Shadow.setOnClickListener(click -> {
            LogUtil.logDebug("attitude", "approveItem3Shadow clicked");
            if (itemSelectedListener != null)
            {
                itemSelectedListener.onItemSelected(3);
            }
        });
        approveItem4Shadow.setOnClickListener(click -> {
            LogUtil.logDebug("attitude", "approveItem4Shadow clicked");
            if (itemSelectedListener != null)
            {
                itemSelectedListener.onItemSelected(4);
            }
        });
        approveItem5Shadow.setOnClickListener(click -> {
            LogUtil.logDebug("attitude", "approveItem5Shadow clicked");
            if (itemSelectedListener != null)
            {
                itemSelectedListener.onItemSelected(5);
            }
        });
        // Tapping the background closes the popup. The release listener skips this view, so the
        // finger lifting from the long press does not close it.
        wholeBack.setOnClickListener(click -> {
            popup.dismiss();
        });
    }

    /**
     * The pivot is the bottom centre, so the stamp grows upward. For example, a view 40 px wide
     * pivots at x = 20 on its bottom edge, then scales to 1.7 times and rises 10 dp. Unfocusing
     * restores scale 1 and no offset, and focusing also sets hoverState to 1.
     */
    private void scaleItem(View v, boolean focus) {
        if (focus) {
            hoverState = 1;
        }
        v.setPivotX(v.getWidth() / 2.0f);
        v.setPivotY(v.getHeight());
        if (focus) {
            v.setScaleX(1.7f);
            v.setScaleY(1.7f);
            v.setTranslationY(-com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(10.0f));
        } else {
            v.setScaleX(1.0f);
            v.setScaleY(1.0f);
            v.setTranslationY(0);
        }
    }

    /**
     * Checking isHovered first means startHover and endHover run only when the finger crosses the
     * view's edge, not on every move event.
     */
    void handleTouch(final View view, MotionEvent event) {
        if (TouchViewUtils.isTouchInsideView(view, event)) {
            if (!popup.isHovered(view)) {
                popup.startHover(view);
            }
        } else if (popup.isHovered(view)) {
            popup.endHover(view);
        }
    }

    @Override
    public void onPopupShow(@Nullable String popupTag) {
        // Hover stays off until the ready listener turns it back on, and the state from the last
        // show is cleared so that a stale hovered view is never clicked.
        popup.setHoverEnabled(false);
        hoverState = 0;
        hoveredViewId = 0;
        hoveredView = null;
        int loc[] = new int[2];
        // The stamp row is placed 75 dp above and 13 dp left of the anchor's screen position. For
        // example, with the anchor at (200, 900), 75 dp at 225 px and 13 dp at 39 px, the top
        // margin is 675 and the left margin is 161.
        anchorView.getLocationOnScreen(loc);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams)mainLayout.getLayoutParams();
        lp.topMargin = loc[1] - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(75.0f);
        lp.leftMargin = loc[0] - com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(13.0f);
        mainLayout.setLayoutParams(lp);
        approveItem1.start(true);
        approveItem2.start(true);
        approveItem3.start(true);
        approveItem4.start(true);
        approveItem5.start(true);
        // The shadow row shares the stamp row's left margin and sits 50 dp higher.
        ConstraintLayout.LayoutParams shadowLp = (ConstraintLayout.LayoutParams)mainLayoutShadow.getLayoutParams();
        shadowLp.leftMargin=lp.leftMargin;
        shadowLp.topMargin=lp.topMargin-com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(50.0f);
        mainLayoutShadow.setLayoutParams(shadowLp);
    }

    /**
     * Closes the popup at once when it is showing, and then always unregisters it.
     */
    public void dismissPopup() {
        if (popup.isShowing()) {
            popup.dismissNow();
        }
        popup.unregister();
    }

    /**
     * Receives 1 to 5 for the stamp that was chosen.
     */
    public interface ItemSelectedListener {
        void onItemSelected(int idx);
    }

    /**
     * May stay null, and every click handler checks it before calling it.
     */
    private ItemSelectedListener itemSelectedListener;

    @Override
    public void onHoverChanged(View itemView, boolean isHovered) {
        LogUtil.logDebug("attitude",  "onItemHover:"+hoverState+",isHoverd:"+isHovered+"，itemview:"+itemView);
        // Records the newest hovered view. A hover end clears the record only if it is for that
        // same view, so an end for an older view does not erase a newer hover.
        if (isHovered) {
            hoveredViewId = itemView.getId();
            hoveredView = itemView;
        } else if (hoveredView == itemView) {
            hoveredViewId = 0;
            hoveredView = null;
        }
        if (itemView.getId() == R.id.approve_item1_shadow) {

            // Hover that arrives before the popup is ready leaves item 1 unscaled, and the ready
            // listener scales it later if the finger still rests on it.
            if (isHovered) {
                if (hoverState > 0) {
                    scaleItem(approveItem1, true);
                }
            } else {
                scaleItem(approveItem1, false);
            }

        }
        // Items 2 to 5 scale on every hover change, with no hoverState check.
        if (itemView.getId() == R.id.approve_item2_shadow) {
            scaleItem(approveItem2, isHovered);
        }
        if (itemView.getId() == R.id.approve_item3_shadow) {
            scaleItem(approveItem3, isHovered);
        }
        if (itemView.getId() == R.id.approve_item4_shadow) {
            scaleItem(approveItem4, isHovered);
        }
        if (itemView.getId() == R.id.approve_item5_shadow) {
            scaleItem(approveItem5, isHovered);
        }

    }

    public void setItemSelectedListener(ItemSelectedListener itemSelectedListener) {
        this.itemSelectedListener = itemSelectedListener;
    }

    /**
     * Nothing is done on dismiss, because the next onPopupShow resets the state.
     */
    @Override
    public void onPopupDismiss(@Nullable String popupTag) {
    }

}
