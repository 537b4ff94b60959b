/*
 * Shows a bottom sheet of five share targets over the activity's content view and reports either
 * the chosen target or a plain dismissal. The constructor inflates the panel once, loads the slide
 * animations and binds the item clicks. show attaches the root to the content view and slides the
 * sheet in. The back key, a tap outside and a tap on an item all play the slide-out with a pending
 * index; only when it ends is the root removed and the select or dismiss listener called. Whether
 * the panel is showing is read from whether its root currently has a parent.
 */
package com.veltetro.profilemail.base.share;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.util.LogUtil;

import java.lang.ref.WeakReference;

public class ShareSelectionInvitedPanelFun {

    private ViewGroup activityContent;
    /**
     * Held weakly so the panel does not keep the activity alive. If the reference has been
     * cleared, each init step returns early and leaves its views or animations unset.
     */
    private WeakReference<Context> contextRef;

    private ViewGroup panelRoot;
    private ViewGroup contentContainer;

    private InvitedSelectListener selectListener;
    private InvitedDismissListener dismissListener;

    private Animation slideInAnimation;
    private Animation slideOutAnimation;
    /**
     * -1 means close without a choice; 0 to 4 is the index of the tapped share item. It is read
     * only when the slide-out ends, so the latest startDismissAnimation call decides the outcome.
     */
    private int pendingIndex = -1;

    /**
     * Used to post the final removal out of the animation callback.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public ShareSelectionInvitedPanelFun(Context context){
        contextRef = new WeakReference<>(context);
        initViews();
        initAnimations();
        bindClickListeners(false);
    }

    private Animation createSlideInAnimation(){
        Context context = contextRef.get();
        if(context == null){
            return null;
        }
        return AnimationUtils.loadAnimation(context,R.anim.slide_in_bottom);
    }

    private Animation createSlideOutAnimation(){
        Context context = contextRef.get();
        if(context == null){
            return null;
        }
        return AnimationUtils.loadAnimation(context,R.anim.slide_out_bottom);
    }

    private void initAnimations(){
        slideInAnimation = createSlideInAnimation();
        slideOutAnimation = createSlideOutAnimation();
    }

    private void initViews(){
        Context context = contextRef.get();
        if(context == null){
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(context);
        // The context must be an Activity; the panel is added to its android.R.id.content frame.
        activityContent = (ViewGroup) ((Activity)context).getWindow().getDecorView().findViewById(android.R.id.content);
        // attachToRoot is false, so the view gets layout params from the content view but is only
        // added when show runs.
        panelRoot = (ViewGroup) inflater.inflate(com.veltetro.lightyear.R.layout.layout_share_invited,activityContent,false);
        contentContainer = panelRoot.findViewById(R.id.content_container);
        panelRoot.setFocusable(true);
        panelRoot.setFocusableInTouchMode(true);
        panelRoot.requestFocus();
        // Back is consumed only while the panel is attached; otherwise it falls through to normal
        // handling.
        panelRoot.setOnKeyListener((v,keyCode,event) -> {
            if(event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
                if(isShowing()){
                    dismiss();
                    return true;
                }
            }
            return false;
        });
    }

    public boolean isShowing(){
        return panelRoot.getParent() != null;
    }

    //显示分享面板
    public void show(){
        if(isShowing()){
            // Prevents adding the same root twice; ViewGroup.addView throws for a view that
            // already has a parent.
            return;
        }
        attachView(panelRoot);
    }

    private void notifyDismissed(){
        if(dismissListener != null){
            try{
                dismissListener.onDismiss(ShareSelectionInvitedPanelFun.this);
            }catch(Throwable e){
                // Listener failures are logged and swallowed so they cannot break the dismiss
                // sequence.
                LogUtil.logErrorWithTrace(LogUtil.defaultTag, "", e);
            }
        }
    }

    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // View animation callbacks run from the drawing pass, so the removal is posted to run
            // afterwards rather than inside the callback.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    finishDismiss();
                }
            });
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    private void finishDismiss(){
        // The root is removed before listeners run, so isShowing already returns false inside
        // them.
        activityContent.removeView(panelRoot);
        if(pendingIndex < 0){ // 如果pendingIndex小于0， 说明只是单纯的取消显示，没有点击选择分享项。
            notifyDismissed();
        }else{ // 点击分享选项选择的分享项
            notifySelected(pendingIndex);
        }
    }

    //隐藏分享面板
    public void dismiss(){
        if(isShowing()){
            startDismissAnimation(-1);
        }
    }

    //获取面板根View
    public ViewGroup getRootView(){
        return panelRoot;
    }

    private void attachView(View view){
        activityContent.addView(view);
        contentContainer.startAnimation(slideInAnimation);
    }

    /**
     * This is the only path that reaches finishDismiss; the end listener is attached again on
     * every call.
     */
    private void startDismissAnimation(int index){
        pendingIndex = index;
        slideOutAnimation.setAnimationListener(animationListener);
        contentContainer.startAnimation(slideOutAnimation);
    }

    private void notifySelected(int index){
        if(selectListener != null){
            try{
                selectListener.onSelected(ShareSelectionInvitedPanelFun.this, index);
            }catch(Throwable e){
                LogUtil.logErrorWithTrace(LogUtil.defaultTag, "", e);
            }
        }
    }

    public ShareSelectionInvitedPanelFun setSelectListener(InvitedSelectListener listener){
        selectListener = listener;
        return this;
    }

    private void bindClickListeners(boolean openInBrowser){
        Context context = contextRef.get();
        if(context == null){
            return;
        }
        // Tapping the area outside the sheet dismisses with no selection.
        panelRoot.findViewById(R.id.outmost_container).setOnClickListener(v -> {
            dismiss();
        });
        // Item indices: share_wx_friend_item 0, share_wx_timeline_item 1, share_qq_item 2,
        // share_qzone_item 3, share_weibo_item 4. This is the same numbering
        // ShareSelectionPanelFun.getPlatformName maps to platform keys.
        contentContainer.findViewById(com.veltetro.lightyear.R.id.share_wx_friend_item).setOnClickListener(v -> {
            startDismissAnimation(0);
        });
        contentContainer.findViewById(com.veltetro.lightyear.R.id.share_wx_timeline_item).setOnClickListener(v -> {
            startDismissAnimation(1);
        });
        contentContainer.findViewById(com.veltetro.lightyear.R.id.share_qq_item).setOnClickListener(v -> {
            startDismissAnimation(2);
        });
        contentContainer.findViewById(com.veltetro.lightyear.R.id.share_qzone_item).setOnClickListener(v -> {
            startDismissAnimation(3);
        });
        contentContainer.findViewById(com.veltetro.lightyear.R.id.share_weibo_item).setOnClickListener(v -> {
            startDismissAnimation(4);
        });

    }

    public interface InvitedSelectListener{
        void onSelected(ShareSelectionInvitedPanelFun panel, int index);
    }

    public interface InvitedDismissListener{
        void onDismiss(ShareSelectionInvitedPanelFun panel);
    }
}
