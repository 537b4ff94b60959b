/*
 * Builds a feed draft (a FeedLocal "paper") through chained setters and then publishes it. publish
 * checks the fields the chosen type needs, then either starts a media upload or calls the server
 * directly, saves the paper locally and announces START. Upload callbacks lead on to submitFeed,
 * or to submitSubject for type 6. Every stage reports through dispatchProgress, which deletes the
 * stored copy on success, re-saves it with a higher send count on failure, and posts the event on
 * the app's event bus. Static loaders read stored papers back by circle and subject and filter
 * them into failed or fake ones, so they can be sent again.
 */
package com.veltetro.profilemail.ui.feed.publish;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.base.util.LogUtil;
import com.veltetro.base.AppUtils;
import com.veltetro.http.HttpCallback;
import com.veltetro.http.model.HttpImage;
import com.veltetro.http.rsp.CommonRsp;
import com.veltetro.http.upload.TransferEvent;
import com.veltetro.http.upload.TransferObserver;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CacheManager;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.UploadHelper;
import com.veltetro.profilemail.data.Feed;
import com.veltetro.profilemail.data.FeedLocal;
import com.veltetro.profilemail.data.PageLink;
import com.veltetro.profilemail.data.Poi;
import com.veltetro.profilemail.data.Subject;
import com.veltetro.profilemail.data.Theme;
import com.veltetro.profilemail.data.VoteLocal;
import com.veltetro.profilemail.data.event.FeedPublishProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance owns one draft: every setter, upload callback and server callback reads or writes
 * the same paper field. Two publishes on one instance therefore share and overwrite that state.
 */
public class FeedPaperPublisher {

    /**
     * circleId and subjectId are kept in fields that only submitSubject reads. The paper receives
     * only the circle id here, so the draft's own subject id has to be set through setSubjectId.
     */
    public FeedPaperPublisher(long circleId, long subjectId){
        this.circleId = circleId;
        this.subjectId = subjectId;
        createPaper(circleId);
    }

    /**
     * Uses -1 as the subject id, the same default the field declares.
     */
    public FeedPaperPublisher(long id){
        this(id, -1L);
    }

    /**
     * Both values are sent unchanged to createSubject; publishing a normal feed does not read
     * them.
     */
    private long circleId = -1L;
    private long subjectId = -1L;
    /**
     * The draft that publish sends and dispatchProgress saves or deletes. createPaper makes it,
     * and setPaper can replace it.
     */
    private FeedLocal paper;
    /**
     * Copied onto most progress events so listeners can tell which events belong to this kind of
     * publish. It is read at event time, so it must be set before publish to reach the START
     * event.
     */
    private boolean fromSubject = false;

    private void createPaper(long circleId){
        paper = new FeedLocal();

        paper.setCircle_id(circleId);
    }

    /**
     * Delegates to FeedLocal.reset and returns this same publisher, so a new draft can be built on
     * it.
     */
    public  FeedPaperPublisher reset(){
          paper.reset();

        return this;
    }

    /**
     * The type picks the branch in publish: 2 images, 3 video, 4 voice, 5 vote, 6 subject, 7 page
     * link, anything else text only. Calling this after setSubject replaces the 6 that setSubject
     * forced.
     */
    public FeedPaperPublisher setType(int type){
        paper.setType(type);

        return this;
    }

    public FeedPaperPublisher setVoice(String audio){
        paper.setVoice(audio);
        return this;
    }

    public FeedPaperPublisher setSubjectId(long subjectId){
        paper.setSubjectId(subjectId);
        return this;
    }

    /**
     * Stored as 1 or 0 because submitFeed passes it on as an int.
     */
    public FeedPaperPublisher setAnonymous(boolean is_anonymous){
        paper.setIs_anonymous(is_anonymous ? 1 : 0);

        return this;
    }

    public FeedPaperPublisher setId(long id){
        paper.setId(id);

        return this;
    }

    public FeedPaperPublisher setVideo(String video){
        paper.setVideo(video);

        return this;
    }


    public FeedPaperPublisher setText(String text){
        paper.setText(text);

        return this;
    }

    public FeedPaperPublisher setSubjectVos(List<Subject> subjects){
        paper.setSubject_vos(subjects);
        return this;
    }

    public FeedPaperPublisher setBackgroundId(int background_id){
        paper.setBackground_id(background_id);
        return this;
    }

    public FeedPaperPublisher setPoi(Poi poi){
        paper.setPoi(poi);
        return this;
    }

    /**
     * These paths become the keys of the upload results, and getImgIds keeps their order when it
     * builds image_ids.
     */
    public FeedPaperPublisher setImages(List<String> images){
        paper.setImages(images);

        return this;
    }

    public FeedPaperPublisher setVote(VoteLocal vote){
        paper.setVote(vote);

        return this;
    }

    public FeedPaperPublisher setPageLink(PageLink pageLink){
        paper.setPage_link(pageLink);

        return this;
    }

    public FeedPaperPublisher setSubject(Subject subject){
        paper.setSubject(subject);
        // Sets type 6 so that publish validates and uploads the subject cover. A later setType
        // call would send the draft down another branch.
        setType(6); //话题类型提前
        return this;
    }

    public FeedPaperPublisher setTheme(Theme theme) {
        paper.setTheme(theme);
        return this;
    }

    /**
     * Returns false only when a field the type needs is missing; in that case nothing is saved and
     * no event is posted. A true result means work has started, and the outcome arrives later as
     * FeedPublishProgress events. Every branch reads getTheme().getId(), so a theme must be set
     * before calling this.
     */
    public boolean publish(){
        // Stamped on every call, including re-sends of stored papers, so the stored paper shows
        // its latest attempt.
        paper.setCreate_time(System.currentTimeMillis());

        if(paper.getType() == 6){
            // A subject needs a name, a description and a banner, because the banner is uploaded
            // first and all three are sent to createSubject.
            if(paper.getSubject() == null || TextUtils.isEmpty(paper.getSubject().getName())
                    || TextUtils.isEmpty(paper.getSubject().getDescription()) ||
                    TextUtils.isEmpty(paper.getSubject().getBanner_url())){
                return false;
            }

            uploadSubjectCover();
        }else if(paper.getType() == 2){
            // Images are the only content of type 2, so an empty or missing list rejects the
            // publish.
            if(!CommonUtils.isNotEmptyCollection(paper.getImages())){
                return false;
            }

            uploadImages();
        }else if(paper.getType() == 3){
            if(TextUtils.isEmpty(paper.getVideo())){
                return false;
            }

            uploadVideo();
        }else if(paper.getType() == 4){
            if(TextUtils.isEmpty(paper.getVoice())){
                return false;
            }

            uploadAudio();

        }else if(paper.getType() == 5){
            if(paper.getVote() == null){
                return false;
            }
            // A vote needs no upload: it is serialized to JSON and passed as the vote argument,
            // with no image, video, audio or page link ids.
            submitFeed(paper.getType(), paper.getTitle(), paper.getText(), "", 0, 0, GsonUtils.toJson2(paper.getVote()),
                    0, paper.getIs_anonymous(), paper.getPoi(), paper.getBackground_id(),
                    paper.getTheme().getId());
        }else if(paper.getType() == 7){
            if(paper.getPage_link() == null){
                return false;
            }
            // Only the page link's id is sent, in the page_link_id slot.
            submitFeed(paper.getType(), paper.getTitle(), paper.getText(), "", 0, 0, "",
                    paper.getPage_link().getId(), paper.getIs_anonymous(), paper.getPoi(), paper.getBackground_id(),
                    paper.getTheme().getId());
        }else{
            // Text-only and any other type go straight to the server, with every media id 0 and an
            // empty vote.
            submitFeed(paper.getType(), paper.getTitle(), paper.getText(), "", 0, 0, "",
                    0, paper.getIs_anonymous(), paper.getPoi(), paper.getBackground_id(),
                    paper.getTheme().getId());
        }

        // Saves the paper before any outcome is known, so loadPapers can find an unfinished send.
        // dispatchProgress later deletes it on success or re-saves it on failure.
        paper.saveToPaper();

        //发出事件
        FeedPublishProgress evt = new FeedPublishProgress(paper);
        evt.status = FeedPublishProgress.Status.START;
        evt.fromSubject = fromSubject;
        // START passes through dispatchProgress like every other event, but that method changes
        // stored state only for END_SUCCESS and END_FAILURE.
        dispatchProgress(evt);

        return true;
    }

    @SuppressLint("CheckResult")
    private void uploadAudio(){
        // Results are observed on the main thread. The uploaded file's id, read from
        // evt.getImage(), becomes the audio_id of submitFeed.
        UploadHelper.uploadVoice(paper.getVoice())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new TransferObserver() {

                    @Override
                    public void onProgress(TransferEvent evt) {
                        super.onProgress(evt);
                        LogUtil.logDebug("CreateProfileActivity", "onProgress:" + evt.getProgress());

                        FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                        progressEvent.status = FeedPublishProgress.Status.UPLOADING;
                        progressEvent.fromSubject = fromSubject;
                        progressEvent.msg = BaseApplication.getInstance().getString(R.string.uploading_audio);
                        // Scales the upload so it ends below the 95 that submitFeed's onStart
                        // reports. For example, 50 becomes (int) 47.5 = 47, and 100 becomes 95.
                        progressEvent.progress = (int)(evt.getProgress() * 0.95f);
                        dispatchProgress(progressEvent);

                    }

                    @Override
                    public void onSuccess2(TransferEvent evt) {
                        HttpImage image = evt.getImage();

                        if (image != null) {

                            LogUtil.logDebug("upload", "imgid=" + image.getId());

                            // The uploaded id goes in the sixth argument, audio_id, while video_id
                            // stays 0.
                            submitFeed(paper.getType(), paper.getTitle(), paper.getText(), "", 0, image.getId(), "",
                                    0, paper.getIs_anonymous(), paper.getPoi(), paper.getBackground_id(),
                                    paper.getTheme().getId());

                        } else {
                            // A success callback without an image counts as a failed upload, so no
                            // submit happens and the paper is re-saved as failed.
                            FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                            progressEvent.fromSubject = fromSubject;
                            progressEvent.status = FeedPublishProgress.Status.END_FAILURE;
                            progressEvent.msg = BaseApplication.getInstance().getString(R.string.upload_audio_fail);
                            dispatchProgress(progressEvent);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();

                    }

                    // An upload error ends the whole publish here; submitFeed is never reached.
                    @Override
                    public void onFailure(String msg) {
                        FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                        progressEvent.fromSubject = fromSubject;
                        progressEvent.status = FeedPublishProgress.Status.END_FAILURE;
                        progressEvent.msg = BaseApplication.getInstance().getString(R.string.upload_audio_fail);
                        dispatchProgress(progressEvent);

                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                        progressEvent.fromSubject = fromSubject;
                        progressEvent.status = FeedPublishProgress.Status.UPLOADING;
                        progressEvent.msg = BaseApplication.getInstance().getString(R.string.uploading_audio);
                        dispatchProgress(progressEvent);
                    }

                });

    }

    @SuppressLint("CheckResult")
    private void uploadVideo(){
        // Works the same way as uploadAudio, but the returned id goes into video_id, the fifth
        // argument of submitFeed.
        UploadHelper.uploadVideo(paper.getVideo())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new TransferObserver() {

                    @Override
                    public void onProgress(TransferEvent evt) {
                        super.onProgress(evt);
                        LogUtil.logDebug("CreateProfileActivity", "onProgress:" + evt.getProgress());

                        FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                        progressEvent.fromSubject = fromSubject;
                        progressEvent.status = FeedPublishProgress.Status.UPLOADING;
                        progressEvent.msg = BaseApplication.getInstance().getString(R.string.uploading_video);
                        // The same 0.95 scaling as audio, so the upload tops out at 95 before the
                        // publishing step.
                        progressEvent.progress = (int)(evt.getProgress() * 0.95f);
                        dispatchProgress(progressEvent);

                    }

                    @Override
                    public void onSuccess2(TransferEvent evt) {
                        HttpImage image = evt.getImage();

                        if (image != null) {

                            LogUtil.logDebug("upload", "imgid=" + image.getId());

                            // The uploaded id is passed as video_id, and audio_id stays 0.
                            submitFeed(paper.getType(), paper.getTitle(), paper.getText(), "", image.getId(), 0, "",
                                    0, paper.getIs_anonymous(), paper.getPoi(), paper.getBackground_id(),
                                    paper.getTheme().getId());

                        } else {
                            FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                            progressEvent.fromSubject = fromSubject;
                            progressEvent.status = FeedPublishProgress.Status.END_FAILURE;
                            progressEvent.msg = BaseApplication.getInstance().getString(R.string.upload_video_fail);
                            dispatchProgress(progressEvent);
                        }
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();

                    }

                    @Override
                    public void onFailure(String msg) {
                        FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                        progressEvent.fromSubject = fromSubject;
                        progressEvent.status = FeedPublishProgress.Status.END_FAILURE;
                        progressEvent.msg = BaseApplication.getInstance().getString(R.string.upload_video_fail);
                        dispatchProgress(progressEvent);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                        progressEvent.fromSubject = fromSubject;
                        progressEvent.status = FeedPublishProgress.Status.UPLOADING;
                        progressEvent.msg = BaseApplication.getInstance().getString(R.string.uploading_video);
                        dispatchProgress(progressEvent);
                    }

                });
    }

    @SuppressLint("CheckResult")
    public void uploadSubjectCover() {
        // Uploads the subject's banner_url through the image uploader and, on success, creates the
        // subject instead of a feed. None of the events in this chain set fromSubject.
        UploadHelper.uploadImage(paper.getSubject().getBanner_url())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new TransferObserver() {

                    @Override
                    public void onProgress(TransferEvent evt) {
                        super.onProgress(evt);
                        LogUtil.logDebug("CreateProfileActivity", "onProgress:" + evt.getProgress());

                        FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                        progressEvent.status = FeedPublishProgress.Status.UPLOADING;
                        progressEvent.msg = BaseApplication.getInstance().getString(R.string.uploading_subject_cover);
                        // An upload value of 100 maps to 95, the value submitSubject's onStart
                        // reports next.
                        progressEvent.progress = (int)(evt.getProgress()  * 0.95f);
                        dispatchProgress(progressEvent);

                    }

                    @Override
                    public void onSuccess2(TransferEvent evt) {
                        HttpImage image = evt.getImage();

                        if (image != null) {

                            // Writes the uploaded id onto the subject so that the submitSubject
                            // call below reads it back through getBannerUrlId.
                            paper.getSubject().setBannerUrlId(image.getId());

                            LogUtil.logDebug("upload", "imgid=" + image.getId());


                            // Every argument comes from the paper's subject; the circle and parent
                            // subject ids come from the publisher's fields.
                            submitSubject(paper.getSubject().getName(),paper.getSubject().getDescription(), paper.getSubject().getBannerUrlId()
                            , paper.getSubject().getBonus(), paper.getSubject().getExpire_time(), paper.getSubject().getType(), paper.getSubject().getBonus_rank_limit());

                        } else {
                            FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                            progressEvent.status = FeedPublishProgress.Status.END_FAILURE;
                            progressEvent.msg = BaseApplication.getInstance().getString(R.string.upload_subject_cover_fail);
                            dispatchProgress(progressEvent);
                        }
                    }

                    @Override
                    public void onFailure(String msg) {
                        FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                        progressEvent.status = FeedPublishProgress.Status.END_FAILURE;
                        progressEvent.msg = BaseApplication.getInstance().getString(R.string.upload_subject_cover_fail);
                        dispatchProgress(progressEvent);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                        progressEvent.status = FeedPublishProgress.Status.UPLOADING;
                        progressEvent.msg = BaseApplication.getInstance().getString(R.string.uploading_subject_cover);
                        dispatchProgress(progressEvent);
                    }
                });
    }


    /**
     * Sends the subject to createSubject, working in the io scheduler and delivering callbacks on
     * the main thread. Success is decided by the response code, not by the transport.
     */
    @SuppressLint("CheckResult")
    private void submitSubject(final String name, String description, final long bannerUrlId, float bonus, long expireTime, int type, long bonusRankLimit) {

        CCApplication.getApp().getProfileService()
                .createSubject(circleId,
                        subjectId,
                        name,
                        description,
                        bannerUrlId,
                        bonus,
                        expireTime,
                        type,
                        bonusRankLimit)

                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpCallback<CommonRsp<Map<String, Feed>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, Feed>> rsp) {

                        FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                        progressEvent.msg = rsp.getMsg();
                        progressEvent.fromSubject = fromSubject;
                        // Only code 0 counts as success. Any other code ends as END_FAILURE
                        // carrying the server's message, which was set above.
                        if (rsp.getCode() == 0) {

                            Map<String, Feed> map = rsp.getData();
                            if(CommonUtils.isNotEmptyMap(map)){
                                // Only the first Feed in the map is kept, as the paper's success
                                // feed; the loop breaks after one value.
                                for (Feed f : map.values()) {
                                    paper.setSunccessFeed(f);
                                    break;
                                }
                            }

                            progressEvent.status = FeedPublishProgress.Status.END_SUCCESS;
                        } else {
                            progressEvent.status = FeedPublishProgress.Status.END_FAILURE;
                        }
                        dispatchProgress(progressEvent);

                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }

                    @Override
                    public void onFailure(String msg) {
                        FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                        progressEvent.fromSubject = fromSubject;
                        progressEvent.msg = BaseApplication.getInstance().getString(com.ralnovo.fun.emojilibs.R.string.operate_failure);
                        progressEvent.status = FeedPublishProgress.Status.END_FAILURE;
                        dispatchProgress(progressEvent);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                        progressEvent.status = FeedPublishProgress.Status.PUBLISHING;
                        progressEvent.fromSubject = fromSubject;
                        progressEvent.msg = BaseApplication.getInstance().getString(R.string.publishing);
                        // Publishing starts at 95 because the upload phase was scaled into 0 to
                        // 95.
                        progressEvent.progress = 95;
                        dispatchProgress(progressEvent);
                    }
                });

    }

    @SuppressLint("CheckResult")
    private void uploadImages() {

        // Posts a first UPLOADING event at 5 before subscribing, so listeners see "1 of n" right
        // away; onStart then posts the same state again.
        FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
        progressEvent.fromSubject = fromSubject;
        progressEvent.status = FeedPublishProgress.Status.UPLOADING;
        progressEvent.msg = BaseApplication.getInstance().getString(R.string.uploading_img, 1, paper.getImages().size());
        progressEvent.progress = 5;
        dispatchProgress(progressEvent);

        UploadHelper.uploadAll(paper.getImages()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new TransferObserver() {

            // Belongs to this subscription: the server id of each uploaded image, keyed by the
            // event's message, which getImgIds matches against the local paths.
            Map<String, Long> imageIds = new HashMap<>();
            // The 1-based number of the image now being uploaded, so it starts at 1 and goes up by
            // one after each success.
            int uploadSuccess = 1;

            @Override
            public void onProgress(TransferEvent evt) {
                super.onProgress(evt);
                LogUtil.logDebug("CreateProfileActivity", "onProgress:" + evt.getProgress());
            }

            @Override
            public void onSuccess2(TransferEvent evt) {
                HttpImage image = evt.getImage();

                FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                progressEvent.fromSubject = fromSubject;
                if (image != null) {

                    LogUtil.logDebug("upload", "imgid=" + image.getId());

                    uploadSuccess = uploadSuccess + 1;
                    // The key must equal the local path in paper.getImages(), otherwise getImgIds
                    // leaves that id out.
                    imageIds.put(evt.getMessage(), image.getId());

                    progressEvent.status = FeedPublishProgress.Status.UPLOADING;
                    progressEvent.msg = BaseApplication.getInstance().getString(R.string.uploading_img,
                            uploadSuccess,
                            paper.getImages().size());
                    // Counts finished images out of 95. With 3 images, after the first success
                    // uploadSuccess is 2 and progress is (int)(1 × 95 / 3) = 31; after the third
                    // it is 3 × 95 / 3 = 95.
                    progressEvent.progress = (int) ((float) (uploadSuccess - 1) * 95f / (float) paper.getImages().size());
                } else {
                    progressEvent.status = FeedPublishProgress.Status.END_FAILURE;
                    progressEvent.msg = BaseApplication.getInstance().getString(R.string.upload_image_fail);
                }
                dispatchProgress(progressEvent);
            }

            @Override
            public void onEnd() {
                super.onEnd();
                // The feed is submitted whenever at least one id came back. With no ids, no submit
                // happens and the last event sent is a failure or progress event.
                if (!imageIds.isEmpty()) {

                    String img_ids = getImgIds(imageIds, paper.getImages());
                    submitFeed(paper.getType(), paper.getTitle(), paper.getText(), img_ids, 0, 0, "",
                            0, paper.getIs_anonymous(), paper.getPoi(), paper.getBackground_id(),
                            paper.getTheme().getId());


                }
            }

            @Override
            public void onFailure(String msg) {
                FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                progressEvent.fromSubject = fromSubject;
                progressEvent.status = FeedPublishProgress.Status.END_FAILURE;
                progressEvent.msg = BaseApplication.getInstance().getString(R.string.upload_image_fail);
                dispatchProgress(progressEvent);
            }

            @Override
            protected void onStart() {
                super.onStart();
                FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                progressEvent.status = FeedPublishProgress.Status.UPLOADING;
                progressEvent.fromSubject = fromSubject;
                progressEvent.msg = BaseApplication.getInstance().getString(R.string.uploading_img,
                        uploadSuccess,
                        paper.getImages().size());
                progressEvent.progress = 5;
                dispatchProgress(progressEvent);
            }

        });
    }

    // Joins the uploaded image ids in the order of the local image paths
    private String getImgIds(Map<String, Long> imageIds, List<String> imgPath) {
        StringBuilder sb = new StringBuilder();

        for (String path : imgPath) {
            if (imageIds.containsKey(path)) {
                sb.append(imageIds.get(path)).append(",");
            }
        }

        String stringUrls = sb.toString();

        // Removes the trailing comma. For example, paths [a, b, c] with ids {a=11, c=13} give
        // "11,13,", which becomes "11,13". At least one path must match a key, or the string is
        // empty and substring(0, -1) throws.
        stringUrls = stringUrls.substring(0, stringUrls.length() - 1);

        return stringUrls;
    }

    /**
     * Media ids of 0 and an empty vote or image_ids mean "none". Subject ids and names are taken
     * from the paper itself, not from the parameters.
     */
    @SuppressLint("CheckResult")
    private void submitFeed(int type, String title, String body, String image_ids, long video_id, long audio_id,
                            String vote, long page_link_id, int is_anonymous, Poi poi, int background_id,
                            long theme_id) {


        // A missing poi is sent as an empty pid, not as null.
        CCApplication.getApp().getProfileService()
                .publishFeed(type, title, body, image_ids, video_id,
                        audio_id, vote, poi == null ? "" : poi.getPid(),
                        paper.getSubject_ids(),
                        paper.getSubjectNames(), page_link_id, is_anonymous, background_id, theme_id)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(new HttpCallback<CommonRsp<Map<String, Feed>>>() {
                    @Override
                    public void onSuccess(CommonRsp<Map<String, Feed>> rsp) {
                        FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                        progressEvent.msg = rsp.getMsg();
                        progressEvent.fromSubject = fromSubject;
                        // As with subjects, the HTTP call can succeed while the server rejects the
                        // feed; only code 0 counts as published.
                        if (rsp.getCode() == 0) {
                            // Marks the current user as having a published feed before the success
                            // event is dispatched, so listeners that react to the event already
                            // see the new status.
                            CCApplication.getApp().getCurrentUser().setFeedStatus(1);

                            Map<String, Feed> map = rsp.getData();
                            if(CommonUtils.isNotEmptyMap(map)){
                                for (Feed f : map.values()) {
                                    // Keeps only the first returned Feed as the paper's success
                                    // feed.
                                    paper.setSunccessFeed(f);
                                    break;
                                }
                            }

                            progressEvent.status = FeedPublishProgress.Status.END_SUCCESS;
                        } else {
                            progressEvent.status = FeedPublishProgress.Status.END_FAILURE;
                            progressEvent.msg = rsp.getMsg();
                            // The server's code goes with the failure so listeners can react to
                            // specific rejections.
                            progressEvent.errCode = rsp.getCode();
                        }
                        dispatchProgress(progressEvent);
                    }

                    @Override
                    public void onEnd() {
                        super.onEnd();
                    }

                    @Override
                    public void onFailure(String msg) {
                        FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                        // A transport failure always shows the generic publish_failed text,
                        // whatever message the callback received.
                        progressEvent.msg = BaseApplication.getInstance().getString(R.string.publish_failed);
                        progressEvent.status = FeedPublishProgress.Status.END_FAILURE;
                        progressEvent.fromSubject = fromSubject;
                        dispatchProgress(progressEvent);
                    }

                    @Override
                    protected void onStart() {
                        super.onStart();
                        FeedPublishProgress progressEvent = new FeedPublishProgress(paper);
                        progressEvent.status = FeedPublishProgress.Status.PUBLISHING;
                        progressEvent.msg = BaseApplication.getInstance().getString(R.string.publishing);
                        progressEvent.fromSubject = fromSubject;
                        // Matches the 95 ceiling of the upload phases, so the bar continues from
                        // where the upload stopped.
                        progressEvent.progress = 95;
                        dispatchProgress(progressEvent);
                    }
                });
    }

    private FeedPublishProgress progress;

    /**
     * Every progress event passes through here. The two end states also update the stored paper
     * and show a toast, and every event, START and UPLOADING included, is then posted on the event
     * bus.
     */
    private void dispatchProgress(FeedPublishProgress progress) {

        this.progress = progress;

        if (progress.status == FeedPublishProgress.Status.END_SUCCESS) {
            // A published paper is removed from storage, so the loaders no longer return it.
            paper.delFromPaper();

            AppUtils.showToastRes(R.string.publish_success);
        } else if (progress.status == FeedPublishProgress.Status.END_FAILURE) {
            // A failure keeps the paper and counts the attempt. The re-save overwrites the copy
            // saved in publish with the new sendedTimes.
            paper.setSendedTimes(paper.getSendedTimes() + 1);
            paper.saveToPaper();
            // An empty message falls back to the generic publish_failed text, so the toast is
            // never blank.
            AppUtils.showToast(TextUtils.isEmpty(progress.msg) ? BaseApplication.getInstance().getString(R.string.publish_failed)
                    : progress.msg);

        }

        CCApplication.getEventBus().post(progress);
    }

    /**
     * Builds the cache key of one stored paper, for example paperKey(12, 34) gives
     * "feed_paper_12_34". loadPapers fills the second slot with each stored entry id.
     */
    public static String paperKey(long circle_id, long subject_id) {
        return "feed_paper_" + circle_id + "_" + subject_id;
    }

    /**
     * Keeps only the papers whose isFailedPaper check passes; an empty or missing list gives an
     * empty result.
     */
    public static List<FeedLocal> loadFailedPapers(long circle_id, long subject_id){

        List<FeedLocal> failedPapers = new ArrayList<>();

        List<FeedLocal> feedPapers = loadPapers(circle_id, subject_id);

        if(CommonUtils.isNotEmptyCollection(feedPapers)){
            for (FeedLocal paper : feedPapers) {
                if(paper.isFailedPaper()){
                    failedPapers.add(paper);
                }
            }
        }

        return  failedPapers;
    }

    /**
     * Same walk as loadFailedPapers, filtered on isFakeFeed instead.
     */
    public static List<FeedLocal> loadFakePapers(long circle_id, long subject_id){

        List<FeedLocal> fakePapers = new ArrayList<>();

        List<FeedLocal> feedPapers = loadPapers(circle_id, subject_id);

        if(CommonUtils.isNotEmptyCollection(feedPapers)){
            for (FeedLocal paper : feedPapers) {
                if(paper.isFakeFeed()){
                    fakePapers.add(paper);
                }
            }
        }

        return  fakePapers;
    }

    /**
     * Like loadFakePapers, but converts each paper with toFeed so it can be shown as a normal
     * Feed.
     */
    public static List<Feed> loadFakeFeeds(long circle_id, long subject_id){

        List<Feed> fakeFeeds = new ArrayList<>();

        List<FeedLocal> feedPapers = loadPapers(circle_id, subject_id);

        if(CommonUtils.isNotEmptyCollection(feedPapers)){
            for (FeedLocal paper : feedPapers) {
                if(paper.isFakeFeed()){
                    fakeFeeds.add(paper.toFeed());
                }
            }
        }

        return  fakeFeeds;
    }

    /**
     * Reads the id list stored for this circle and subject, then loads each paper from
     * CacheManager. A null list gives an empty result, and ids whose object is missing are
     * skipped.
     */
    public static List<FeedLocal> loadPapers(long circle_id, long subject_id) {
        String[] papers = AppPrefs.getFeedPapers(circle_id, subject_id);
        List<FeedLocal> papersList = new ArrayList<>();

        if (papers != null) {
            CacheManager cm = CacheManager.getInstance(BaseApplication.getInstance());
            for (String id : papers) {
                try {
                    long pid = Long.parseLong(id);
                    // The key pairs the circle with the entry id from the list, not with
                    // subject_id. For circle 12 and entry "34" this reads "feed_paper_12_34".
                    FeedLocal paper = cm.getObject(paperKey(circle_id, pid), FeedLocal.class);
                    if (paper != null) {
                        papersList.add(paper);
                    }
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
        }
        return papersList;
    }

    public static List<FeedLocal> loadAllFailedPapers() {

        // The current space id is used as the circle id, both for the subject list and for every
        // loadFailedPapers call below.
        String[] subjectIds = AppPrefs.getFeedPapersSubject(CCApplication.getApp().getCurrentSpaceId());

        List<FeedLocal> papersList = new ArrayList<>();
        if (subjectIds != null) {
            for (String id : subjectIds) {
                try {
                    long subjectId = Long.parseLong(id);
                    // Collects the failed papers of each stored subject id into one list. A
                    // non-numeric subject id is logged and skipped.
                    papersList.addAll(loadFailedPapers(CCApplication.getApp().getCurrentSpaceId(), subjectId));
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
        }
        return papersList;
    }

    public static List<FeedLocal> loadAllFakePapers() {

        // Same walk as loadAllFailedPapers, collecting fake papers instead.
        String[] subjectIds = AppPrefs.getFeedPapersSubject(CCApplication.getApp().getCurrentSpaceId());

        List<FeedLocal> papersList = new ArrayList<>();
        if (subjectIds != null) {
            for (String id : subjectIds) {
                try {
                    long subjectId = Long.parseLong(id);
                    papersList.addAll(loadFakePapers(CCApplication.getApp().getCurrentSpaceId(), subjectId));
                } catch (NumberFormatException nfe) {
                    nfe.printStackTrace();
                }
            }
        }
        return papersList;
    }


    /**
     * Replaces the draft made by the constructor, so a stored paper can be published again. The
     * circleId and subjectId fields stay as the constructor set them.
     */
    public FeedPaperPublisher setPaper(FeedLocal paper) {
        this.paper = paper;
        return this;
    }

    /**
     * Read when each event is built, so it affects only events created after this call.
     */
    public void setFromSubject(boolean fromSubject) {
        this.fromSubject = fromSubject;
    }
}
