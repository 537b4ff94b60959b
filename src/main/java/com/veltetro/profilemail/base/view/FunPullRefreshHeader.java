/*
 * A pull-to-refresh header for SmartRefreshLayout that plays sequences of drawable frames. While
 * the user drags, onMoving shows one drag frame chosen from the pull percent. When the refresh
 * starts, onStartAnimator plays the animal frames, and when the refresh finishes or a pull is
 * cancelled, onStateChanged stops the animation and shows the idle image. Frame resource ids are
 * looked up by name once, when the view is built.
 */
package com.veltetro.profilemail.base.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.base.util.LogUtil;
import com.veltetro.lightyear.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.util.ArrayList;

public class FunPullRefreshHeader extends RelativeLayout implements RefreshHeader {


    FrameAnimationDrawableImageView animationView;

    /**
     * Resource ids of pull_refresh_animal_30 to pull_refresh_animal_89, 60 frames in all, played
     * while refreshing.
     */
    ArrayList<Integer> animalFrames;
    /**
     * Resource ids of pull_refresh_drag_10 to pull_refresh_drag_29, 20 frames in all; one is shown
     * for each drag position.
     */
    ArrayList<Integer> dragFrames;
    /**
     * The idle image is the last drag frame.
     */
    int idleDrawable = R.drawable.pull_refresh_drag_29;

    public FunPullRefreshHeader(Context context) {
        this(context, null);
    }


    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        View view = LayoutInflater.from(context).inflate(R.layout.fun_pull_refresh_header, null);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT);

        animationView = view.findViewById(R.id.loading_animation);
        loadFrames();
        addView(view, params);
    }


    private void loadFrames() {
        animalFrames = new ArrayList<>();
        for (int i = 30; i <= 89; i++) {
            // getIdentifier returns 0 for a name with no matching drawable, and that 0 would be
            // stored as a frame.
            animalFrames.add(BaseApplication.getInstance().getResources().getIdentifier("pull_refresh_animal_" + i, "drawable", BaseApplication.getInstance().getPackageName()));
        }

        dragFrames = new ArrayList<>();
        for (int i = 10; i <= 29; i++) {
            dragFrames.add(BaseApplication.getInstance().getResources().getIdentifier("pull_refresh_drag_" + i, "drawable", BaseApplication.getInstance().getPackageName()));
        }
    }


    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
    }


    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        return SpinnerStyle.Translate;
    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPrimaryColors(int... colors) {

    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    public FunPullRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public FunPullRefreshHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        LogUtil.logDebug("header", "onReleased=" + height + ",maxDragHeight=" + maxDragHeight);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        LogUtil.logDebug("header", "isDragging=" + isDragging + ",percent=" + percent);
        // When the movement is not a user drag, the idle image is shown instead of a drag frame.
        if (isDragging) {
            int dragFrame = pickDragFrame(percent);
            animationView.setImageResource(dragFrame);
        } else {
            animationView.setImageResource(idleDrawable);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        LogUtil.logDebug("header", "onStartAnimator=" + height + ",maxDragHeight=" + maxDragHeight);
        animationView.setFrames(animalFrames, 50);
        animationView.start(true);
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        // SmartRefreshLayout waits this many milliseconds after the finish before it closes the
        // header.
        return 150;
    }

    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
        // Only the finish state and the cancelled-pull state reset the view; all other states
        // leave it as it is.
        switch (newState) {
            case RefreshFinish:
                animationView.finishAnimation();
                animationView.setImageResource(idleDrawable);
                break;
            case PullDownCanceled:
                animationView.finishAnimation();
                animationView.setImageResource(idleDrawable);
                break;
            default:
                break;
        }
    }

    private int pickDragFrame(float percent) {

        // Maps percent to a frame index. With 20 frames, 0.5 gives 20 * 0.5 - 1 = 9; 0.02 gives
        // -1, which is raised to 0; and 1.5 gives 29, which is capped at 19, the last frame.
        int index = (int) (dragFrames.size() * percent) - 1;
        if (index <= 0) {
            index = 0;
        }
        if (index >= dragFrames.size()) {
            index = dragFrames.size() - 1;
        }
        return dragFrames.get(index);
    }
}
