/*
 * Keeps one draft feed post per circle, reads it from and writes it to the cache under a
 * per-circle key, and sends it to publishFeed. submit checks that the draft has the content its
 * type needs. Image, video and voice drafts are uploaded first, and the returned ids are passed on
 * to publishFeed. Vote, page-link and plain posts go to publishFeed straight away. Each upload
 * stage builds a FeedPublishProgress and passes it to updateProgress, which records it as the
 * latest state and posts it on the app event bus; isUploading and isDraftSaved read that state. An
 * END_SUCCESS progress wipes the draft, the same way clearDraft does.
 */
package com.veltetro.profilemail.ui.feed;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CacheManager;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.data.FeedLocal;
import com.veltetro.profilemail.data.Poi;
import com.veltetro.profilemail.data.event.FeedPublishProgress;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeedPublisher {
    /**
     * Cache key for this circle's draft, for example "feed_paper_42" for circle 42.
     */
    private String paperKey = "";
    /**
     * Draft being edited and published; it is shared with callers through getFeed and reset in
     * place rather than replaced.
     */
    private FeedLocal feed;
    /**
     * Last progress passed to updateProgress, or null if no upload or publish has reported yet.
     */
    private FeedPublishProgress publishProgress;
    private CacheManager cache;
    /**
     * One publisher per circle id; entries are added by getInstance and are never removed here.
     */
    private static ConcurrentHashMap<Long, FeedPublisher> instances = new ConcurrentHashMap<>();

    /**
     * Private so that getInstance can keep a single instance per circle; the draft is loaded as
     * soon as the key is known.
     */
    private FeedPublisher(long circleId) {
        this.cache = CacheManager.getInstance(BaseApplication.getInstance());
        this.paperKey = "feed_paper_" + circleId;
        this.loadFeed(circleId);
    }

    private void loadFeed(long circleId) {
        // A cache miss gives a fresh draft tied to the circle, so feed is never null after
        // construction.
        this.feed = this.cache.getObject(this.paperKey, FeedLocal.class);
        if (this.feed == null) {
            this.feed = new FeedLocal();
            this.feed.setCircle_id(circleId);
        }
    }

    /**
     * Uploads the draft's voice file and reports on the main thread; a returned id goes into the
     * voice argument of publishFeed.
     */
    private void uploadAudio() {
        UploadHelper.uploadVoice(feed.getVoice()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new TransferObserver() {
            @Override
            protected void onStart() {
                super.onStart();
                FeedPublishProgress progress = new FeedPublishProgress(feed);
                progress.status = FeedPublishProgress.Status.UPLOADING;
                progress.msg = BaseApplication.getInstance().getString(R.string.uploading_audio);
                updateProgress(progress);
            }

            @Override
            public void onProgress(TransferEvent event) {
                super.onProgress(event);
                LogUtil.logDebug("CreateProfileActivity", "onProgress:" + event.getProgress());
                FeedPublishProgress progress = new FeedPublishProgress(feed);
                progress.status = FeedPublishProgress.Status.UPLOADING;
                progress.msg = BaseApplication.getInstance().getString(R.string.uploading_audio);
                // Uploading covers only 95% of the bar, so the publish step has room after it: a
                // progress of 50 becomes 47.5 and is cut to 47 by the int cast.
                float percent = event.getProgress() * 0.95f;
                progress.progress = (int)percent;
                updateProgress(progress);
            }

            @Override
            public void onSuccess2(TransferEvent event) {
                // A finished transfer with no image object counts as a failed upload, and nothing
                // is published.
                HttpImage httpImage = event.getImage();
                if (httpImage == null) {
                    FeedPublishProgress progress = new FeedPublishProgress(feed);
                    progress.status = FeedPublishProgress.Status.END_FAILURE;
                    progress.msg = BaseApplication.getInstance().getString(R.string.upload_audio_fail);
                    updateProgress(progress);
                } else {
                    LogUtil.logDebug("jdoe", "imgid=" + httpImage.getId());
                    // The uploaded id is the sixth argument, the voice slot; images and vote stay
                    // empty and video and page link stay 0.
                    FeedPublisher.this.publishFeed(
                            feed.getType(),
                            feed.getTitle(),
                            feed.getText(),
                            "",
                            0,
                            httpImage.getId(),
                            "",
                            0, feed.getIs_anonymous(), feed.getPoi());
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onFailure(String fileName) {
                FeedPublishProgress progress = new FeedPublishProgress(feed);
                progress.status = FeedPublishProgress.Status.END_FAILURE;
                progress.msg = BaseApplication.getInstance().getString(R.string.upload_audio_fail);
                updateProgress(progress);
            }
        });
    }

    /**
     * Same flow as uploadAudio, but for the draft's video file and with video-specific messages.
     */
    private void uploadVideo() {
        UploadHelper.uploadVideo(feed.getVideo()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new TransferObserver() {

            @Override
            protected void onStart() {
                super.onStart();
                FeedPublishProgress progress = new FeedPublishProgress(feed);
                progress.status = FeedPublishProgress.Status.UPLOADING;
                progress.msg = BaseApplication.getInstance().getString(R.string.uploading_video);
                updateProgress(progress);
            }

            @Override
            public void onProgress(TransferEvent event) {
                super.onProgress(event);
                LogUtil.logDebug("CreateProfileActivity", "onProgress:" + event.getProgress());
                FeedPublishProgress progress = new FeedPublishProgress(feed);
                progress.status = FeedPublishProgress.Status.UPLOADING;
                progress.msg = BaseApplication.getInstance().getString(R.string.uploading_video);
                float percent = event.getProgress() * 0.95f;
                progress.progress = (int)percent;
                updateProgress(progress);
            }

            @Override
            public void onSuccess2(TransferEvent event) {
                HttpImage httpImage = event.getImage();

                if (httpImage == null) {
                    FeedPublishProgress progress = new FeedPublishProgress(feed);
                    progress.status = FeedPublishProgress.Status.END_FAILURE;
                    progress.msg = BaseApplication.getInstance().getString(R.string.upload_video_fail);
                    updateProgress(progress);
                } else {
                    LogUtil.logDebug("jdoe", "imgid=" + httpImage.getId());
                    // Here the id fills the fifth argument, the video slot, and voice stays 0.
                    FeedPublisher.this.publishFeed(
                            feed.getType(),
                            feed.getTitle(),
                            feed.getText(),
                            "",
                            httpImage.getId(),
                            0,
                            "",
                            0, feed.getIs_anonymous(), feed.getPoi());
                }
            }

            @Override
            public void onEnd() {
                super.onEnd();
            }

            @Override
            public void onFailure(String fileName) {
                FeedPublishProgress progress = new FeedPublishProgress(feed);
                progress.status = FeedPublishProgress.Status.END_FAILURE;
                progress.msg = BaseApplication.getInstance().getString(R.string.upload_video_fail);
                updateProgress(progress);
            }
        });
    }

    /**
     * Uploads every draft image through one observer, counts the successes, then publishes their
     * ids in draft order.
     */
    private void uploadImages() {
        // The "1 of N" message at 5% is posted before subscribing, so listeners see a state even
        // before onStart runs.
        FeedPublishProgress progress = new FeedPublishProgress(feed);
        progress.status = FeedPublishProgress.Status.UPLOADING;
        progress.msg = BaseApplication.getInstance().getString(R.string.uploading_img, 1, feed.getImages().size());
        progress.progress = 5;
        updateProgress(progress);
        UploadHelper.uploadAll(feed.getImages()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new TransferObserver() {
            // Maps each upload's event message to its server id; onEnd uses these keys to match
            // the draft's image entries.
            Map<String, Long> uploadedIds = new HashMap<>();
            // Number shown in the "uploading k of N" message; it starts at 1, so after each
            // success it names the next image.
            int uploadedCount = 1;

            @Override
            protected void onStart() {
                super.onStart();
                FeedPublishProgress progress = new FeedPublishProgress(feed);
                progress.status = FeedPublishProgress.Status.UPLOADING;
                progress.msg = BaseApplication.getInstance().getString(R.string.uploading_img, uploadedCount, feed.getImages().size());
                progress.progress = 5;
                updateProgress(progress);
            }

            @Override
            public void onProgress(TransferEvent event) {
                super.onProgress(event);
                LogUtil.logDebug("CreateProfileActivity", "onProgress:" + event.getProgress());
            }

            @Override
            public void onSuccess2(TransferEvent event) {
                HttpImage httpImage = event.getImage();
                FeedPublishProgress progress = new FeedPublishProgress(feed);
                if (httpImage == null) {
                    progress.status = FeedPublishProgress.Status.END_FAILURE;
                    progress.msg = BaseApplication.getInstance().getString(R.string.upload_image_fail);
                } else {
                    LogUtil.logDebug("jdoe", "imgid=" + httpImage.getId());
                    uploadedCount++;
                    uploadedIds.put(event.getMessage(), httpImage.getId());
                    progress.status = FeedPublishProgress.Status.UPLOADING;
                    progress.msg = BaseApplication.getInstance().getString(R.string.uploading_img, uploadedCount, feed.getImages().size());
                    // Counts finished images against the 95% upload share: with 4 images, the
                    // first success sets uploadedCount to 2 and progress to 1 × 95 / 4 = 23.75,
                    // cut to 23; the fourth gives 95.
                    progress.progress = (int)((uploadedCount - 1)* 95.0f / feed.getImages().size());
                }
                updateProgress(progress);
            }

            @Override
            public void onEnd() {
                // Publishes only if at least one image produced an id; when none did, the last
                // failure progress stays the final state.
                super.onEnd();
                if (!uploadedIds.isEmpty()) {
                    StringBuilder sb = new StringBuilder();
                    // Walks the draft list rather than the map, so ids come out in the user's
                    // order; a repeated image entry repeats its id, and images with no id are left
                    // out.
                    for (String on : feed.getImages()) {
                        if (uploadedIds.containsKey(on)) {
                            sb.append(uploadedIds.get(on)).append(",");
                        }
                    }
                    // The ids form a comma-joined string, and substring drops the trailing comma,
                    // so 11 and 12 become "11,12".
                    FeedPublisher.this.publishFeed(
                            feed.getType(),
                            feed.getTitle(),
                            feed.getText(),
                            sb.substring(0, sb.length() - 1),
                            0,
                            0,
                            "",
                            0, feed.getIs_anonymous(), feed.getPoi());
                }
            }

            @Override
            public void onFailure(String fileName) {
                FeedPublishProgress progress = new FeedPublishProgress(feed);
                progress.status = FeedPublishProgress.Status.END_FAILURE;
                progress.msg = BaseApplication.getInstance().getString(R.string.upload_image_fail);
                updateProgress(progress);
            }
        });

    }

    /**
     * Positional arguments: the kinds a post does not use are passed as an empty string or 0 by
     * every caller in this class.
     */
    @SuppressLint("CheckResult")
    private void publishFeed(int type, String title, String text, String images, long video, long voice, String vote, long page_link, int is_anonymous, Poi poi) {

    }

    /**
     * A draft counts as saved only once submit has marked it and no upload is still running.
     */
    public boolean isDraftSaved() {
        return this.feed.isInPaper() && !isUploading();
    }

    /**
     * Any recorded status other than END_FAILURE or END_SUCCESS means work is still running; null
     * means nothing has started.
     */
    public boolean isUploading() {
        return publishProgress != null
                && publishProgress.status != FeedPublishProgress.Status.END_FAILURE
                && publishProgress.status != FeedPublishProgress.Status.END_SUCCESS;
    }

    /**
     * Returns false and changes nothing when the content for the draft's type is missing.
     * Otherwise it starts the upload or publish and returns true.
     */
    public boolean submit() {
        // Type codes used here: 2 images, 3 video, 4 voice, 5 vote, 7 page link; any other type is
        // published with title and text only.
        if (feed.getType() == 2) {
            if (!CommonUtils.isNotEmptyCollection(feed.getImages())) {
                return false;
            } else {
                uploadImages();
            }
        } else if (feed.getType() == 3) {
            if (TextUtils.isEmpty(feed.getVideo())) {
                return false;
            } else {
                uploadVideo();
            }
        } else if (feed.getType() == 4) {
            if (TextUtils.isEmpty(feed.getVoice())) {
                return false;
            } else {
                uploadAudio();
            }
        } else if (feed.getType() == 5) {
            if (feed.getVote() == null) {
                return false;
            } else {
                // The vote object is serialized to JSON and sent as the vote argument.
                publishFeed(
                        feed.getType(),
                        feed.getTitle(),
                        feed.getText(),
                        "",
                        0,
                        0,
                        GsonUtils.toJson2(feed.getVote()),
                        0, feed.getIs_anonymous(), feed.getPoi());
            }
        } else if (feed.getType() == 7) {
            if (feed.getPage_link() == null) {
                return false;
            } else {
                publishFeed(
                        feed.getType(),
                        feed.getTitle(),
                        feed.getText(),
                        "",
                        0,
                        0,
                        "",
                        feed.getPage_link().getId(), feed.getIs_anonymous(), feed.getPoi());
            }
        } else {
            publishFeed(
                    feed.getType(),
                    feed.getTitle(),
                    feed.getText(),
                    "",
                    0,
                    0,
                    "",
                    0, feed.getIs_anonymous(), feed.getPoi());
        }

        // Uploads are asynchronous, so the draft is marked and cached while they are still
        // running; it survives until END_SUCCESS or clearDraft removes it.
        feed.setInPaper(true);
        cache.putObject(this.paperKey, feed);
        return true;
    }

    /**
     * Synchronized so that two callers asking for a new circle at the same time still get a single
     * instance.
     */
    public static synchronized FeedPublisher getInstance(long circleId) {
        FeedPublisher feedPublisher = instances.get(circleId);
        if (feedPublisher == null) {
            feedPublisher = new FeedPublisher(circleId);
            instances.put(circleId, feedPublisher);
        }
        return feedPublisher;
    }

    public FeedLocal getFeed() {
        return feed;
    }

    private void updateProgress(FeedPublishProgress progress) {
        this.publishProgress = progress;
        CCApplication.getEventBus().post(progress);
        // Only a successful end discards the draft; a failure keeps it cached so it can be
        // submitted again.
        if (publishProgress.status == FeedPublishProgress.Status.END_SUCCESS) {
            this.feed.reset();
            this.feed.setInPaper(false);
            cache.remove(this.paperKey);
        }
    }

    /**
     * Clears the same state as a successful publish, but posts no event and leaves publishProgress
     * unchanged.
     */
    public void clearDraft() {
        this.feed.reset();
        this.feed.setInPaper(false);
        cache.remove(this.paperKey);
    }
}
