/*
 * Video player view built on JZVideoPlayerStandard that adds its own layout, audio-focus handling
 * and a playback-ended callback. setUp sends remote URLs that are not m3u8 through the
 * application's proxy cache server before passing them to the base class, then adjusts the
 * controls for the screen mode. In normal and fullscreen modes, playing requests transient audio
 * focus and full volume, while auto-completion abandons focus and stays in the complete state;
 * list mode mutes on prepare. init must have looked up the child views before setUp, clicks or the
 * visibility overrides run.
 */
package com.veltetro.video;

import android.content.Context;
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

import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.BaseActivity;
import com.veltetro.base.util.LogUtil;
import com.veltetro.commonlib.R;
import com.veltetro.pictureservice.view.FCImageView;

public class GeneralVideoPlayer extends JZVideoPlayerStandard {

    /**
     * Thumbnail view found in init and returned by thumbImageView.
     */
    protected FCImageView thumbImage;
    /**
     * Optional; notified from both onAutoCompletion and onCompletion.
     */
    private StateChangeListener stateChangeListener;

    public GeneralVideoPlayer(Context context) {
        super(context);

    }

    public GeneralVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
        // Only normal and fullscreen get the reduced complete UI; in setAllControlsVisiblity's
        // argument order the flags show the top bar and start button and hide everything else.
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == SCREEN_WINDOW_NORMAL) {
            setAllControlsVisiblity(VISIBLE, GONE, VISIBLE, GONE, GONE, GONE, GONE);
            hideUnUsedView();
        }
    }

    /**
     * Returns the hosting activity only when the view's context is itself a BaseActivity; any
     * other context yields null, and the back button then does nothing.
     */
    protected BaseActivity getCCActivity() {
        if (getContext() instanceof BaseActivity) {
            return (BaseActivity) getContext();
        }
        return null;
    }

    @Override
    public int getLayoutId() {
        return R.layout.general_video_player;
    }

    /**
     * Re-applied after the complete UI, after clicks and after setUp, so these four controls stay
     * hidden whatever those steps made visible.
     */
    protected void hideUnUsedView() {
        fullscreenButton.setVisibility(GONE);
        clarity.setVisibility(GONE);
        titleTextView.setVisibility(GONE);
        batteryTimeLayout.setVisibility(GONE);
    }

    @Override
    public void init(Context context) {
        // The lookups run after super.init, so they overwrite what it bound with the views from
        // this player's own layout.
        super.init(context);
        bottomProgressBar = (ProgressBar) findViewById(R.id.bottom_progress);
        titleTextView = (TextView) findViewById(R.id.title);
        backButton = (ImageView) findViewById(R.id.back);
        thumbImage = (FCImageView) findViewById(R.id.thumb);
        loadingProgressBar = (ProgressBar) findViewById(R.id.loading);
        tinyBackImageView = (ImageView) findViewById(R.id.back_tiny);
        // Thumbnail clicks go to this view's onClick, which then hides the unused controls again.
        thumbImage.setOnClickListener(this);
        // Back finishes the hosting activity, and only when getCCActivity finds one.
        backButton.setOnClickListener((v) -> {
            BaseActivity activity = getCCActivity();
            if (activity != null) {
                activity.finish();
            }
        });
    }

    @Override
    public void onAutoCompletion() {
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == SCREEN_WINDOW_NORMAL) {
            // 全屏和普通模式下只释放音频焦点并进入完成状态
            AudioFocusUtils.abandonFocus();
            onStateAutoComplete();
        } else {
            // Other screen modes keep the base auto-completion behaviour.
            super.onAutoCompletion();
        }

        // Fires after either branch, so the listener hears the end in every screen mode.
        if (stateChangeListener != null) {
            stateChangeListener.onPlaybackEnded();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        LogUtil.logDebugDefault("currentState:" + currentState);
        // Runs after super.onClick so any of the four controls it revealed are hidden again.
        hideUnUsedView();
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        if (stateChangeListener != null) {
            stateChangeListener.onPlaybackEnded();
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LogUtil.logDebugDefault("onConfigurationChanged view");
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
        LogUtil.logDebugDefault("onInfo:" + currentState + "," + what + "," + extra);
    }

    @Override
    public void onPrepared() {
        super.onPrepared();
        // List-mode players start muted; onStatePlaying restores volume only in normal and
        // fullscreen, so list playback stays silent.
        if (currentScreen == SCREEN_WINDOW_LIST) {
            try {
                JZMediaManager.instance().jzMediaInterface.setVolume(0f, 0f);
            } catch (Throwable e) {
                LogUtil.logThrowable(e);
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
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN || currentScreen == SCREEN_WINDOW_NORMAL) {
            // Focus is taken with the library's shared listener each time playback starts here;
            // onAutoCompletion in the same modes releases it.
            AudioFocusUtils.requestFocus(JZVideoPlayer.onAudioFocusChangeListener);

            try {
                JZMediaManager.instance().jzMediaInterface.setVolume(1f, 1f);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onStatePreparingChangingUrl(int cacheLevel, long position) {
        super.onStatePreparingChangingUrl(cacheLevel, position);
    }

    @Override
    public void onVideoSizeChanged() {
        super.onVideoSizeChanged();
    }

    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro, int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(topCon, bottomCon, startBtn, loadingPro, posterImg, bottomPro, retryLayout);
    }

    public void setStateChangeListener(StateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    @Override
    public void setUp(String url, int screen, Object... objs) {
        // Local files and m3u8 playlists pass through unchanged; anything else, such as a remote
        // mp4, is replaced by the proxy cache server's URL for it.
        if (!isM3u8Url(url) && !AudioFocusUtils.isLocalPath(url)) {
            url = BaseApplication.getProxyCacheServer().getProxyUrl(url);
        }
        super.setUp(url, screen, objs);
        // With no extra objects, the title and the screen-specific controls stay as the base class
        // set them, and hideUnUsedView is skipped as well.
        if (objs.length == 0) return;
        // The first extra object, through its toString, becomes the title.
        titleTextView.setText(objs[0].toString());
        if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            fullscreenButton.setImageResource(R.drawable.jz_shrink);
            backButton.setVisibility(VISIBLE);
            tinyBackImageView.setVisibility(INVISIBLE);
        } else if (currentScreen == SCREEN_WINDOW_LIST) {
            fullscreenButton.setImageResource(R.drawable.jz_enlarge);
            backButton.setVisibility(GONE);
            tinyBackImageView.setVisibility(INVISIBLE);
        } else if (currentScreen == SCREEN_WINDOW_TINY) {
            tinyBackImageView.setVisibility(VISIBLE);
            setAllControlsVisiblity(INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE, INVISIBLE);
        }
        hideUnUsedView();
    }

    @Override
    public void startVideo() {
        LogUtil.logDebugDefault("startVideo:" + currentState);
        // When already playing the call does nothing, so a repeated start does not reload the
        // source.
        if (currentState == JZVideoPlayer.CURRENT_STATE_PLAYING) {
            // 已在播放，不重复启动
        } else if (currentScreen == SCREEN_WINDOW_FULLSCREEN) {
            Log.d(TAG, "startVideo [" + this.hashCode() + "] ");
            initTextureView();
            addTextureView();
            // The keep-screen-on flag goes on the window of the activity found from the view's
            // context.
            JZUtils.scanForActivity(getContext()).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            // The data sources, current URL index and list position are handed to the shared media
            // manager before preparing, and this view is then registered as the first-floor
            // player.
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

    public FCImageView thumbImageView() {
        return thumbImage;
    }

    @Override
    public void updateStartImage() {
        super.updateStartImage();
        // Playing shows the pause icon; every state other than error shows the start icon,
        // replacing whatever the base class set.
        if (currentState == CURRENT_STATE_PLAYING) {
            startButton.setImageResource(R.drawable.ic_video_player_btm_pause);
        } else if (currentState == CURRENT_STATE_ERROR) {
            // 出错时保留父类设置的图标
        } else if (currentState == CURRENT_STATE_AUTO_COMPLETE) {
            startButton.setImageResource(R.drawable.ic_video_player_btm_start);
        } else {
            startButton.setImageResource(R.drawable.ic_video_player_btm_start);
        }
    }

    /**
     * Suffix test on the raw string; null counts as not m3u8.
     */
    private boolean isM3u8Url(String url) {
        if (url != null) {
            return url.endsWith(".m3u8");
        }
        return false;
    }

    /**
     * Left empty, so calls to enter tiny-window mode do nothing for this player.
     */
    @Override
    public void startWindowTiny() {

    }

    /**
     * Left empty, so start button size changes through this method have no effect.
     */
    @Override
    public void changeStartButtonSize(int size) {

    }

    /**
     * Single callback for the end of playback, reached from either completion path.
     */
    public interface StateChangeListener {

        void onPlaybackEnded();
    }

}
