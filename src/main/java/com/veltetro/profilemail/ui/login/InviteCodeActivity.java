/*
 * Lets a user enter a six-character invite code, or arrive with one in the "space_code" extra,
 * then check or join the matching space through the profile service. The screen moves from page1
 * (prompt) to page2 (code entry in captcha), plays bgLoadingVideo, and ends on page3 with the
 * space's details. The fields space and skipCountdown carry state from the network callbacks to
 * the video's completion listener and the countdown. Each request calls showNetLoading before it
 * starts, and its callback calls hideLoading in onEnd.
 */
package com.veltetro.profilemail.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.OnClick;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.AppUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.ActivityUtils;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.Space;
import com.veltetro.profilemail.data.event.ClosePageSync;
import com.veltetro.profilemail.data.rsp.CircleJoinParams;
import com.veltetro.profilemail.ui.global.GlobalCreateActivity;
import com.veltetro.profilemail.ui.profile.MyProfileActivity;
import com.veltetro.profilemail.ui.view.IdentifyingCodeView;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InviteCodeActivity extends CCActivity {

    @BindView(R.id.h1)
    Guideline h1;
    @BindView(R.id.input_invite_code)
    TextView inputInviteCode;
    @BindView(R.id.how_get_invite_code)
    TextView howGetInviteCode;
    @BindView(R.id.page1)
    ConstraintLayout page1;
    @BindView(R.id.h2)
    Guideline h2;
    @BindView(R.id.input_star_invite_code)
    ImageView inputStarInviteCode;
    @BindView(R.id.captcha)
    IdentifyingCodeView captcha;
    @BindView(R.id.h3)
    Guideline h3;
    @BindView(R.id.launch_lava)
    TextView launchLava;
    @BindView(R.id.launch_lava2)
    TextView launchLava2;
    @BindView(R.id.page2)
    ConstraintLayout page2;
    @BindView(R.id.root_view)
    FrameLayout rootView;
    @BindView(R.id.back_view)
    ImageView backView;
    @BindView(R.id.back_layout)
    RelativeLayout backLayout;
    @BindView(R.id.bg_loading_video)
    VideoView bgLoadingVideo;
    @BindView(R.id.skip)
    TextView skip;
    @BindView(R.id.h4)
    Guideline h4;
    @BindView(R.id.space_icon)
    FCImageView spaceIcon;
    @BindView(R.id.space_title)
    TextView spaceTitle;
    @BindView(R.id.space_online_number)
    TextView spaceOnlineNumber;
    @BindView(R.id.space_desc)
    TextView spaceDesc;
    @BindView(R.id.page3)
    ConstraintLayout page3;
    @BindView(R.id.divider)
    View divider;
    @BindView(R.id.h6)
    Guideline h6;
    @BindView(R.id.chat_frame_head)
    FCHeadImageView chatFrameHead;
    @BindView(R.id.create_global)
    TextView createGlobal;

    /**
     * Playback offset in milliseconds. onPause captures it and onResume seeks back to it. It
     * starts at 0, so the first resume plays from the beginning.
     */
    private int videoPosition;
    /**
     * Read from the intent in initData and defaults to 0. Value 1 shows both the back layout and
     * the create-global button, 3 shows only the back layout, and any other value hides both.
     */
    private int fromType;

    /**
     * initData overwrites this with getStringExtra, so it may become null. Every read either goes
     * through TextUtils.isEmpty or happens in joinSpaceDirectly, which is reachable only after a
     * lookup with a non-empty code.
     */
    private String spaceCode = "";
    /**
     * Replaced by every successful response. showSpacePage and the go_global click listener read
     * it later, after the request has finished.
     */
    private Space space;
    /**
     * Seconds left before page3 leaves on its own. Each tick subtracts one, so starting from 5 the
     * label shows 5, 4, 3, 2, 1, and the fifth tick reaches 0 and calls skipAnimation.
     */
    long skipCountdown = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_invite_code);
        ActivityUtils.applyStatusBar(this, rootView);

        initCaptcha();
        initData();
    }

    private void initData() {
        fromType = getIntent().getIntExtra("com.veltetro.lava.ui.login.InviteCodeActivity_from_key", 0);
        spaceCode = getIntent().getStringExtra("space_code");

        if(fromType == 1 || fromType == 3){
            backLayout.setVisibility(View.VISIBLE);
        }else{
            backLayout.setVisibility(View.GONE);
        }

        // TextUtils.isEmpty treats both null and "" as empty, so no lookup is made without a code.
        if(!TextUtils.isEmpty(spaceCode)){
            loadSpaceByCode();
        }

        // The avatar appears only when the user already belongs to at least one space. It is
        // loaded at 45dp square, and tapping it opens MyProfileActivity.
        if(CommonUtils.isNotEmptyCollection(CCApplication.getInstance().getSpaceList())){
            chatFrameHead.setVisibility(View.GONE);
        }else{
            PictureService.loadResized(CCApplication.getInstance().getAvatarUrl(), chatFrameHead, dpToPx(45.0f), dpToPx(45.0f));
            chatFrameHead.setVisibility(View.VISIBLE);
            chatFrameHead.setOnClickListener(v -> startActivity(new Intent(this, MyProfileActivity.class)));
        }

        if(fromType == 1){
            createGlobal.setVisibility(View.VISIBLE);
        }
    }

    private void initCaptcha(){
        captcha.setInputType(1);
        // Both callbacks re-run the length check, so deleting a character after completing the
        // code disables the launch button again.
        captcha.setInputCompleteListener(new IdentifyingCodeView.InputCompleteListener() {
            @Override
            public void onInputComplete() {
                updateLaunchButton();
            }

            @Override
            public void onInputChanged() {
                updateLaunchButton();
            }
        });

    }

    /**
     * Checks the code without joining, then plays the video with false, so page3 shows the space
     * with no countdown. launchLava2 is then set up one of three ways: disabled for the default
     * space, given a switch-and-close listener for a space already joined, or left on its bound
     * joinSpaceDirectly handler.
     */
    private void loadSpaceByCode(){
        chatFrameHead.setVisibility(View.GONE);

        showNetLoading();
        Observable<CommonRsp<CircleJoinParams>> ob = CCApplication.getInstance().getProfileService()
            .checkInviteCode(spaceCode)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
        final HttpCallback<CommonRsp<CircleJoinParams>> callback = new HttpCallback<CommonRsp<CircleJoinParams>>() {
            @Override
            public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                if (hasError(rsp)) {
                    return;
                }

                space = rsp.getData().getSpace();
                playLoadingVideo(false);

                launchLava2.setVisibility(View.VISIBLE);
                // The default space cannot be joined again, so the button stays visible but
                // disabled, showing already_in_space.
                boolean isDefault = space.getId() == CCApplication.getInstance().getDefaultSpaceId();
                if (isDefault) {
                    launchLava2.setEnabled(false);
                    launchLava2.setText(R.string.already_in_space);
                } else {
                    boolean hasJoined = CCApplication.getInstance().getSpaceById(space.getId()) != null;
                    if (hasJoined) {
                        launchLava2.setText(R.string.go_global);
                        // This replaces the click listener bound to joinSpaceDirectly, so the tap
                        // only switches to the already-joined space and closes the screen, without
                        // another join request.
                        launchLava2.setOnClickListener((view) -> {
                            CCApplication.getInstance().setSpace(space);
                            finish();
                        });
                    }
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };
        ob.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Enabled only at exactly six characters. For example, "AB12C" (five characters) leaves the
     * button disabled at alpha 0.5, while "AB12CD" enables it at full opacity.
     */
    private void updateLaunchButton(){
        String captchaText = captcha.getTextContent();
        if(TextUtils.isEmpty(captchaText) || captchaText.length() != 6){
            launchLava.setEnabled(false);
            launchLava.setAlpha(0.5f);
        }else{
            launchLava.setEnabled(true);
            launchLava.setAlpha(1.0f);
        }

    }

    @OnClick(R.id.create_global)
    void createGlobalEvent() {
        startActivity(new Intent(this, GlobalCreateActivity.class));
    }

    /**
     * Joins with the code from the intent, not with the typed text. On success it sets the space,
     * clears the session and closes, skipping the video and page3.
     */
    @OnClick(R.id.launch_lava2)
    void joinSpaceDirectly() {
        showNetLoading();
        Observable<CommonRsp<CircleJoinParams>> ob = CCApplication.getInstance().getProfileService()
            .joinSpaceByInvite(spaceCode)
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
        final HttpCallback<CommonRsp<CircleJoinParams>> callback = new HttpCallback<CommonRsp<CircleJoinParams>>() {
            @Override
            public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                if (hasError(rsp)) {
                    return;
                }

                space = rsp.getData().getSpace();
                CCApplication.getInstance().setSpace(space);
                CCApplication.getInstance().clearSession();
                finish();
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };
        ob.subscribeWith(callback);
        subscribe(callback);
    }

    /**
     * Swaps page1 for page2 and pre-fills the captcha with the intent's code when there is one. It
     * then opens the keyboard on the captcha's edit text.
     */
    @OnClick(R.id.input_invite_code)
    public void onInputInviteCodeClicked() {
        page1.setVisibility(View.GONE);
        page2.setVisibility(View.VISIBLE);

        if (!TextUtils.isEmpty(spaceCode)) {
            captcha.setTexts(spaceCode);
        }

        AppUtils.showKeyboard(this, captcha.editText);
    }

    @OnClick(R.id.how_get_invite_code)
    public void onHowGetInviteCodeClicked() {
    }

    @OnClick(R.id.back_view)
    public void outEvent() {
        finish();
    }

    /**
     * Reached both from the skip button and from the countdown reaching zero. In either case it
     * closes this screen and opens the main screen.
     */
    @OnClick(R.id.skip)
    void skipAnimation(){
        finish();
        Navigator.openMain(this);
    }

    /**
     * Sends the typed code; the button only allows this at six characters. If the returned space
     * is already in the space list (found by List.contains, so by Space equality), it closes with
     * a toast. Otherwise it switches to that space, clears the session and plays the video with
     * true, which leads to the countdown.
     */
    @OnClick(R.id.launch_lava)
    public void onLaunchLavaClicked() {
        AppUtils.hideKeyboard(this, captcha.editText);

        showNetLoading();
        Observable<CommonRsp<CircleJoinParams>> ob = CCApplication.getInstance().getProfileService()
            .joinSpaceByInvite(captcha.getTextContent())
            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
        final HttpCallback<CommonRsp<CircleJoinParams>> callback = new HttpCallback<CommonRsp<CircleJoinParams>>() {
            @Override
            public void onSuccess(CommonRsp<CircleJoinParams> rsp) {
                if (hasError(rsp)) {
                    return;
                }

                space = rsp.getData().getSpace();
                if (CCApplication.getInstance().getSpaceList().contains(space)) {
                    finish();
                    AppUtils.showToastRes(R.string.toast_joined_space);
                } else {
                    CCApplication.getInstance().setSpace(space);
                    CCApplication.getInstance().clearSession();
                    playLoadingVideo(true);
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
                hideLoading();
            }
        };
        ob.subscribeWith(callback);
        subscribe(callback);

    }

    /**
     * The flag passes straight through to showSpacePage as isNewJoinSpace. It is true only after
     * onLaunchLavaClicked joins a new space.
     */
    void playLoadingVideo(boolean hasJoined){
        page1.setVisibility(View.GONE);
        page2.setVisibility(View.GONE);
        chatFrameHead.setVisibility(View.GONE);

        // With looping off, the completion listener fires once and shows page3. A looping video
        // would never complete.
        bgLoadingVideo.setOnPreparedListener(mp -> mp.setLooping(false));
        bgLoadingVideo.setOnCompletionListener(m -> showSpacePage(hasJoined));

        bgLoadingVideo.start();
    }

    private void showSpacePage(boolean isNewJoinSpace){
        chatFrameHead.setVisibility(View.GONE);
        page3.setVisibility(View.VISIBLE);

        // page3 is already visible at this point, so with no space the page stays shown with its
        // fields unfilled.
        if(space == null){
            return;
        }

        spaceDesc.setText(AppUtils.nullToEmpty(space.getDescription()));
        // Lets a description longer than the view scroll inside the TextView.
        spaceDesc.setMovementMethod(new ScrollingMovementMethod());
        spaceTitle.setText(space.getName());
        PictureService.loadResized(space.getCover_url(), spaceIcon, dpToPx(100.0f), dpToPx(100.0f));
        spaceOnlineNumber.setText(space.getOnline_countStr());

        // True after a fresh join: the skip label counts down and then leaves automatically. False
        // after a lookup: the skip button is hidden and the user stays on page3.
        if(isNewJoinSpace){
            // Count down once a second and leave automatically when it reaches zero
            skip.setText(getString(R.string.skip_s,""+skipCountdown));
            Flowable<Long> observable = Flowable.interval(1L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread());
            io.reactivex.subscribers.DisposableSubscriber<Long> disposbale = new io.reactivex.subscribers.DisposableSubscriber<Long>() {
                @Override
                public void onNext(Long aLong) {
                    skipCountdown--;
                    if (skipCountdown == 0) {
                        // Disposing before skipAnimation stops any further ticks once the activity
                        // is finishing.
                        dispose();
                        skipAnimation();
                    }else{
                        skip.setText(getString(R.string.skip_s,""+skipCountdown));
                    }

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onComplete() {
                }

            };
            observable.subscribeWith(disposbale);
            subscribe(disposbale);
        }else{
            skip.setVisibility(View.GONE);
        }



    }


    @Override
    protected void onResume() {
        super.onResume();

        setStatusBarLight();
        ActivityUtils.applyStatusBar(this);

        // A failure here is printed and ignored, so resuming the activity never fails because of
        // the video.
        try{
            bgLoadingVideo.start();
            bgLoadingVideo.seekTo(videoPosition);
        }catch (Throwable t){
            t.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if(bgLoadingVideo != null){
            try{
                bgLoadingVideo.stopPlayback();
            } catch (Throwable t){
                t.printStackTrace();
            }

        }
    }


    @Override
    protected void onPause() {
        super.onPause();

        try{
            // The position is read before pausing so that onResume can seekTo it.
            videoPosition = bgLoadingVideo.getCurrentPosition();
            bgLoadingVideo.pause();
        }catch (Throwable t){
            t.printStackTrace();
        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClosePageSync sync) {
        // The event carries a class name, and only an exact match with this class's full name
        // closes the screen. Every other ClosePageSync is ignored.
        if (sync.getClassName().equals(InviteCodeActivity.class.getName())) {
            finish();
        }
    }

    /**
     * Built once when the class is initialised, with the app_name string substituted for %s.
     * BaseApplication.getInstance() must therefore already return the application by then.
     */
    static final String READ_INTENT = String.format("【长按复制此消息打开%s App即可加入我的星球", BaseApplication.getInstance().getString(com.ralnovo.fun.emojilibs.R.string.app_name));
    /**
     * Matches the bracketed label followed by exactly six non-whitespace characters and the
     * closing bracket. That is the same length updateLaunchButton requires.
     */
    static final Pattern READ_INTENT2 = Pattern.compile("「邀请码：[^\\s]{6}」");
}
