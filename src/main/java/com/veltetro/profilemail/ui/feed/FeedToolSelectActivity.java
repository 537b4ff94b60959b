/*
 * Extends the multi-image selector so that each tool tap or finished selection opens the matching
 * feed-creation screen, carrying an optional subject along. onCreate writes the tool type and
 * reads the subject before the parent's onCreate runs. onToolClick maps negative tool codes to
 * subject, vote, camera or feed screens. onSelectDone either sends a video to the trimmer (request
 * 100) or opens NewFeedActivity with the selection, and onActivityResult turns trimmer and camera
 * (request 101) results into NewFeedActivity launches. A START publish-progress event from the
 * event bus closes the screen.
 */
package com.veltetro.profilemail.ui.feed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.Navigator;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.event.FeedPublishProgress;
import com.veltetro.video.trimer.trim.VideoTrimmerActivity;

import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeedToolSelectActivity extends MultiImageSelectorActivity {

    /**
     * Read from the "extra_subject" extra and may be null. When present it is forwarded to every
     * NewFeedActivity launch, and its id to the vote screen, which receives 0 without it.
     */
    Subject subject;

    @Override public void onToolClick(int result) {
        // Codes -5, -4 and -1 open the new-subject screen, the vote screen and camera capture.
        // Every other code opens NewFeedActivity, where -3 sets feed type 4, -2 sets type 1, and
        // any other code leaves the type unset.
        if(result == -5){
            startActivity(new Intent(this, NewSubjectActivity.class));
        } else if(result == -4) {
            startActivity(new Intent(this, NewVoteActivity.class).putExtra("subject_id", subject != null ? subject.getId() : 0));
        } else if(result == -1) {
            Navigator.recordVideo(this, 101);
        } else {
            Intent intent = new Intent(this, NewFeedActivity.class);
            if (subject != null) {
                intent.putExtra("extra_subject", subject);
            }

            if (result == -3) {
                intent.putExtra("select_feed_type", 4);
            } else if (result == -2) {
                intent.putExtra("select_feed_type", 1);
            }
            startActivity(intent);
        }
    }



    @Override
    public void finish() {
        super.finish();
        // An enter animation of 0 means none; only the slide-out-to-bottom exit is played.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }

    @Override protected void onSelectDone() {
        // When videoSelected is set, the first entry of resultList is sent to the trimmer first;
        // the trim result comes back as request 100.
        if (videoSelected) {
            VideoTrimmerActivity.startTrimmer(this, resultList.get(0), 100);
        } else {
            // This branch runs only when videoSelected is false, so the whole selection goes out
            // as feed type 2 with the video flag false.
            Intent intent = new Intent(this, NewFeedActivity.class);
            intent.putStringArrayListExtra("select_result", resultList);
            intent.putExtra("select_result_video_selected", videoSelected);
            intent.putExtra("select_feed_type", 2);
            if (subject != null) {
                intent.putExtra("extra_subject", subject);
            }
            startActivity(intent);
        }
    }



    protected int getToolType() {
        // onCreate puts this value into the intent under EXTRA_TOOL_TYPE before the parent reads
        // it.
        return 1;
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; a cancelled trimmer or camera leaves the picker open with
        // nothing launched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 100) {
                // The trimmed path must be non-empty. It is sent as a one-item list with the video
                // flag true and feed type 2.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("video-file-path"))) {
                    ArrayList<String> fs = new ArrayList<>();
                    fs.add(data.getStringExtra("video-file-path"));

                    Intent intent = new Intent(this, NewFeedActivity.class);
                    intent.putStringArrayListExtra("select_result", fs);
                    intent.putExtra("select_result_video_selected", true);
                    intent.putExtra("select_feed_type", 2);
                    if (subject != null) {
                        intent.putExtra("extra_subject", subject);
                    }

                    startActivity(intent);
                }
            }else if(requestCode == 101){
                if(data!=null) {
                    // A missing type defaults to 0, which matches neither branch, so nothing is
                    // opened. A type 2 file goes to the trimmer, and its output comes back through
                    // the request 100 branch above.
                    int type = data.getIntExtra("SELECTED_TYPE_PARAM",0);
                    String filePath = data.getStringExtra("SELECTED_FILE_PATH_PARAM");
                    if(type==1){//图片
                        ArrayList<String> fs = new ArrayList<>();
                        fs.add(filePath);

                        Intent intent = new Intent(this, NewFeedActivity.class);
                        intent.putStringArrayListExtra("select_result", fs);
                        intent.putExtra("select_result_video_selected", false);
                        intent.putExtra("select_feed_type", 2);
                        if (subject != null) {
                            intent.putExtra("extra_subject", subject);
                        }

                        startActivity(intent);
                    }else if(type==2){//视频
                        VideoTrimmerActivity.startTrimmer(this, filePath, 100);
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This must happen before super.onCreate so the parent sees the tool type while it sets
        // up.
        getIntent().putExtra("EXTRA_TOOL_TYPE", getToolType());
        subject = getIntent().getParcelableExtra("extra_subject");
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy so events stop reaching a destroyed
        // activity.
        CCApplication.getEventBus().register(this);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        CCApplication.getEventBus().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FeedPublishProgress progress) {
        // Only START closes the picker; other statuses are ignored.
        if (progress.status == FeedPublishProgress.Status.START) {
            FeedToolSelectActivity.this.finish();
        }
    }
}
