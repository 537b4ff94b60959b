/*
 * Shows a match screen over a blurred snapshot of the screen that launched it. start captures the
 * caller's content view into a static bitmap and launches with the user as an extra. onCreate
 * blurs that bitmap into the background, reads the user back, loads both avatars and starts a
 * frame animation. The sure button opens a private chat with the matched user, and both buttons
 * close the screen with a fade-out.
 */
package com.veltetro.profilemail.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.User;

public class MatchedUserActivity extends CCActivity {

    @BindView(R.id.your)
    FCHeadImageView your;
    @BindView(R.id.me)
    FCHeadImageView me;
    @BindView(R.id.animal)
    ImageView animal;

    @BindView(R.id.tips1)
    TextView tips1;
    @BindView(R.id.tips2)
    TextView tips2;
    @BindView(R.id.sure)
    TextView sure;
    @BindView(com.ralnovo.fun.emojilibs.R.id.cancel)
    TextView cancel;

    @BindView(R.id.top_layout)
    ConstraintLayout topLayout;
    @BindView(R.id.root_background)
    ImageView rootBackground;

    /**
     * Static so that the capture made in start, while the caller is still showing, reaches
     * onCreate without passing through the Intent. onCreate relies on start having set it.
     */
    private static Bitmap blurredBackground;
    private User matchedUser;
    private AnimationDrawable animationDrawable;

    public static void start(Activity activity, User user) {
        View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        blurredBackground = CommonUtils.captureViewScaled(view, 0.25f);
        Intent intent = new Intent(activity, MatchedUserActivity.class);
        // loadMatchedUser reads the extra back with this same key string, so the two must match.
        intent.putExtra("com.veltetro.nova.ui.home.MatchedUserActivity_user_key", user);
        activity.startActivity(intent);
        // Fade in only; the 0 gives the outgoing activity no exit animation.
        activity.overridePendingTransition(android.R.anim.fade_in, 0);
    }

    @Override
    public void finish() {
        super.finish();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
        // Called after super.finish so that the fade-out replaces the default closing transition.
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_matcheduser);
        blurBackground();
        loadMatchedUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 模糊背景
     */
    private void blurBackground() {
        // If the helper returns null, rootBackground keeps whatever the layout gives it.
        Bitmap result = CommonUtils.blurBitmap(this,blurredBackground,10);
        if(result != null){
            rootBackground.setImageBitmap(result);
        }
    }


    private void loadMatchedUser() {
        matchedUser = getIntent().getParcelableExtra("com.veltetro.nova.ui.home.MatchedUserActivity_user_key");
        // With no user extra, only the blurred background shows: avatars, text and animation are
        // skipped. animationDrawable also stays null, which is why finish checks it.
        if (matchedUser == null) {
            return;
        }

        // The signed-in user's avatar goes into the view named your and the matched user's into
        // me, both loaded at 120dp square.
        PictureService.loadResized(CCApplication.getInstance().getAvatarUrl(), your, dpToPx(120.0f), dpToPx(120.0f));
        PictureService.loadResized(matchedUser.getAvatar_url(), me, dpToPx(120.0f), dpToPx(120.0f));
        tips1.setText(getString(R.string.matched_user_with, matchedUser.getDisplayNameOrNickName()));

        // The animal view's background must be an AnimationDrawable, or this cast fails. finish
        // stops it.
        animationDrawable = (AnimationDrawable) animal.getBackground();
        animationDrawable.start();
    }

    @OnClick(R.id.sure)
    void chatEvent(){
        // Opening the chat is handed to subscribeMain, and finish is called right after that
        // returns.
        CommonUtils.subscribeMain(() -> Navigator.openNewPrivateChat(this, matchedUser.getUid()));
        finish();
    }

    @OnClick(R.id.cancel)
    void closed() {
        finish();
    }

}
