/*
 * Base activity that ties JZVideoPlayer playback to the activity lifecycle: onPause pauses,
 * onResume resumes, and finish and onDestroy both release. hasResumed makes resume skip the first
 * onResume. released makes a second release call return at once.
 */
package com.veltetro.profilemail.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import cn.jzvd.JZVideoPlayer;
import cn.jzvd.JZVideoPlayerManager;

public class VideoPlayActivity extends CCActivity {
    protected boolean hasResumed = false;
    private boolean released = false;

    @Override
    public void finish() {
        super.finish();
        releaseVideo();
    }

    @Override
    public void onBackPressed() {
        try {
            // If the player handles back, the activity stays open and audio focus is checked. Any
            // throwable from the player falls through to normal back handling.
            if (JZVideoPlayer.backPress()) {
                CommonUtils.abandonAudioFocus();
                return;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseVideo();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeVideo();
    }

    public void pauseVideo() {
        try {
            JZVideoPlayer.clearSavedProgress(this, null);
        }catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            JZVideoPlayer.goOnPlayOnPause();
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void resumeVideo() {
        // The first onResume follows onCreate with nothing paused yet, so only later resumes call
        // goOnPlayOnResume.
        if (hasResumed) {
            try {
                JZVideoPlayer.goOnPlayOnResume();
            }catch (Throwable e) {
                e.printStackTrace();
            }
        }
        hasResumed = true;
    }

    protected void releaseVideo() {
        try {
            if (released) {
                return;
            }
            released = true;
            JZVideoPlayer jz = JZVideoPlayerManager.getCurrentJzvd();
            // A current player whose currentScreen is 2 is not released.
            if (jz != null && jz.currentScreen != 2) {
                JZVideoPlayer.releaseAllVideos();
            }
            CommonUtils.abandonAudioFocus();
        }catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
