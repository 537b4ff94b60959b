/*
 * Plays a feed post's video inside the JZ player framework and adds a muted inline preview mode
 * plus a fullscreen overlay with the author, the post text, and like, comment and share actions.
 * setUp plays m3u8 URLs directly and sends other URLs through the app's proxy cache server, then
 * sets views for the current screen mode. setFeed stores the post and hands it to whichever
 * FunVideoPlayer the JZ manager reports as current, where bindFeed fills the overlay in
 * fullscreen. Entering fullscreen creates a second player instance, so the feed, the
 * activity-result callback and the first-floor registration are copied onto it. The static
 * JZMediaManager texture view and media interface are shared by every instance. Orientation events
 * come through the app event bus, which is registered on attach and unregistered on detach.
 */
package com.veltetro.profilemail.media.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.support.constraint.ConstraintLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.BaseApplication;
import com.veltetro.base.AppUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.pictureservice.view.FCHeadImageView;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.view.IconTextBtn;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.event.ScreenOrientationEvent;
import com.veltetro.profilemail.data.event.ShareFeed;
import com.veltetro.profilemail.data.rsp.FeedLikeParams;
import com.veltetro.profilemail.data.rsp.FeedUnLikeParams;
import com.veltetro.profilemail.ui.feed.FeedDetailActivity;
import com.veltetro.profilemail.ui.feed.FeedPubGuideDlg;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One instance can be inline or can be the fullscreen copy made by startWindowFullscreen, so most
 * overrides branch on currentScreen.
 */
public class FunVideoPlayer extends JZVideoPlayerStandard {

    /**
     * Last volume state set by setMuted; updateMuteIcon reads it for the icon, and onStatePlaying
     * and playOnThisJzvd read it to decide audio focus and re-muting. It starts false.
     */
    protected boolean muted = false;

    protected View videoMaskView;
    protected View commentGuideView;

    protected FCHeadImageView userHeadImage;
    protected TextView circleNameView;
    protected TextView createTimeView;
    protected TextView feedTextView;
    protected TextView approveTextView;
    protected TextView commentTextView;
    protected TextView shareTextView;
    protected ConstraintLayout userHeadLayout;
    protected IconTextBtn durationBtn;//包含时长、静音图标
    protected View playFlagView;
    protected View locDividerView;
    protected IconTextBtn locPoiBtn;
    protected ImageView fullscreenImage;
    protected View durationLayout;
    protected FCImageView videoBgImage;
    protected FCImageView thumbImage;

    /**
     * Post being shown; it stays null until setFeed or bindFeed runs, so click handlers and state
     * callbacks check for null before using it.
     */
    private Feed feed;
    /**
     * Last orientation event that actually changed the requested orientation; the debounce in
     * onEventMainThread compares against it.
     */
    private ScreenOrientationEvent orientationEvent;

    public FunVideoPlayer(Context context) {
        super(context);
    }

    public FunVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return com.veltetro.lightyear.R.layout.fun_video_player;
    }

    @Override
    public void init(Context context) {
        // The parent init must run first so the layout from getLayoutId is in place; every lookup
        // below needs its id in that layout, or the listener calls that follow throw on null.
        super.init(context);
        //控件
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progress);
        titleTextView = (TextView) findViewById(android.support.v4.R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        thumbImage = (FCImageView) findViewById(R.id.thumb);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
        tinyBackImageView = (ImageView) findViewById(R.id.back_tiny);
        feedTextView = (TextView) findViewById(com.veltetro.lightyear.R.id.feed_text_content);
        approveTextView = (TextView) findViewById(com.veltetro.lightyear.R.id.approve_video);
        commentTextView = (TextView) findViewById(com.veltetro.lightyear.R.id.comment_video);
        shareTextView = (TextView) findViewById(com.veltetro.lightyear.R.id.share_video);
        userHeadImage = (FCHeadImageView) findViewById(com.veltetro.lightyear.R.id.user_head);
        circleNameView = (TextView) findViewById(com.veltetro.lightyear.R.id.circle_name);
        createTimeView = (TextView) findViewById(com.veltetro.lightyear.R.id.feed_create_time);
        userHeadLayout = findViewById(com.veltetro.lightyear.R.id.feed_user_head);
        findViewById(com.veltetro.lightyear.R.id.feed_comment_list);
        RelativeLayout commentLayout = findViewById(com.veltetro.lightyear.R.id.comment_fragment_container);
        findViewById(R.id.resize_container);
        findViewById(R.id.video_player_root);
        findViewById(com.veltetro.lightyear.R.id.feed_btm_lay);
        videoMaskView = findViewById(com.veltetro.lightyear.R.id.video_mask_tool);
        durationBtn = (IconTextBtn) findViewById(com.veltetro.lightyear.R.id.video_duration);
        playFlagView = findViewById(com.veltetro.lightyear.R.id.video_play_flag);
        locDividerView = findViewById(com.veltetro.lightyear.R.id.loc_divider);
        locPoiBtn = (IconTextBtn) findViewById(com.veltetro.lightyear.R.id.loc_poi);
        fullscreenImage = (ImageView) findViewById(com.veltetro.lightyear.R.id.fullscreen_btn);
        durationLayout = findViewById(com.veltetro.lightyear.R.id.duration_lay);
        commentGuideView = findViewById(com.veltetro.lightyear.R.id.comment_guide);
        videoBgImage = (FCImageView) findViewById(com.veltetro.lightyear.R.id.video_bg);

        //点击事件
        //静音
        durationBtn.setOnClickListener(view -> setMuted(!muted));
        // These clicks go to onClick below, which first lets the parent handle them and then
        // dispatches on the view id.
        playFlagView.setOnClickListener(this);
        thumbImage.setOnClickListener(this);
        backButton.setOnClickListener(this);
        tinyBackImageView.setOnClickListener(this);
        fullscreenImage.setOnClickListener(this);
        // The profile opens only when both the post and its user are present; otherwise the tap
        // does nothing.
        userHeadImage.setOnClickListener(view -> {
            if (null != feed && null != feed.getUser()) {
                Navigator.openUserProfile(getContext(), feed.getUser().getUid());
            }
        });
        commentGuideView.setOnClickListener(view -> openFeedDetail());

        setVideoImageDisplayType(2);

        // An instance created in screen mode 1 starts silent. Any Throwable from the shared media
        // interface is logged so init still completes.
        if (currentScreen == 1) {
            try {
                JZMediaManager.instance().jzMediaInterface.setVolume(0, 0);
            } catch (Throwable t){
                LogUtil.logThrowable(t);
            }
        }

    }

    /**
     * Applies volume 0.0 or 1.0 to both channels, so setMuted(true) gives setVolume(0, 0). The
     * field and the icon change only if setVolume did not throw, so after a failure they keep the
     * old state. Muting gives up audio focus and unmuting requests it again.
     */
    protected void setMuted(boolean muted) {
        float vol = muted ? 0.0f : 1.0f;
        try {
            JZMediaManager.instance().jzMediaInterface.setVolume(vol, vol);
            this.muted = muted;
            updateMuteIcon();

            if (muted) {
                CommonUtils.abandonAudioFocus();
            } else {
                CommonUtils.requestAudioFocus(onAudioFocusChangeListener);
            }
        } catch (Throwable e){
            LogUtil.logThrowable(e);
        }
    }

    /**
     * Only the icon changes; the duration label on the same button is left alone.
     */
    protected void updateMuteIcon() {
        durationBtn.setIconResource(muted ? com.veltetro.lightyear.R.drawable.ic_video_mute_desc : com.veltetro.lightyear.R.drawable.ic_video_audio_on);
    }

    /**
     * Returns at once while already playing so a second call does not reset the texture and data
     * source in the middle of playback.
     */
    @Override
    public void startVideo() {
        LogUtil.logDebugDefault("startVideo:"+currentState);
        if(currentState == CURRENT_STATE_PLAYING) {
            return;
        }
        // The fullscreen branch skips completeAll and setFirstFloor, so the inline player that
        // opened fullscreen keeps its registration and is not stopped by its own copy.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            Log.d("JiaoZiVideoPlayer", "startVideo SCREEN_WINDOW_FULLSCREEN [" + this.hashCode() + "] ");
            initTextureView();
            addTextureView();
            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The data source and list position must be on the shared manager before
            // onStatePreparing starts preparation.
            JZMediaManager.setDataSource(dataSourceObjects);
            JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
            JZMediaManager.instance().positionInList = positionInList;
            onStatePreparing();
        } else {
            // Stops every other registered player before this one takes the shared media manager,
            // then registers this instance as first floor.
            JZVideoPlayerManager.completeAll();
            Log.d("JiaoZiVideoPlayer", "startVideo [" + this.hashCode() + "] ");
            initTextureView();
            addTextureView();
            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            JZMediaManager.setDataSource(dataSourceObjects);
            JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
            JZMediaManager.instance().positionInList = positionInList;
            onStatePreparing();
            JZVideoPlayerManager.setFirstFloor(this);
        }
    }

    @Override
    public void resetProgressAndTime() {
        super.resetProgressAndTime();
        // After a reset the button label shows the total length rather than a remaining time.
        durationBtn.setLabel(JZUtils.stringForTime(getDuration()));
    }

    /**
     * Falls back to the post's own video length when the player reports 0 (for example before
     * preparation). The post value is treated as seconds: a stored 15 gives 15000 ms.
     */
    @Override
    public long getDuration() {
        long duration = super.getDuration();
        if(0 == duration && null != feed && null != feed.getVideo()) {
            duration = feed.getVideo().getDuration()*1000;
        }
        return duration;
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        LogUtil.logDebugDefault("onStateNormal:"+currentState + ",currentScreen=" + currentScreen);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        // In fullscreen the mask is hidden during preparation so the loading state is not covered.
        if (currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            videoMaskView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStatePreparingChangingUrl(int urlMapIndex, long seekToInAdvance) {
        super.onStatePreparingChangingUrl(urlMapIndex, seekToInAdvance);
        if (currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            videoMaskView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStatePlaying() {
        // Fullscreen and screen mode 0 play with sound and rebind the post so the overlay is
        // filled. In screen mode 1, audio focus is given up while unmuted.
        super.onStatePlaying();
        if (currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN || currentScreen == 0) {
            setMuted(false);
            if (null != feed) {
                setFeed(feed);
            }
        }
        if (currentScreen == 1 && !muted) {
            CommonUtils.abandonAudioFocus();
        }
    }

    /**
     * The caller must pass a non-null post, because getVideo is called on it straight away. The
     * post is bound onto the manager's current player, which may be the fullscreen copy rather
     * than this instance, and only when that player is a FunVideoPlayer.
     */
    public void setFeed(Feed feed) {
        this.feed = feed;
        if(null != feed.getVideo()) {
            durationBtn.setLabel(JZUtils.stringForTime(feed.getVideo().getDuration()*1000));
        }
        JZVideoPlayer videoPlayer = JZVideoPlayerManager.getCurrentJzvd();
        if (videoPlayer == null || !(videoPlayer instanceof FunVideoPlayer)) {
            return;
        }
        ((FunVideoPlayer) videoPlayer).bindFeed(feed);
    }

    public FCImageView thumbImageView() {
        return thumbImage;
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        // Pausing always gives up audio focus.
        CommonUtils.abandonAudioFocus();
    }

    /**
     * In fullscreen the parent's completion handling is skipped and the completed state is entered
     * directly. Audio focus is given up in both branches.
     */
    @Override
    public void onAutoCompletion() {
        if (currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            onStateAutoComplete();
        } else {
            super.onAutoCompletion();
        }
        CommonUtils.abandonAudioFocus();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        // Resets the label to the full length once playback has finished.
        durationBtn.setLabel(JZUtils.stringForTime(getDuration()));
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        if (currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            // By the parameter order of setAllControlsVisiblity this shows the top bar, bottom bar
            // and start button and hides loading, thumb, bottom progress and retry.
            setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
            hideUnUsedView();
        }
    }

    /**
     * Hides parent controls that this layout never uses. It is called again after setUp, clicks
     * and completion because the parent can make them visible.
     */
    protected void hideUnUsedView() {
        fullscreenButton.setVisibility(GONE);
        clarity.setVisibility(GONE);
        titleTextView.setVisibility(GONE);
        batteryTimeLayout.setVisibility(GONE);
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        // A URL ending in .m3u8 goes to the parent unchanged, and any other URL is replaced by the
        // proxy cache server's URL for it.
        super.setUp(isM3u8Url(url) ? url : CCApplication.getProxyCacheServer().getProxyUrl(url) , screen, objects);
        // With no extra setUp objects nothing below runs, hideUnUsedView included, so the parent's
        // default visibility stays.
        if (objects.length == 0) {
            return;
        }
        if (currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            fullscreenButton.setImageResource(R.drawable.jz_shrink);
            backButton.setVisibility(VISIBLE);
            userHeadLayout.setVisibility(View.VISIBLE);
            tinyBackImageView.setVisibility(INVISIBLE);
            videoMaskView.setVisibility(GONE);
            // Starts the activity's orientation listener, whose events reach onEventMainThread;
            // onDetachedFromWindow releases it.
            getCCActivity().startOrientationListener();
        } else if (currentScreen == 1) {
            fullscreenButton.setImageResource(R.drawable.jz_enlarge);
            backButton.setVisibility(GONE);
            tinyBackImageView.setVisibility(INVISIBLE);
            userHeadLayout.setVisibility(GONE);
        } else if (currentScreen == JZVideoPlayer.SCREEN_WINDOW_TINY) {
            tinyBackImageView.setVisibility(VISIBLE);
            // Tiny mode hides all seven controls and leaves only the tiny back button.
            setAllControlsVisiblity(View.INVISIBLE, View.INVISIBLE, View.INVISIBLE,
                    View.INVISIBLE, View.INVISIBLE, View.INVISIBLE, View.INVISIBLE);
        }
        hideUnUsedView();
    }

    /**
     * Left empty so the parent never resizes the start button of this layout.
     */
    @Override
    public void changeStartButtonSize(int size) {
        // no need
    }

    /**
     * Runs after the parent so these images replace the parent's choice, except in the error state
     * where the parent's image is kept.
     */
    @Override
    public void updateStartImage() {
        super.updateStartImage();
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(R.drawable.ic_video_player_btm_pause);
        } else if (currentState == CURRENT_STATE_ERROR) {
            // on error the image set by the parent stays
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setImageResource(R.drawable.ic_video_player_btm_start);
        } else {
            startButton.setImageResource(R.drawable.ic_video_player_btm_start);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.logDebugDefault("onConfigurationChanged view");
    }

    @Override
    public void showWifiDialog() {
        // Instead of showing the parent's mobile-network dialog, reports event 103 and starts
        // playback directly.
        onEvent(103);
        startVideo();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        LogUtil.logDebugDefault("onInfo:"+currentState+","+what+","+extra);
    }

    @Override
    public void startWindowFullscreen() {
        // Built before the parent switches to fullscreen. When request 12345 comes back, the code
        // that openFeedDetail uses, it re-enters fullscreen by calling this method again.
        resultCallback = new CCActivity.ActivityResultCallback() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent result) {
                if (requestCode == 12345) {
                    LogUtil.logDebug("dev", "startWindowFullscreen;resultCallBack");
                    startWindowFullscreen();
                    return true;
                }
                return false;
            }
        };
        super.startWindowFullscreen();
        // After the parent call, the manager's current player is the new fullscreen copy, which
        // gets the post and the same result callback so its own openFeedDetail can return into
        // fullscreen.
        JZVideoPlayer currJzvd = JZVideoPlayerManager.getCurrentJzvd();
        if (currJzvd != null && currJzvd instanceof FunVideoPlayer) {
            FunVideoPlayer player = (FunVideoPlayer) currJzvd;
            if(null != feed) {
                player.setFeed(feed);
            }
            player.setResultCallBack(resultCallback);
            // Registers this instance as first floor only when the manager has none, leaving an
            // existing registration in place.
            if (JZVideoPlayerManager.getFirstFloor() == null) {
                JZVideoPlayerManager.setFirstFloor(this);
            }

            // Posted so startVideo on the copy runs after the current UI work rather than inside
            // the fullscreen switch.
            player.post(() -> player.startVideo());

        }
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // Once prepared, a screen mode 1 player is muted, which also gives up audio focus through
        // setMuted.
        if (currentScreen == 1) {
            this.setMuted(true);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow. greenrobot EventBus throws if the
        // same subscriber registers twice, so each attach needs a detach in between.
        CCApplication.getEventBus().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CCApplication.getEventBus().unregister(this);
        // The orientation listener is released only when the context is a CCActivity; otherwise
        // only the bus is unregistered.
        CCActivity activity = getCCActivity();
        if (activity != null) {
            activity.releaseOrientationListener();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScreenOrientationEvent event) {
        // Orientation changes are followed only in fullscreen and not after playback has
        // completed.
        if (currentScreen != SCREEN_WINDOW_FULLSCREEN) {
            return;
        }

        if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            return;
        }

        // Debounce: an event is ignored if it arrives within 1000 time units of the last applied
        // one or reports the same orientation. With the last applied at 5000 in landscape, one at
        // 5600 is dropped and a different orientation at 6200 is applied.
        if (orientationEvent != null) {
            if (event.eventTime - orientationEvent.eventTime < 1000 || event.currOrientation == orientationEvent.currOrientation) {
                return;
            }
        }
        switch (event.currOrientation) {
            case d_270:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            case d_90:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case d_180:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case d_0:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            default:
                break;
        }
        // Only events that pass the filters become the new reference, so dropped events never
        // extend the debounce window.
        orientationEvent = event;
    }

    /**
     * Returns null when the view's context is not a CCActivity; callers other than
     * onDetachedFromWindow and openFeedDetail use the result without a null check.
     */
    protected CCActivity getCCActivity() {
        return getContext() instanceof CCActivity ? (CCActivity) getContext() : null;
    }

    /**
     * Always stores the post but fills the overlay only in fullscreen, so an inline player keeps
     * the post for click handling and shows no author or counts.
     */
    protected void bindFeed(Feed feed) {
        this.feed = feed;
        if (currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            return;
        }
        // A post with no user shows the anonymous avatar and name resource.
        if (feed.getUser() == null) {
            PictureService.loadResource(com.veltetro.lightyear.R.drawable.ic_user_niming, userHeadImage);
            circleNameView.setText(com.veltetro.lightyear.R.string.niming);
        } else {
            PictureService.loadImage(feed.getUser().getAvatar_url(), userHeadImage);
            circleNameView.setText(AppUtils.nullToEmpty(feed.getUser().getDisplayNameOrNickName()));
        }
        feedTextView.setText(AppUtils.nullToEmpty(feed.getText()));
        createTimeView.setText(CommonUtils.formatRelativeTime(feed.getCreate_time(), BaseApplication.getApp()));

        if(feed.isApproved()){
            approveTextView.setCompoundDrawablesWithIntrinsicBounds(com.veltetro.lightyear.R.drawable.ic_feed_like_selected,0,0,0);
        }else{
            approveTextView.setCompoundDrawablesWithIntrinsicBounds(com.veltetro.lightyear.R.drawable.ic_feed_like_white,0,0,0);
        }
        // The location button and its divider appear or vanish together, depending on whether the
        // post has a place.
        if (feed.getPoi() != null) {
            locPoiBtn.setVisibility(VISIBLE);
            locPoiBtn.setLabel(feed.getPoi().getName());
            locDividerView.setVisibility(VISIBLE);
        } else {
            locPoiBtn.setVisibility(GONE);
            locDividerView.setVisibility(GONE);
        }
        // Counts of zero show as empty text rather than "0"; other counts go through the kilo
        // formatter.
        approveTextView.setText(feed.getLike_count() == 0 ? "" : CommonUtils.formatCountKilo(feed.getLike_count()));
        commentTextView.setText(feed.getComment_count() == 0 ? "" : CommonUtils.formatCountKilo(feed.getComment_count()));
        // The listeners capture this exact post object, so rebinding with a new post replaces
        // them.
        approveTextView.setOnClickListener(v -> toggleLike(feed));
        commentTextView.setOnClickListener(v -> openComments(feed));
        shareTextView.setOnClickListener(v -> shareFeed(feed));

        // The cover is loaded at the view's measured size and, through the result callback,
        // blurred in place with the filter's arguments 3 and 8 to form the background.
        if (!TextUtils.isEmpty(this.feed.getDisplayVideoCover())) {
            PictureService.loadResizedWithCallbacks(this.feed.getDisplayVideoCover(), videoBgImage, getMeasuredWidth(), getMeasuredHeight(), null, image -> com.facebook.imagepipeline.filter.IterativeBoxBlurFilter.boxBlurBitmapInPlace(image.getBitmap(), 3, 8));
        }
    }

    private void openComments(Feed item) {
        openFeedDetail();
    }

    /**
     * Optimistic toggle: the local post changes and is rebound before the request, and any failure
     * or negative answer restores it. originalType is the post's declared type when positive,
     * otherwise 2; for a post with type 0 it is 2, which does not match, so the declare branch
     * runs with type 2.
     */
    @SuppressLint("CheckResult")
    private void toggleLike(Feed item) {
        int originalType =
                feed.getDeclared_type() > 0 ? feed.getDeclared_type() : 2;
        if (item.getDeclared_type() == originalType) {
            // undeclared
            item.manualUnDeclare();

            bindFeed(item);
            CCApplication.getInstance()
                        .getApiService()
                        .undeclareFeed(item.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new HttpCallback<CommonRsp<FeedUnLikeParams>>() {
                            @Override
                            public void onSuccess(CommonRsp<FeedUnLikeParams> data) {
                                // When handleError returns true nothing more happens here, so the
                                // optimistic local state is kept.
                                if (handleError(data)) {
                                    return;
                                }
                                // The server reports that the undeclare did not happen, so the
                                // post is declared again with the same type and rebound.
                                if (!data.getData().unDeclared) {
                                    AppUtils.showToastRes(R.string.operate_failure);
                                    item.manualDeclare(originalType);
                                    bindFeed(item);
                                }
                            }

                            @Override
                            public void onFailure(String err) {
                                super.onFailure(err);
                                item.manualDeclare(originalType);
                                bindFeed(item);
                            }
                        });
        } else {
            // declare
            item.manualDeclare(originalType);
            bindFeed(item);
            CCApplication.getInstance()
                        .getApiService()
                        .declareFeed(item.getId(), originalType)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new HttpCallback<CommonRsp<FeedLikeParams>>() {
                            @Override
                            public void onSuccess(CommonRsp<FeedLikeParams> data) {
                                if (handleError(data)) {
                                    return;
                                }
                                // A confirmed declare shows the star guide, which needs the view's
                                // context to be an Activity.
                                if (data.getData().declared) {
                                    FeedPubGuideDlg.showStarGuide((Activity) FunVideoPlayer.this.getContext());
                                } else {
                                    AppUtils.showToastRes(R.string.operate_failure);
                                    item.manualUnDeclare();
                                    bindFeed(item);
                                }
                            }

                            @Override
                            public void onFailure(String err) {
                                super.onFailure(err);
                                item.manualUnDeclare();
                                bindFeed(item);
                            }
                        });
        }
    }

    /**
     * Without a post there is nothing to open. With a CCActivity and a result callback, the detail
     * screen opens for result code 12345 so that returning re-enters fullscreen through the
     * callback; otherwise the Navigator opens it with no result handling.
     */
    protected void openFeedDetail() {
        if (null == feed) {
            return;
        }
        if (null != getCCActivity() && null != resultCallback) {
            Intent intent = new Intent(getCCActivity(), FeedDetailActivity.class);
            intent.putExtra("feed_id", feed.getId());
            intent.putExtra("show_feed_content", true);
            intent.putExtra("showKeyBoard", true);
            getCCActivity().startActivityWithCallback(intent, 12345, resultCallback);
        } else {
            Navigator.openFeedDetail(getContext(), feed);
        }
    }

    /**
     * Sharing is left to subscribers of the ShareFeed event on the app bus.
     */
    private void shareFeed(Feed item) {
        ShareFeed event = new ShareFeed();
        event.item = feed;
        CCApplication.getEventBus().post(event);
    }

    /**
     * In fullscreen the start button and duration layout follow the bottom controls. Showing the
     * controls hides the post overlay behind the mask, and hiding them brings the overlay back.
     * The bottom progress bar stays hidden in fullscreen. Inline, the parent's bottom bars and the
     * user header are always hidden, and the mask gives way only to loading or retry.
     */
    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, thumbImg, bottomPro, retryLayout);
        if (currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
            findViewById(android.support.v4.R.id.start).setVisibility(bottomCon);
            durationLayout.setVisibility(bottomCon);

            if (bottomCon == VISIBLE) {
                userHeadImage.setVisibility(GONE);
                feedTextView.setVisibility(GONE);
                circleNameView.setVisibility(GONE);
                commentGuideView.setVisibility(GONE);
                approveTextView.setVisibility(GONE);
                commentTextView.setVisibility(GONE);
                videoMaskView.setVisibility(VISIBLE);
                // The play flag shows over the mask only when not playing, so a playing video
                // shows no flag.
                playFlagView.setVisibility(currentState == JZVideoPlayer.CURRENT_STATE_PLAYING ? GONE : VISIBLE);
                durationBtn.setVisibility(GONE);
                fullscreenImage.setVisibility(GONE);
            } else {
                userHeadImage.setVisibility(VISIBLE);
                feedTextView.setVisibility(VISIBLE);
                circleNameView.setVisibility(VISIBLE);
                commentGuideView.setVisibility(VISIBLE);
                approveTextView.setVisibility(VISIBLE);
                commentTextView.setVisibility(VISIBLE);
                videoMaskView.setVisibility(GONE);
            }
            bottomProgressBar.setVisibility(GONE);
        } else {
            findViewById(com.veltetro.lightyear.R.id.layout_bottom_real).setVisibility(GONE);
            userHeadLayout.setVisibility(GONE);
            bottomContainer.setVisibility(GONE);
            if (retryLayout == VISIBLE || loadingPro == VISIBLE) {
                videoMaskView.setVisibility(GONE);
            } else {
                videoMaskView.setVisibility(VISIBLE);
                // Inline, the play flag follows the thumb visibility the parent requested.
                playFlagView.setVisibility(thumbImg);
                durationBtn.setVisibility(VISIBLE);
                fullscreenImage.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void playOnThisJzvd() {
        super.playOnThisJzvd();
        // For screen mode 1, re-applies mute to the shared media interface when this instance was
        // muted, and shows the mask and play flag unless playback is running.
        if (currentScreen == 1) {
            if (muted) {
                this.setMuted(true);
            }
            if (currentState != CURRENT_STATE_PLAYING) {
                videoMaskView.setVisibility(VISIBLE);
                playFlagView.setVisibility(VISIBLE);
            }
        }
    }

    @Override
    public void setProgressAndText(int progress, long position, long duration) {
        super.setProgressAndText(progress, position, duration);
        // The label shows remaining time: duration 60000 at position 15000 shows 45000 ms.
        // Position 0 is skipped so the label keeps the total length.
        if (position != 0) {
            durationBtn.setLabel(JZUtils.stringForTime(duration - position));
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
        // While the user drags, the label previews the remaining time from the seek bar's 0 to 100
        // percent value: duration 60000 at progress 25 gives 60000 - 25 * 60000 / 100 = 45000 ms.
        // The product is computed as long because duration is long.
        if (fromUser) {
            long duration = getDuration();
            durationBtn.setLabel(JZUtils.stringForTime(duration - progress * duration / 100));
        }
    }

    private void setResultCallBack(CCActivity.ActivityResultCallback callback) {
        resultCallback = callback;
    }

    /**
     * Package-private and null until startWindowFullscreen runs on this instance or sets it on the
     * fullscreen copy; openFeedDetail chooses its path based on it.
     */
    CCActivity.ActivityResultCallback resultCallback;

    @Override
    public void addTextureView() {
        // The texture view is one static view shared by all players. An Android view can have only
        // one parent, so it is removed from its old parent before the parent code adds it here, or
        // it is created if none exists.
        if (JZMediaManager.textureView != null) {
            if (JZMediaManager.textureView.getParent() != null) {
                ((ViewGroup)JZMediaManager.textureView.getParent()).removeView(JZMediaManager.textureView);
            }
        } else {
            initTextureView();
        }
        super.addTextureView();
    }


    @Override
    public void initTextureView() {
        super.initTextureView();
        if (JZMediaManager.textureView != null) {
            // Marks the shared texture as non-opaque so views behind it can show through where the
            // video has not drawn.
            JZMediaManager.textureView.setOpaque(false);
        }
    }

    /**
     * Calls leave the screen mode unchanged.
     */
    @Override
    public void startWindowTiny() {
        // 不需要
    }

    @Override
    public void onClick(View v) {
        // The parent handles the click first, so the currentState read below may already reflect
        // that handling.
        super.onClick(v);
        LogUtil.logDebugDefault("currentState:"+currentState);
        if (v.getId() == com.veltetro.lightyear.R.id.fullscreen_btn) {
            if (currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                // Outside fullscreen the fullscreen button reports event 7 and then switches to
                // fullscreen.
                onEvent(7);
                startWindowFullscreen();
            }
        } else if (v.getId() == com.veltetro.lightyear.R.id.video_play_flag) {
            startButton.performClick();
        } else if (v.getId() == R.id.surface_container) {
            if (currentScreen != JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                if (currentState == JZVideoPlayer.CURRENT_STATE_PLAYING || currentState == JZVideoPlayer.CURRENT_STATE_PAUSE) {
                    // The state is captured before performClick because the click toggles it. A
                    // video that was playing ends paused with the play flag shown.
                    boolean playFlag = currentState == JZVideoPlayer.CURRENT_STATE_PLAYING;
                    startButton.performClick();
                    playFlagView.setVisibility(playFlag ? View.VISIBLE : View.GONE);
                }
            }
        }
        // Every click rebinds the post and hides the unused parent controls, because the parent's
        // click handling can change both.
        if (null != feed) {
            setFeed(feed);
        }
        hideUnUsedView();
        // Leaving through the back button gives up audio focus.
        if (v.getId() == R.id.back) {
            CommonUtils.abandonAudioFocus();
        }
    }

    /**
     * A null URL counts as not m3u8. The suffix check is case-sensitive, so ".M3U8" is treated as
     * a regular URL and proxied.
     */
    private boolean isM3u8Url(String url) {
        return null != url && url.endsWith(".m3u8");
    }

    @Override
    public void dismissVolumeDialog() {
        // Any Throwable from the parent's dismissal is printed and swallowed so closing a gesture
        // dialog cannot crash the view; the same applies to the two methods below.
        try {
            super.dismissVolumeDialog();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void dismissBrightnessDialog() {
        try {
            super.dismissBrightnessDialog();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void dismissProgressDialog() {
        try {
            super.dismissProgressDialog();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        // Posted so it runs after the parent's own visibility changes. The fullscreen check runs
        // when the posted task executes, not when it is queued.
        post(() -> {
            if (currentScreen == JZVideoPlayer.SCREEN_WINDOW_FULLSCREEN) {
                bottomProgressBar.setVisibility(GONE);
            }
        });
    }
}
