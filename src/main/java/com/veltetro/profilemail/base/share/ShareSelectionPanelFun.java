/*
 * An extended share sheet: besides the five share targets it offers link copy or browser open, an
 * extra item, repost, an invite-code switch and a preview area, and reports the chosen action as
 * an integer index. Its lifecycle matches the invited panel. It is built once; show adds the root
 * to the activity's content view and slides the sheet in. Every exit plays the slide-out and only
 * then removes the root and calls the select or dismiss listener. show resets the invite-code text
 * and switch each time, and getInviteCode returns the code only while the switch is on.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltetro.base.util.LogUtil;
import com.veltetro.base.ui.view.IosSwitchView;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.base.view.IconTextBtn;

import java.lang.ref.WeakReference;

public class ShareSelectionPanelFun {

    private ViewGroup activityContent;
    private WeakReference<Context> contextRef;

    private ViewGroup panelRoot;
    private ViewGroup contentContainer;

    private PanelSelectListener selectListener;
    private PanelDismissListener dismissListener;

    private Animation slideInAnimation;
    private Animation slideOutAnimation;

    private IosSwitchView inviteSwitch;
    private TextView invitedCodeText;
    private View guideLayout;
    private View funItem;

    /**
     * -1 means a plain dismissal. Otherwise it is the tapped item's index: 0 to 4 share targets,
     * 15 copy link, 16 open in browser, 18 share_fun_item, 19 share_via_repost. The latest
     * startDismissAnimation call before the slide-out ends wins.
     */
    private int pendingIndex = -1;

    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public ShareSelectionPanelFun(Context context){
        contextRef = new WeakReference<>(context);
        initViews();
        initAnimations();
        // Passing false makes the link item show link_copy and report 15.
        bindViews(false);
    }

    private void initAnimations(){
        // The fields hold the opposite resources to their names. slideOutAnimation holds
        // slide_in_bottom and is played by attachView; slideInAnimation holds slide_out_bottom and
        // is played by startDismissAnimation.
        slideOutAnimation = createSlideInAnimation();
        slideInAnimation = createSlideOutAnimation();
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
        panelRoot = (ViewGroup) inflater.inflate(R.layout.layout_sharepanel_fun,activityContent,false);
        contentContainer = panelRoot.findViewById(com.ralnovo.fun.emojilibs.R.id.content_container);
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
            return;
        }
        // Each show starts from empty code text and a disabled, off switch, so getInviteCode
        // cannot return a code left from an earlier showing.
        invitedCodeText.setText("");
        inviteSwitch.setEnabled(false);
        inviteSwitch.setOpened(false);
        attachView(panelRoot);
        // Focus is requested again after attaching so the root's back-key listener gets key events
        // while shown.
        panelRoot.requestFocus();
    }

    private void notifyDismissed(){
        if(dismissListener != null){
            try{
                dismissListener.onDismiss(ShareSelectionPanelFun.this);
            }catch(Throwable e){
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

    private Animation createSlideInAnimation(){
        Context context = contextRef.get();
        if(context == null){
            return null;
        }
        return AnimationUtils.loadAnimation(context,com.ralnovo.fun.emojilibs.R.anim.slide_in_bottom);
    }

    private Animation createSlideOutAnimation(){
        Context context = contextRef.get();
        if(context == null){
            return null;
        }
        return AnimationUtils.loadAnimation(context,com.ralnovo.fun.emojilibs.R.anim.slide_out_bottom);
    }

    //隐藏分享面板
    public void dismiss(){
        if(isShowing()){
            startDismissAnimation(-1);
        }
    }

    public void hideFunItem() {
        // funItem is assigned in bindViews, so this does nothing if binding returned early because
        // the context was gone.
        if (funItem != null) {
            funItem.setVisibility(View.GONE);
        }
    }

    public String getInviteCode(){
        // With the switch off an empty string is returned even if the text view holds a code.
        if(inviteSwitch.isOpened()){
            return invitedCodeText.getText().toString();
        }else{
            return "";
        }
    }

    private void startDismissAnimation(int index){
        pendingIndex = index;
        // This is the only path that reaches finishDismiss; the end listener is attached again on
        // every call.
        slideInAnimation.setAnimationListener(animationListener);
        contentContainer.startAnimation(slideInAnimation);
    }

    private void notifySelected(int index){
        if(selectListener != null){
            try{
                selectListener.onSelected(ShareSelectionPanelFun.this, index);
            }catch(Throwable e){
                LogUtil.logErrorWithTrace(LogUtil.defaultTag, "", e);
            }
        }
    }

    public ShareSelectionPanelFun setSelectListener(PanelSelectListener listener){
        selectListener = listener;
        return this;
    }

    private void attachView(View view){
        activityContent.addView(view);
        contentContainer.startAnimation(slideOutAnimation);
    }

    private void bindViews(boolean openInBrowser){
        Context context = contextRef.get();
        if(context == null){
            return;
        }
        // Tapping the area outside the sheet dismisses with no selection.
        panelRoot.findViewById(com.ralnovo.fun.emojilibs.R.id.outmost_container).setOnClickListener(v -> {
            dismiss();
        });

        // funItem click
        funItem = contentContainer.findViewById(R.id.share_fun_item);
        funItem.setOnClickListener(v -> {
            startDismissAnimation(18);
        });

        invitedCodeText = (TextView) contentContainer.findViewById(R.id.share_invite_code);

        inviteSwitch = (IosSwitchView) contentContainer.findViewById(R.id.share_invite_switch);
        View toolLayout2 = panelRoot.findViewById(R.id.tool_lay2);

        guideLayout = panelRoot.findViewById(R.id.reb_bao_subject_guide_lay);
        ImageView link = (ImageView) guideLayout.findViewById(R.id.link_image);
        ImageView audioView = (ImageView) guideLayout.findViewById(R.id.audio_vote_img);
        TextView audioTime = (TextView) guideLayout.findViewById(R.id.audio_length);
        LinearLayout audioVoteLay = (LinearLayout) guideLayout.findViewById(R.id.audio_vote_lay);
        FCImageView iconImage = (FCImageView) guideLayout.findViewById(android.support.v4.R.id.icon);
        ImageView videoImage = (ImageView) guideLayout.findViewById(R.id.video_flag);
        IconTextBtn imgCount = (IconTextBtn) guideLayout.findViewById(R.id.img_count);
        TextView tvContent = (TextView) guideLayout.findViewById(R.id.feed_content);
        FrameLayout videoLay = (FrameLayout) guideLayout.findViewById(R.id.video_lay);

        View mask = panelRoot.findViewById(R.id.feed_content_mask);
        // The empty click listener makes the mask clickable, so taps on it are consumed instead of
        // reaching the views beneath it.
        mask.setOnClickListener(v -> {
        });

        View openItem = contentContainer.findViewById(R.id.link_copy_item);
        TextView openText = openItem.findViewById(R.id.link_text);
        // The same item either opens the link in a browser (index 16) or copies it (index 15),
        // with a label to match.
        openText.setText(openInBrowser ? R.string.link_open_in_browser : R.string.link_copy);

        openItem.setOnClickListener(v -> {
            if(openInBrowser){
                startDismissAnimation(16);
            }else{
                startDismissAnimation(15);
            }
        });
        // Share targets use indices 0 to 4, the same numbering getPlatformName maps to platform
        // keys.
        contentContainer.findViewById(R.id.share_wx_friend_item).setOnClickListener(v -> {
            startDismissAnimation(0);
        });
        contentContainer.findViewById(R.id.share_wx_timeline_item).setOnClickListener(v -> {
            startDismissAnimation(1);
        });
        contentContainer.findViewById(R.id.share_qq_item).setOnClickListener(v -> {
            startDismissAnimation(2);
        });
        contentContainer.findViewById(R.id.share_qzone_item).setOnClickListener(v -> {
            startDismissAnimation(3);
        });
        contentContainer.findViewById(R.id.share_weibo_item).setOnClickListener(v -> {
            startDismissAnimation(4);
        });
        contentContainer.findViewById(R.id.share_via_repost).setOnClickListener(v -> {
            startDismissAnimation(19);
        });
        // Cancel acts like tapping outside: slide-out with no selection.
        contentContainer.findViewById(com.ralnovo.fun.emojilibs.R.id.cancel_btn).setOnClickListener(v -> {
            dismiss();
        });
    }

    /**
     * Maps share indices 0 to 4 to platform keys. Any other index, such as 15 for link copy or 18
     * for share_fun_item, gives "unknown".
     */
    public static String getPlatformName(int index){
        switch (index) {
            case 0:
                return "weixin";
            case 1:
                return "wxtimeline";
            case 2:
                return "qq";
            case 3:
                return "qzone";
            case 4:
                return "weibo";
        }
        return "unknown";
    }

    public interface PanelSelectListener{
        void onSelected(ShareSelectionPanelFun panel, int index);
    }

    public interface PanelDismissListener{
        void onDismiss(ShareSelectionPanelFun panel);
    }
}
