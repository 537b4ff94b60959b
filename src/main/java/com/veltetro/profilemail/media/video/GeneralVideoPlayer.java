/*
 * Customizes the library's standard video player view: it loads its own layout, sends URLs through
 * the app's proxy cache before setup, and hides four standard controls after setup, clicks and
 * fullscreen completion. Audio follows the screen mode. List players are muted once prepared,
 * while fullscreen and normal players request audio focus and restore full volume when playing,
 * and give focus up on completion. While attached, the view is registered on the app event bus so
 * orientation events can rotate the host activity in fullscreen. Detaching unregisters it and
 * takes the activity out of full screen mode.
 */
package com.veltetro.profilemail.media.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.jzvd.JZMediaManager;
import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;
import cn.jzvd.JZVideoPlayerStandard;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.util.LogUtil;
import com.veltetro.pictureservice.view.FCImageView;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.data.event.ScreenOrientationEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GeneralVideoPlayer extends JZVideoPlayerStandard {
    /**
     * Thumbnail view looked up in init; clicks on it go to this player's onClick.
     */
    protected FCImageView thumbImageView;
    /**
     * Last orientation event that passed the checks in onEventMainThread; used to drop repeats and
     * bursts.
     */
    private ScreenOrientationEvent lastEvent;

    public GeneralVideoPlayer(Context context) {
        super(context);
    }

    /**
     * Matches only the literal lowercase suffix, so "a.m3u8" matches but "a.M3U8" and "a.m3u8?x=1"
     * do not; setUp uses this to keep playlist URLs away from the proxy.
     */
    private boolean isM3u8Url(String url) {
        return url != null && url.endsWith(".m3u8");
    }

    @Override
    public int getLayoutId() {
        return R.layout.general_video_player;
    }

    public GeneralVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns null when the view's context is not a CCActivity; onDetachedFromWindow checks for
     * that case.
     */
    protected CCActivity getCCActivity() {
        if (getContext() instanceof CCActivity) {
            return (CCActivity) getContext();
        }
        return null;
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        // In fullscreen the top and bottom bars, start button and retry layout are shown, and the
        // loading indicator, thumbnail and bottom progress are hidden; then the four unused
        // controls are hidden again.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            setAllControlsVisiblity(View.VISIBLE, View.VISIBLE, View.VISIBLE,
                    View.GONE, View.GONE, View.GONE, View.VISIBLE);
            hideUnUsedView();
        }
    }

    /**
     * Empty override, so requests to resize the start button leave it as the layout defines it.
     */
    @Override
    public void changeStartButtonSize(int size) {

    }

    /**
     * Re-run at the end of setUp, onClick and fullscreen completion so these four controls stay
     * hidden after those steps change control visibility.
     */
    protected void hideUnUsedView() {
        fullscreenButton.setVisibility(GONE);
        clarity.setVisibility(GONE);
        titleTextView.setVisibility(GONE);
        batteryTimeLayout.setVisibility(GONE);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progress);
        titleTextView = (TextView) findViewById(android.support.v4.R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        thumbImageView = (FCImageView) findViewById(R.id.thumb);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
        tinyBackImageView = (ImageView) findViewById(R.id.back_tiny);

        thumbImageView.setOnClickListener(this);
        // The back button closes the whole host activity.
        backButton.setOnClickListener(v -> getCCActivity().finish());
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the unregister in onDetachedFromWindow, so orientation events arrive only
        // while the view is attached.
        CCApplication.getEventBus().register(this);
    }

    @Override
    public void onAutoCompletion() {
        // In fullscreen the base completion handling is skipped: focus is given up and the view
        // moves straight to the completed state.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            CommonUtils.abandonAudioFocus();
            onStateAutoComplete();
        } else {
            super.onAutoCompletion();
        }
        // Checked after the branch above, so a normal-screen player gives up focus after the base
        // handling; list and tiny players do not give up focus here.
        if (currentScreen == SCREEN_WINDOW_NORMAL) {
            CommonUtils.abandonAudioFocus();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        LogUtil.logDebugDefault("currentState:" + currentState);
        // Hides the unused controls again after every click the base class handles.
        hideUnUsedView();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.logDebugDefault("onConfigurationChanged view");
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        CCApplication.getEventBus().unregister(this);
        CCActivity activity = getCCActivity();
        if (activity != null) {
            activity.exitFullScreenMode();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ScreenOrientationEvent event) {
        // Only a fullscreen player that has not finished playback follows the device orientation.
        if (currentScreen != JZVideoPlayerStandard.SCREEN_WINDOW_FULLSCREEN) {
            return;
        }
        if (currentState == JZVideoPlayerStandard.CURRENT_STATE_AUTO_COMPLETE) {
            return;
        }
        // ignore events arriving within a second of the last one or without an orientation change
        if (lastEvent != null && (event.eventTime - lastEvent.eventTime < 1000 ||
                event.currOrientation == lastEvent.currOrientation)) {
            return;
        }
        // Device rotation 0 maps to portrait, 90 to reverse landscape, 180 to reverse portrait and
        // 270 to landscape; any other value requests nothing but is still stored below.
        switch (event.currOrientation) {
            case d_0:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case d_90:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                break;
            case d_180:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT);
                break;
            case d_270:
                getCCActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }
        // Stored only for events that passed the checks, so the window counts from the last
        // accepted event. Example: accepted at 0, dropped at 600, and an event at 1100 with a
        // different orientation is accepted.
        lastEvent = event;
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        LogUtil.logDebugDefault("onInfo:" + currentState + "," + what + "," + extra);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // A list player is muted once prepared; onStatePlaying restores the volume when it plays
        // in fullscreen or normal mode. Failures from the media interface are logged and ignored.
        if (currentScreen == SCREEN_WINDOW_LIST) {
            try {
                JZMediaManager.instance().jzMediaInterface.setVolume(0f, 0f);
            } catch (Throwable throwable) {
                LogUtil.logThrowable(throwable);
            }
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        LogUtil.logDebugDefault("onStateNormal:" + currentState + ",currentScreen=" + currentScreen);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Uses the library's shared focus listener, and sets the volume back to full to undo the
        // list-mode mute; a failure is printed and playback continues.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == SCREEN_WINDOW_NORMAL) {
            CommonUtils.requestAudioFocus(JZVideoPlayer.onAudioFocusChangeListener);
            try {
                JZMediaManager.instance().jzMediaInterface.setVolume(1f, 1f);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePreparingChangingUrl(int urlMapIndex, long seekToInAdvance) {
        super.onStatePreparingChangingUrl(urlMapIndex, seekToInAdvance);
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int thumbImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro,
                thumbImg, bottomPro, retryLayout);
    }

    @Override
    public void setUp(String url, int screen, Object... objects) {
        // Remote non-playlist URLs are swapped for the proxy cache server's URL before the base
        // setup stores them; playlist URLs and local file paths pass unchanged.
        if (!isM3u8Url(url) && !CommonUtils.isLocalFilePath(url)) {
            url = CCApplication.getProxyCacheServer().getProxyUrl(url);
        }
        super.setUp(url, screen, objects);
        // With no extra objects, the title and the screen-specific controls keep the state the
        // base setup gave them; otherwise objects[0] becomes the title, such as the empty string
        // VideoPreViewActivity passes.
        if (objects.length == 0) {
            return;
        }
        titleTextView.setText(objects[0].toString());
        // Fullscreen shows the shrink icon and back button and puts the activity into full screen
        // mode; list shows the enlarge icon with no back button; tiny shows only the tiny back
        // button.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            fullscreenButton.setImageResource(R.drawable.jz_shrink);
            backButton.setVisibility(View.VISIBLE);
            tinyBackImageView.setVisibility(INVISIBLE);
            getCCActivity().enterFullScreenMode();
        } else if (currentScreen == SCREEN_WINDOW_LIST) {
            fullscreenButton.setImageResource(R.drawable.jz_enlarge);
            backButton.setVisibility(GONE);
            tinyBackImageView.setVisibility(INVISIBLE);
        } else if (currentScreen == SCREEN_WINDOW_TINY) {
            tinyBackImageView.setVisibility(View.VISIBLE);
            setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE,
                    INVISIBLE, INVISIBLE, INVISIBLE);
        }
        hideUnUsedView();
    }

    @Override
    public void startVideo() {
        LogUtil.logDebugDefault("startVideo:" + currentState);
        if (currentState == CURRENT_STATE_PLAYING) {
            return;
        }
        // Both branches prepare the texture view, keep-screen-on flag, data source and list
        // position, enter preparing and register this player as first floor; only the
        // non-fullscreen branch first completes all other players.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            Log.d(TAG, "startVideo [" + this.hashCode() + "] ");
            initTextureView();
            addTextureView();
            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            JZMediaManager.setDataSource(dataSourceObjects);
            JZMediaManager.setCurrentDataSource(JZUtils.getCurrentFromDataSource(dataSourceObjects, currentUrlMapIndex));
            JZMediaManager.instance().positionInList = positionInList;
            onStatePreparing();
            JZVideoPlayerManager.setFirstFloor(this);
        } else {
            JZVideoPlayerManager.completeAll();
            Log.d(TAG, "startVideo [" + this.hashCode() + "] ");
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

    /**
     * Empty override, so this call never moves the player into a tiny floating window.
     */
    @Override
    public void startWindowTiny() {

    }

    public FCImageView thumbImageView() {
        return thumbImageView;
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
        // Shows the app's pause icon while playing and its start icon in every other state except
        // error, where the icon set by the base class stays.
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(R.drawable.ic_video_player_btm_pause);
        } else if (currentState == CURRENT_STATE_ERROR) {
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setImageResource(R.drawable.ic_video_player_btm_start);
        } else {
            startButton.setImageResource(R.drawable.ic_video_player_btm_start);
        }
    }
}
