/*
 * Full-screen preview screen: onCreate reads the "video_path" extra, closes at once if the path is
 * null or empty, and otherwise starts GeneralVideoPlayer fullscreen with an empty title.
 */
package com.veltetro.profilemail.media.video;

import android.os.Bundle;
import android.text.TextUtils;

import cn.jzvd.JZVideoPlayer;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.base.VideoPlayActivity;
import com.veltetro.profilemail.base.CommonUtils;

public class VideoPreViewActivity extends VideoPlayActivity {
    String videoPath;

    @Override
    public void finish() {
        super.finish();
        // Audio focus is released after every finish, including the early exit for a missing path
        // and the back press below.
        CommonUtils.abandonAudioFocus();
    }

    @Override
    public void onBackPressed() {
         finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview);
        videoPath = getIntent().getStringExtra("video_path");
        if(TextUtils.isEmpty(videoPath)){
            finish();
            return;
        }
        setFullscreen();
        JZVideoPlayer.startFullscreen(this, GeneralVideoPlayer.class, videoPath,"");
    }
}
