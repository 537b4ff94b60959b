/*
 * Holds one row of a feed list: a post with text, images, video, voice, vote, link, subject or
 * theme, a local pending post built from a FeedLocal, or a row with no post content made by the
 * obtain factories. The type code picks which is...Item predicates hold and which string resource
 * the text builders use. Display helpers fall back from the post's own images and video to those
 * of page_link. Declare and comment counters can be changed locally before any reload. The class
 * also toggles voice playback through audioPlayer and audioPlayTimer, and loads a theme icon
 * through Fresco into colorThemeIcon.
 */
package com.veltetro.profilemail.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.ui.view.FrameAnimationDrawableImageView;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.lightyear.R;
import com.veltetro.pictureservice.PictureService;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.base.DrawableIds;
import com.veltetro.profilemail.media.AudioPlayer;
import com.facebook.drawee.backends.pipeline.Fresco;

import io.reactivex.subscribers.DisposableSubscriber;
import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Feed {

    /**
     * The obtain factories assign these negative codes to list rows that carry no post. Positive
     * codes up to TYPE_REC_THEME are content kinds tested by the is...Item predicates.
     */
    public static final int TYPE_RECOMMEND_USER_LIST = -1;
    public static final int TYPE_RECOMMEND_SUBJECT_LIST = -2;
    public static final int TYPE_MESSAGE_NEW = -3;
    public static final int TYPE_TEXT = 1;
    public static final int TYPE_IMG = 2;
    public static final int TYPE_VIDEO = 3;
    public static final int TYPE_AUDIO = 4;
    public static final int TYPE_VOTE = 5;
    public static final int TYPE_SUBJECT = 6;
    public static final int TYPE_LINK = 7;
    public static final int TYPE_REC_SUBJECT = 12;
    public static final int TYPE_REC_THEME = 13;

    /**
     * These codes are above TYPE_REC_THEME, so isNotSupportItem returns true for header and
     * profile rows as well. Test isHeaderItem or isProfileItem before relying on it.
     */
    public static final int TYPE_HEADER = 100;
    public static final int TYPE_PROFILE = 101;

    public static final int TYPE_LIST_HEASER = -1111;

    /**
     * Values stored in declared_type. isApproved counts any positive value as declared, and
     * manualUnDeclare resets the value to 0.
     */
    public static final int DECLARED_LIKE = 2;
    public static final int DECLARED_STAR = 3;
    public static final int DECLARED_CRY = 4;
    public static final int DECLARED_DISCLOSE = 5;
    public static final int DECLARED_PRAISE = 6;

    /**
     * This is the only identity used by equals and hashCode. The FeedLocal constructor copies the
     * same value into local_id.
     */
    private long id;
    private long local_id;
    private long create_time;
    private String text;
    private ArrayList<ImageInfo> images;
    private Voice voice;
    private Video video;
    private int type;
    private Vote vote;
    private List<User> latest_declare_users;
    private List<Comment> latest_comments;

    private int status;
    private long like_count;
    private long comment_count;
    private int liked;
    private int declared_type;
    private int declare_count;
    private User user_vo;
    private long space_id;
    private PageLink page_link;
    private List<Subject> subject_vos;
    private Space space;
    /**
     * Stays -1 unless the FeedLocal constructor or setBackground_id replaces it. The setter takes
     * an int and widens it.
     */
    private long background_id = -1;
    private int privacy_scope; // 0: public
    private long channel_id;
    private int channel_stick;
    private int is_anonymous;
    private int is_mine;
    private int subject_stick;
    private Poi poi;
    private ArrayList<String> img_urls;

    private String title;

    /**
     * Set to true only by the FeedLocal constructor.
     */
    private boolean isFake;
    private int progress;
    private Subject subject;

    /**
     * Filled by obtainRecommendUserList or the list constructor. Only meaningful for
     * TYPE_RECOMMEND_USER_LIST rows.
     */
    private List<User> recommendUserList;
    private List<Subject> recommendSubjectList;
    /**
     * The running 100 ms progress ticker. Each start replaces it, and it is disposed on pause and
     * on playback completion.
     */
    private transient DisposableSubscriber audioPlayTimer;

    /**
     * Used only by TYPE_MESSAGE_NEW rows made by obtainMessageNew.
     */
    private transient int unReadMessageCount;
    private transient String unReadMessageHeadUrl;
    /**
     * The Fresco reference from the last successful theme icon fetch. getThemeIconBitmap reuses it
     * while isValid() holds and the image is a CloseableBitmap.
     */
    private com.facebook.common.references.CloseableReference<CloseableImage> colorThemeIcon;

    /**
     * Null means no playback session. playAudio uses this null test to choose between starting new
     * playback and toggling pause and resume.
     */
    public transient AudioPlayer audioPlayer;
    private List<RecSubjectsOrTheme> themes_rec;
    private List<RecSubjectsOrTheme> subjects_rec;

    private Theme theme;


    /**
     * Returns 0 when there is no creator, so isMine then compares the app's uid with 0.
     */
    private long getUid() {
        return user_vo == null ? 0 : user_vo.getUid();
    }

    /**
     * Builds the unread-message banner row. Only the type and the two unread fields are set.
     */
    public static Feed obtainMessageNew(int unReadMessageCount, String unReadMessageHeadUrl) {
        Feed feed = new Feed();
        feed.setType(TYPE_MESSAGE_NEW);
        feed.unReadMessageCount = unReadMessageCount;
        feed.unReadMessageHeadUrl = unReadMessageHeadUrl;
        return feed;
    }

    /**
     * The list is stored as given and may be null, unlike obtainRecommendUserList.
     */
    public static Feed obtainRecommendSubjectList(List<Subject> list) {
        Feed feed = new Feed();
        feed.setType(TYPE_RECOMMEND_SUBJECT_LIST);
        feed.recommendSubjectList = list;
        return feed;
    }

    public static Feed obtainRecommendUserList(List<User> list) {
        Feed feed = new Feed();
        feed.setType(TYPE_RECOMMEND_USER_LIST);
        // A null list is replaced by an empty one, so rows from this factory start with a non-null
        // list.
        feed.recommendUserList = list != null ? list : Collections.<User>emptyList();
        return feed;
    }

    /**
     * Uses the same text as getShareTitle.
     */
    public String getShareTimelineTitle() {
        return getShareTitle();
    }

    public int getUnReadMessageCount() {
        return unReadMessageCount;
    }

    public String getUnReadMessageHeadUrl() {
        return unReadMessageHeadUrl;
    }

    public void setUnReadMessageCount(int unReadMessageCount) {
        this.unReadMessageCount = unReadMessageCount;
    }

    public void setUnReadMessageHeadUrl(String unReadMessageHeadUrl) {
        this.unReadMessageHeadUrl = unReadMessageHeadUrl;
    }

    public boolean isMessageNewItem() {
        return type == TYPE_MESSAGE_NEW;
    }

    public Feed() {
    }

    /**
     * Makes a row that carries only a type and a user, for example a TYPE_PROFILE row.
     */
    public Feed(int type, User user) {
        this.type = type;
        this.user_vo = user;
    }

    public Feed(int type, List<User> recommendUserList) {
        this.type = type;
        this.recommendUserList = recommendUserList;
    }

    /**
     * Copies a locally stored post into a displayable Feed marked fake. status is set to 1, so
     * getStatusStr returns "" and isReportDeleted is false. local_id mirrors the local id, so
     * equals matches on it.
     */
    public Feed(FeedLocal feedLocal) {
        this.isFake = true;
        this.id = feedLocal.getId();
        this.create_time = feedLocal.getCreate_time();
        this.text = feedLocal.getText();
        this.images = feedLocal.getImageInfos();
        this.video = feedLocal.getFeedVideo();
        this.voice = feedLocal.getFeedVoice();
        this.vote = feedLocal.getFeedVote();
        this.user_vo = feedLocal.getUser();
        this.subject = feedLocal.getFeedSubject();
        this.type = feedLocal.getType();
        this.space_id = feedLocal.getCircle_id();
        this.poi = feedLocal.getPoi();
        this.subject = feedLocal.getFeedSubject();
        this.background_id = feedLocal.getBackground_id();
        this.status = 1;
        this.local_id = feedLocal.getId();
        this.theme = feedLocal.getTheme();
    }

    public Space getSpace() {
        // Looks the space up once through the application and caches it. A null lookup is not
        // cached, so the lookup repeats on the next call.
        if (space == null) {
            space = CCApplication.getApp().getSpaceById(space_id);
        }
        return space;
    }

    public String getSpaceName() {
        return getSpace() == null ? "" : getSpace().getName();
    }

    public String getShortCreatorName() {
        User creator = getUser();
        if (creator == null) {
            return "";
        } else {
            // Shortens the creator's space display name for compact labels. Both a missing creator
            // and an empty name give "".
            String name = creator.getDispalyNameInSapce();
            if (TextUtils.isEmpty(name)) {
                return "";
            } else {
                // A name longer than four characters keeps its first four plus "...", for example
                // "abcdefg" becomes "abcd...". A name like "abcd" is returned unchanged.
                return name.length() > 4 ? name.substring(0, 4) + "..." : name;
            }
        }
    }

    public boolean isHeaderItem() {
        return TYPE_HEADER == type;
    }

    public boolean isLinkVideoItem() {
        // All three must hold: the row is a link item, page_link reports a video, and there is
        // either an own video or a non-empty link video URL.
        return isLinkItem() && page_link.isVideoItem() && (video != null || !TextUtils.isEmpty(page_link.getVideo_url()));
    }

    public boolean isLinkItem() {
        return TYPE_LINK == type && page_link != null;
    }

    public boolean isDisplayVideoItem() {
        return isVideoItem() || isLinkVideoItem();
    }

    public boolean isNotSupportItem() {
        // Any code above 13 counts as unsupported, including TYPE_HEADER and TYPE_PROFILE.
        // Negative row codes never match.
        return type > TYPE_REC_THEME;
    }

    public String getSubjectText() {
        return subject != null ? "# " + subject.getName() : "";
    }

    public boolean isGuideItem() {
        // Matches the literal codes 9, 10 and 11, which have no named constant here.
        return type == 9 || type == 10 || type == 11;
    }

    public boolean isSubjectItem() {
        return TYPE_SUBJECT == type && subject != null;
    }

    public String getBirthImg() {
        // Returns the first entry of img_urls, or "" when the list is null or empty.
        if (CommonUtils.isNotEmptyCollection(img_urls)) {
            return img_urls.get(0);
        } else {
            return "";
        }
    }

    public boolean isAudioItem() {
        return TYPE_AUDIO == type;
    }

    public boolean isVideoItem() {
        return TYPE_VIDEO == type;
    }

    public boolean isVoteItem() {
        return TYPE_VOTE == type;
    }

    public boolean isBirthItem() {
        // Matches the literal code 8, which has no named constant.
        return type == 8;
    }

    public String getActivityStr() {
        // Checks video first, then audio, then vote, and uses the generic string for every other
        // type. The vote text is formatted with the vote's title.
        if (isVideoItem()) {
            return BaseApplication.getInstance().getString(R.string.published_video);
        } else if (isAudioItem()) {
            return BaseApplication.getInstance().getString(R.string.published_audio);
        } else if (isVoteItem()) {
            return BaseApplication.getInstance().getString(R.string.published_vote, vote.getTitile());
        } else {
            return BaseApplication.getInstance().getString(R.string.published_feed);
        }
    }

    public boolean isAnonymous() {
        // A missing user also counts as anonymous, not only is_anonymous == 1.
        return is_anonymous == 1 || user_vo == null;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getTypeStr() {
        return BaseApplication.getInstance().getString(R.string.dongtai);
    }

    public String getAllCommentCountStr() {
        // With no comments the label carries no number. Otherwise the count follows after one
        // space.
        if (comment_count == 0) {
            return BaseApplication.getInstance().getString(R.string.all_comment);
        } else {
            return BaseApplication.getInstance().getString(R.string.all_comment) + " " + comment_count;
        }
    }

    public String getLatestCommentStr() {
        // Treats element 0 of latest_comments as the newest comment. manulyAddFirstComment puts
        // its local comment there.
        return CommonUtils.isNotEmptyCollection(latest_comments) ? latest_comments.get(0).getRichTextOnly() : "";
    }

    public Comment getLatestComment() {
        return CommonUtils.isNotEmptyCollection(latest_comments) ? latest_comments.get(0) : null;
    }

    public String getFirstDisplayImage() {
        // Goes through getDisplayImages, so a link preview's images count when the post has none
        // of its own.
        ArrayList<ImageInfo> dis = getDisplayImages();
        if (CommonUtils.isNotEmptyCollection(dis)) {
            return dis.get(0).getImg_url();
        } else {
            return "";
        }
    }

    public String getStoryCover() {
        // Image posts win over video, so a link that reports both kinds gives the image cover.
        if (isDisplayImageItem()) {
            return getFirstDisplayImage();
        } else if (isDisplayVideoItem()) {
            return getDisplayVideoCover();
        } else {
            return "";
        }
    }

    public List<String> getImageUrls() {
        ArrayList<ImageInfo> dis = getDisplayImages();
        // Returns an immutable empty list when there are no display images. The URLs otherwise
        // follow the image order.
        if (dis == null) return Collections.emptyList();
        List<String> urls = new ArrayList<>();
        for (ImageInfo image : dis) {
            urls.add(image.getImg_url());
        }
        return urls;
    }

    public String getDeclare_countStr() {
        // A zero count gives "" so the label can stay blank. Otherwise the count is shortened by
        // formatCountKilo and placed in the string resource.
        if (declare_count == 0) {
            return "";
        } else {
            return BaseApplication.getInstance().getString(R.string.declare_count, CommonUtils.formatCountKilo(declare_count));
        }
    }

    public String getLike_countStr() {
        // Follows the same zero-to-empty rule as getDeclare_countStr.
        if (like_count == 0) {
            return "";
        } else {
            return BaseApplication.getInstance().getString(R.string.like2, CommonUtils.formatCountKilo(like_count));
        }
    }

    public String getComment_countStr() {
        // Follows the same zero-to-empty rule as getDeclare_countStr.
        if (comment_count == 0) {
            return "";
        } else {
            return BaseApplication.getInstance().getString(R.string.comment2, CommonUtils.formatCountKilo(comment_count));
        }
    }


    public long getBackground_id() {
        return background_id;
    }

    public void setBackground_id(int background_id) {
        this.background_id = background_id;
    }

    public long getLocal_id() {
        return local_id;
    }

    public int getStatus() {
        return status;
    }

    public boolean isReportDeleted() {
        // True for both negative codes that getStatusStr handles (-1 and -2).
        return status < 0;
    }

    public String getStatusStr() {
        String res = "";
        // Only 0, -1 and -2 produce text, worded for a subject when isSubjectItem is true. Any
        // other status, including the 1 set for local posts, gives "".
        switch (status) {
            case 0:
                res = BaseApplication.getInstance().getString(isSubjectItem() ? R.string.subject_del_by_self : R.string.feed_delete_by_self);
                break;
            case -1:
                res = BaseApplication.getInstance().getString(isSubjectItem() ? R.string.subject_del_by_admin : R.string.feed_delete_by_admin);
                break;
            case -2:
                res = BaseApplication.getInstance().getString(isSubjectItem() ? R.string.subject_report_del_by_admin : R.string.feed_report_delete_by_admin);
                break;
        }
        return res;
    }

    public boolean isSubject_stick() {
        return subject_stick == 1;
    }

    public Poi getPoi() {
        return poi;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setLocal_id(long local_id) {
        this.local_id = local_id;
    }

    public List<Subject> getSubject_vos() {
        return subject_vos;
    }

    public void setSubject_vos(List<Subject> subject_vos) {
        this.subject_vos = subject_vos;
    }

    public void setSubject_stick(int subject_stick) {
        this.subject_stick = subject_stick;
    }

    public Subject getSubject() {
        return subject;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public boolean isMine() {
        // Compares the logged-in uid with the creator uid, which is 0 when the creator is missing.
        return CCApplication.getApp().getUid() == getUid();
    }

    public boolean isApproved() {
        // Any positive declared_type counts, whichever DECLARED_ value it is.
        return declared_type > 0;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Comment> getLatest_comments() {
        return latest_comments;
    }

    public void setLatest_comments(List<Comment> latest_comments) {
        this.latest_comments = latest_comments;
    }

    public PageLink getPage_link() {
        return page_link;
    }

    public void setPage_link(PageLink page_link) {
        this.page_link = page_link;
    }

    public ArrayList<ImageInfo> getImages() {
        return images;
    }

    public void setImages(ArrayList<ImageInfo> images) {
        this.images = images;
    }

    public ArrayList<ImageInfo> getDisplayImages() {
        // Own images win only when the list is non-empty. Otherwise page_link's images are
        // returned as they are, which may be null or empty. The result is null only when page_link
        // is also missing.
        if (CommonUtils.isNotEmptyCollection(images)) {
            return images;
        }
        if (page_link != null) {
            return page_link.getImages();
        }
        return null;
    }

    public String getDisplayVideoPath() {
        // Own video first, then the link's video URL, else "". The chosen source's URL is returned
        // unchecked.
        return video != null ? video.getVideo_url() : (page_link != null ? page_link.getVideo_url() : "");
    }

    public String getDisplayVideoCover() {
        // Chooses the cover in the same order as getDisplayVideoPath.
        return video != null ? video.getCover_url() : (page_link != null ? page_link.getCover_url() : "");
    }

    public boolean isLinkImageItem() {
        // Needs a link item that page_link marks as an image item, with images in either the post
        // or the link.
        return isLinkItem() && page_link.isImageItem() && (CommonUtils.isNotEmptyCollection(images) || CommonUtils.isNotEmptyCollection(page_link.getImages()));
    }

    public boolean isDisplayImageItem() {
        // TYPE_IMG alone is not enough: getDisplayImages must be non-null. An empty own list falls
        // through to the link's images.
        return (TYPE_IMG == type || isLinkImageItem()) && getDisplayImages() != null;
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public boolean isFake() {
        return isFake;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public List<User> getLatest_declare_users() {
        return latest_declare_users;
    }

    public void setLatest_declare_users(List<User> latest_declare_users) {
        this.latest_declare_users = latest_declare_users;
    }

    public int getDeclared_type() {
        return declared_type;
    }

    public void setDeclared_type(int declared_type) {
        this.declared_type = declared_type;
    }

    public void manualUnDeclare() {
        // Clears the local declared state. The count is clamped so it never drops below 0, and the
        // current user is removed from the preview list through List.remove.
        setDeclared_type(0);
        setDeclare_count(getDeclare_count() > 0 ? getDeclare_count() - 1 : 0);
        List<User> latest_declare_users = getLatest_declare_users();
        User user = CCApplication.getApp().getCurrentUser();
        if (latest_declare_users != null) {
            latest_declare_users.remove(user);
        }
    }

    /**
     * Stores the new declared type and moves the current user to the front of the preview list,
     * creating the list when absent. The count goes up by one on every call, whatever
     * declared_type was before.
     */
    public void manualDeclare(int type) {
        setDeclared_type(type);
        List<User> latest_declare_users = getLatest_declare_users();
        User user = CCApplication.getApp().getCurrentUser();
        if (latest_declare_users != null) {
            // The user is removed before the insert, so repeated declares leave one entry at index
            // 0.
            if (latest_declare_users.contains(user)) latest_declare_users.remove(user);
            latest_declare_users.add(0, user);
        } else {
            latest_declare_users = new ArrayList<>();
            latest_declare_users.add(user);
            setLatest_declare_users(latest_declare_users);
        }
        setDeclare_count(getDeclare_count() + 1);
    }

    public void manulyAddFirstComment(String text, String richText) {
        // Only runs while the post has no comments, so an existing comment list is never replaced.
        if (comment_count > 0) return;
        comment_count = 1;
        // Builds a local comment with a generated id, this feed's id, the current user and the
        // current time, so it can be shown before a reload.
        Comment comment = new Comment(app.util.IdGenerator.generateId(), id, CCApplication.getApp().getCurrentUser(), null, text, System.currentTimeMillis(), richText, 0L);
        latest_comments = new ArrayList<>();
        latest_comments.add(comment);
    }

    public void manulyRemoveFirstComment() {
        // Sets the count to 0 whatever it was, and empties the preview list in place.
        comment_count = 0;
        if (CommonUtils.isNotEmptyCollection(latest_comments)) {
            latest_comments.clear();
        }
    }

    public Voice getVoice() {
        return voice;
    }

    public void setVoice(Voice voice) {
        this.voice = voice;
    }


    public Vote getVote() {
        return vote;
    }

    public void setVote(Vote vote) {
        this.vote = vote;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isProfileItem() {
        return TYPE_PROFILE == type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public User getUser() {
        return user_vo;
    }

    public void setUser(User user) {
        this.user_vo = user;
    }

    public String getZhingText() {
        // Picks a template by type and fills it with getZhidingText. Types not listed here,
        // including TYPE_TEXT, use the text template.
        if (getType() == Feed.TYPE_IMG) {
            return BaseApplication.getInstance().getString(R.string.feed_zhiding_img, getZhidingText());
        } else if (getType() == Feed.TYPE_VIDEO) {
            return BaseApplication.getInstance().getString(R.string.feed_zhiding_video, getZhidingText());
        } else if (getType() == Feed.TYPE_AUDIO) {
            return BaseApplication.getInstance().getString(R.string.feed_zhiding_audio, getZhidingText());
        } else if (getType() == Feed.TYPE_VOTE) {
            return BaseApplication.getInstance().getString(R.string.feed_zhiding_vote, getZhidingText());
        } else if (getType() == Feed.TYPE_LINK) {
            return BaseApplication.getInstance().getString(R.string.feed_zhiding_link, getZhidingText());
        } else if (getType() == Feed.TYPE_SUBJECT) {
            return BaseApplication.getInstance().getString(R.string.feed_zhiding_subject, getZhidingText());
        } else {
            return BaseApplication.getInstance().getString(R.string.feed_zhiding_text, getZhidingText());
        }
    }

    public String getZhidingText() {
        // Empty post text falls back to a recommendation line built from the shortened creator
        // name.
        if (TextUtils.isEmpty(text)) {
            return BaseApplication.getInstance().getString(R.string.user_recommend_zhiding, getShortCreatorName());
        } else {
            return text;
        }
    }

    /**
     * Toggles this post's voice playback and keeps the play bar, icon animation and remaining-time
     * label in step. The first call creates the player and starts it. Later calls pause or resume
     * the same player until completion clears it.
     */
    public void playAudio(final Context context, final ProgressBar playbar, final FrameAnimationDrawableImageView imageView, final TextView audioDuration) {
        // Does nothing when the post has no voice or the voice URL is empty.
        if (voice == null || TextUtils.isEmpty(voice.getVoice_url())) return;
        if (audioPlayer == null) {
            audioPlayer = new AudioPlayer();
            audioPlayer.play(voice.getVoice_url());
            // On completion the player is released and the field cleared, so the next call starts
            // over. The views updated here are the ones passed to the call that created the
            // player.
            audioPlayer.setOnCompletionListener(player -> {
                audioPlayer.release();
                audioPlayer = null;
                playbar.setProgress(0);
                imageView.finishAnimation();
                imageView.setImageResource(R.drawable.audio_samlpe_img_feed);
                CommonUtils.disposeQuietly(audioPlayTimer);
                // Shows the full duration again after playback ends.
                audioDuration.setText(getVoice().getDuration() + "'");
            });
            // The ticker starts right after play begins, so the first progress update comes
            // without waiting for a tick.
            startAudioPlayTimer(context, playbar, audioDuration);
            imageView.setFrames(DrawableIds.getRandomAudioPlayIcons(), 100);
            imageView.start(true);
        } else {
            // Pausing disposes the ticker, so the bar and label freeze at their current values.
            if (audioPlayer.isPlaying()) {
                audioPlayer.pause();
                CommonUtils.disposeQuietly(audioPlayTimer);
                imageView.finishAnimation();
                imageView.setImageResource(R.drawable.audio_samlpe_img_feed);
            } else {
                // Resuming starts a new ticker, since the old one was disposed on pause.
                startAudioPlayTimer(context, playbar, audioDuration);
                audioPlayer.resume();
                imageView.setFrames(DrawableIds.getRandomAudioPlayIcons(), 100);
                imageView.start(true);
            }
        }
    }

    private void startAudioPlayTimer(final Context context, final ProgressBar playbar, final TextView audioDuration) {
        // Each tick reads the player position and updates the bar as a percentage and the label as
        // remaining time.
        DisposableSubscriber<Long> timerSubscriber = new DisposableSubscriber<Long>() {
            @Override
            public void onNext(Long aLong) {
                // Ticks that arrive after the completion listener cleared the player are ignored.
                if (audioPlayer == null) return;
                int duration = audioPlayer.getDuration();
                // Skips ticks while the player reports no duration, which also avoids dividing by
                // zero.
                if (duration > 0) {
                    // Example: a duration of 20000 ms and a position of 5000 ms give progress
                    // (int)(5000 * 100f / 20000) = 25.
                    playbar.setProgress((int) (audioPlayer.getCurrentPosition() * 100f / duration));
                    // Scales voice.getDuration() by the unplayed fraction. With voice duration 20
                    // and position 5000 of 20000 ms, left = (int)(20 * 0.75) = 15, shown as 15'.
                    // Negative results are clamped to 0.
                    int left = (int) (voice.getDuration() * (1f - audioPlayer.getCurrentPosition() * 1f / duration));
                    if (left < 0) left = 0;
                    audioDuration.setText(left + "'");
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        };
        // The first tick fires at once, then one every 100 ms. Ticks are observed on the Android
        // main thread because the handler touches views.
        Flowable.interval(0L, 100L, TimeUnit.MILLISECONDS)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeWith(timerSubscriber);
        // Stored so the pause branch and the completion listener can dispose it.
        audioPlayTimer = timerSubscriber;
        // When the context is a CCActivity, the ticker is also passed to the activity's subscribe.
        if (context instanceof CCActivity) ((CCActivity) context).subscribe(audioPlayTimer);
    }

    @Override
    public boolean equals(Object o) {
        // Equality depends only on id, so any two feeds whose id is still 0 compare equal.
        return o != null && o instanceof Feed
                && (o == this || id == ((Feed) o).id);
    }

    @Override
    public int hashCode() {
        // Hashes the same id that equals compares, keeping the two consistent.
        return Long.valueOf(id).hashCode();
    }

    public String getCircleTopicIcon() {
        // Reads the space field directly, without the lookup in getSpace, so the result is ""
        // until getSpace or setSpace has filled it.
        if (space != null && space.getTopic() != null) {
            return space.getTopic().getTopic_icon();
        }
        return "";
    }


    public String getShareTypeStr() {
        // Maps the type to a short noun for share text. Unlisted types fall back to the text
        // string.
        if (getType() == Feed.TYPE_IMG) {
            return BaseApplication.getInstance().getString(R.string.images2);
        } else if (getType() == Feed.TYPE_VIDEO) {
            return BaseApplication.getInstance().getString(R.string.video);
        } else if (getType() == Feed.TYPE_AUDIO) {
            return BaseApplication.getInstance().getString(R.string.audio2);
        } else if (getType() == Feed.TYPE_VOTE) {
            return BaseApplication.getInstance().getString(R.string.vote);
        } else if (getType() == Feed.TYPE_LINK) {
            return BaseApplication.getInstance().getString(R.string.link);
        } else if (getType() == Feed.TYPE_SUBJECT) {
            return BaseApplication.getInstance().getString(R.string.subject);

        } else {
            return BaseApplication.getInstance().getString(R.string.text);
        }
    }

    public String getShareDesc() {
        // Uses getSpaceName, so the space part is "" when no space is found.
        return CCApplication.getApp().getString(R.string.from_space_share, getSpaceName());
    }

    public String getShareTitle() {
        // A vote shares its title. Other posts share their text, or, when it is empty, the share
        // string followed directly by the type noun.
        if (isVoteItem()) {
            return getVote().getTitile();
        }
        if (TextUtils.isEmpty(text)) {
            return CCApplication.getApp().getString(R.string.share) + getShareTypeStr();
        } else {
            return text;
        }
    }

    public String toJsonString() {
        // Serializes the whole object through GsonUtils.toJson2.
        return GsonUtils.toJson2(this);
    }

    public long getChannel_id() {
        return channel_id;

    }

    public void setChannel_id(long channel_id) {
        this.channel_id = channel_id;
    }

    public long getSpace_id() {
        return space_id;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    public void setSpace(Space space) {
        this.space = space;
    }

    /**
     * Converts the int flag to a boolean: only 1 counts as stuck.
     */
    public boolean getChannel_stick() {
        return channel_stick == 1;
    }

    public void setChannel_stick(int channel_stick) {
        this.channel_stick = channel_stick;
    }

    public int getPrivacy_scope() {
        return privacy_scope;
    }

    public void setPrivacy_scope(int privacy_scope) {
        this.privacy_scope = privacy_scope;
    }

    public boolean isPublic() {
        // Only scope 0 counts as public. Any other value makes isPublic false.
        return privacy_scope == 0;
    }

    public boolean isRecommendListItem() {
        // Covers both recommendation rows, but not the message banner.
        return type == TYPE_RECOMMEND_USER_LIST || type == TYPE_RECOMMEND_SUBJECT_LIST;
    }

    public String getCreatorNickName() {
        return user_vo == null ? "" : user_vo.getDisplayNameOrNickName();
    }

    public long getCreatorId() {
        return user_vo == null ? 0 : user_vo.getUid();
    }

    public int getDeclare_count() {
        return declare_count;
    }

    public void setDeclare_count(int declare_count) {
        this.declare_count = declare_count;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public long getComment_count() {
        return comment_count;
    }

    public void setComment_count(long comment_count) {
        this.comment_count = comment_count;
    }

    public long getLike_count() {
        return like_count;
    }

    public void setLike_count(long like_count) {
        this.like_count = like_count;
    }

    public List<User> getRecommendUserList() {
        return recommendUserList;
    }

    public void setRecommendUserList(List<User> recommendUserList) {
        this.recommendUserList = recommendUserList;
    }

    public List<Subject> getRecommendSubjectList() {
        return recommendSubjectList;
    }

    public void setRecommendSubjectList(List<Subject> recommendSubjectList) {
        this.recommendSubjectList = recommendSubjectList;
    }

    public List<RecSubjectsOrTheme> getSubjectsRec() {
        return subjects_rec;
    }

    public List<RecSubjectsOrTheme> getThemesRec() {
        return themes_rec;
    }

    public Theme getTheme() {
        return theme;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    /**
     * Returns the theme's color icon at once when it is already loaded. Otherwise it starts a
     * Fresco fetch and returns a placeholder. When the fetch finishes, the reference is stored and
     * the list is refreshed, so the rebind calls this method again and takes the cached branch.
     */
    public Bitmap getThemeIconBitmap(CCActivity activity, RecyclerView recyclerView, int width, int height) {
        // Without a theme or a color image path, the gray circle placeholder is decoded and
        // returned, and nothing is fetched.
        if (theme == null || TextUtils.isEmpty(theme.getImg_path_color())) {
            return BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.bg_circle_f6f6f6);
        }
        // reuse the already loaded icon while its reference is still valid
        if (colorThemeIcon != null && colorThemeIcon.isValid() && colorThemeIcon.get() instanceof CloseableBitmap) {
            return ((CloseableBitmap) colorThemeIcon.get()).getUnderlyingBitmap();
        }

        // The requested URL is resized to the target size, and the decoder is asked for the same
        // width and height.
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.newBuilderWithSource(Uri.parse(PictureService.toResizedUrl(theme.getImg_path_color(), width, height)));
        requestBuilder.setResizeOptions(new ResizeOptions(width, height));

        com.facebook.imagepipeline.request.ImageRequest imageRequest = requestBuilder.build();
        // Every call that misses the cache starts a new fetch; nothing here tracks a fetch already
        // in flight.
        com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(imageRequest, null);
        // The subscriber runs on UiThreadImmediateExecutorService, so it can touch the
        // RecyclerView adapter directly.
        dataSource.subscribe(new com.facebook.datasource.BaseDataSubscriber<com.facebook.common.references.CloseableReference<CloseableImage>>() {
            @Override
            public void onNewResultImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<CloseableImage>> dataSource) {
                // Intermediate results are skipped; only the final result is used.
                if (!dataSource.isFinished()) return;
                // Once the activity is finishing, the result is not stored and the list is not
                // refreshed.
                if (activity.isFinishing()) return;
                com.facebook.common.references.CloseableReference<CloseableImage> result = dataSource.getResult();
                if (result != null && result.get() instanceof CloseableBitmap) {
                    // The reference is kept for later calls and also handed to the activity
                    // through addCloseableReference.
                    colorThemeIcon = result;
                    activity.addCloseableReference(colorThemeIcon);
                    // Refreshing the adapter makes rows rebind, and the rebind picks up the cached
                    // bitmap.
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                } else {
                    // A result that is not a bitmap is closed instead of kept.
                    com.facebook.common.references.CloseableReference.closeSafely(result);
                }
            }

            // Failures are ignored. The placeholder stays, and the next call tries the fetch
            // again.
            @Override
            protected void onFailureImpl(com.facebook.datasource.DataSource<com.facebook.common.references.CloseableReference<CloseableImage>> failedSource) {

            }
        }, UiThreadImmediateExecutorService.getInstance());

        // placeholder until the icon has been loaded
        return BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), R.drawable.bg_circle_f6f6f6);
    }
}
