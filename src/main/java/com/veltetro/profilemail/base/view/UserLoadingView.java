/*
 * Shows a loading state in which an avatar image sits over a spinning image, with an optional
 * background picture. initView inflates user_loading_view and attaches it full-size, so all three
 * child views exist from construction on. startLoading loads the avatar and builds a single
 * endlessly repeating rotation animator on first use, which later calls reuse. stopRotation
 * cancels that animator, and isRotating reports whether it runs.
 */
package com.veltetro.profilemail.base.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCImageView;

public class UserLoadingView extends FrameLayout {

    /**
     * Stays null until the first startLoading call, then is kept for later calls; stopRotation and
     * isRotating both allow for the null case.
     */
    ObjectAnimator rotateAnimator;
    ImageView rotateImage;
    FCImageView userHead;

    private FCImageView rotateBackground;

    public UserLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public UserLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public UserLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        View view = LayoutInflater.from(context).inflate(R.layout.user_loading_view, null);
        // The layout is inflated without a parent and added with -1 (MATCH_PARENT) in both
        // directions, so it fills this frame.
        LayoutParams layoutParams = new LayoutParams(-1,-1);
        rotateImage = view.findViewById(R.id.rotate_img);
        rotateBackground = view.findViewById(R.id.rotate_background);
        userHead = view.findViewById(R.id.user_head);
        addView(view, layoutParams);
    }

    /**
     * 结束旋转
     */
    public void stopRotation(){
        // Before the first startLoading there is no animator, so this does nothing; cancel leaves
        // the image at its current angle.
        if (rotateAnimator != null){
            rotateAnimator.cancel();
        }
    }

    /**
     * 设置背景
     */
    public void setBackgroundUrl(String url){
        // Null or empty URLs are ignored, which keeps any earlier background. Before layout,
        // getWidth and getHeight are both 0.
        if (!TextUtils.isEmpty(url)){
            PictureService.loadResized(url, rotateBackground,getWidth(),getHeight());
        }
    }

    public void startLoading(String url){
        // The avatar is requested at 80dp square converted to pixels, whatever this view's own
        // size.
        PictureService.loadResized(url, userHead, com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(80f), com.scwang.smartrefresh.layout.util.DensityUtil.dp2px(80f));

        if (rotateAnimator == null){
            // Turns from 0 to 359 degrees once every 5000 ms at constant speed, and repeats
            // without end because -1 is ValueAnimator.INFINITE.
            PropertyValuesHolder rotation = PropertyValuesHolder.ofFloat("rotation",0f,359f);
            rotateAnimator = ObjectAnimator.ofPropertyValuesHolder(rotateImage, rotation);
            rotateAnimator.setDuration(5000);
            rotateAnimator.setInterpolator(new LinearInterpolator());
            rotateAnimator.setRepeatCount(-1);
        }

        // A repeat call while spinning only reloads the avatar and does not restart the turn from
        // 0.
        if (rotateAnimator.isRunning()){
            return;
        }

        rotateAnimator.start();

    }

    /**
     * 是否正在旋转
     */
    public boolean isRotating(){
        // Returns false until startLoading has built the animator.
        if (rotateAnimator != null){
            return rotateAnimator.isRunning();
        }
        return false;
    }
}
