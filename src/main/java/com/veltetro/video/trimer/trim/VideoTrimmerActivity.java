/*
 * Screen that trims one video. startTrimmer launches it for a result with the path stored under
 * "video-file-path", and onCreate loads that path into the VideoTrimmerView, which reports back
 * through OnTrimVideoListener. Success returns RESULT_OK with the trimmed file's path under the
 * same key; cancel releases the view and finishes without setting a result.
 */
package com.veltetro.video.trimer.trim;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.veltetro.base.ui.BaseActivity;
import com.veltetro.video.trimer.R;
import com.veltetro.video.trimer.callback.OnTrimVideoListener;
import com.veltetro.video.trimer.widget.VideoTrimmerView;

import app.util.StatusBarUtils;

public class VideoTrimmerActivity extends BaseActivity implements OnTrimVideoListener {
    private ProgressDialog progressDialog;
    VideoTrimmerView trimmerView;

    public static void startTrimmer(FragmentActivity activity, String url, int requestCode) {
        // An empty path starts nothing, so the caller gets no result callback for it.
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putString("video-file-path", url);
            Intent intent = new Intent(activity, VideoTrimmerActivity.class);
            intent.putExtras(bundle);
            activity.startActivityForResult(intent, requestCode);
        }

    }

    private ProgressDialog showProgressDialog(String content) {
        // A single dialog is created lazily and reused; later calls only change its message.
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(this, "", content);
        }
        progressDialog.setMessage(content);
        return progressDialog;
    }

    public void initTrimmerView() {
        Bundle intent = getIntent().getExtras();
        String videoPath = "";
        if (intent != null) {
            videoPath = intent.getString("video-file-path");
        }

        // setContentView must have run first, because the trimmer view is looked up in the
        // activity layout.
        trimmerView = (VideoTrimmerView) findViewById(R.id.trimmer_view);
        trimmerView.setOnTrimVideoListener(this);
        trimmerView.loadVideo(Uri.parse(videoPath));
    }

    @Override
    public void onCancel() {
        trimmerView.release();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtils.makeActivityTransparent(this);
        setContentView(R.layout.activity_video_trim);
        initTrimmerView();
    }

    @Override
    protected void onDestroy() {
        // Dismiss before destruction so the dialog is not left attached to a finishing window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
        trimmerView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback pauses whenever the screen leaves the foreground, and the view is marked for
        // restore.
        trimmerView.pauseVideo();
        trimmerView.setRestoreState(true);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void showProgress() {
        ProgressDialog pd = showProgressDialog(getResources().getString(R.string.trimming));
        pd.show();
    }

    @Override
    public void onTrimSuccess(String url) {
        // showProgress must already have created the dialog before success is reported here.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        Intent intent = new Intent();
        // Input and output paths share this key.
        intent.putExtra("video-file-path", url);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
