/*
 * Models a feed post the user is writing or has queued: its text, media references, subject, poll,
 * link, location and theme. The draft is kept in a "paper" store. saveToPaper and delFromPaper key
 * the cached object by circle and local id, and also update the AppPrefs record. Its send counter
 * tells a draft that has never been sent from one that has failed to send. The object can be
 * rebuilt as a Feed for display, turned into JSON, or parceled. Some nested values go through the
 * parcel as JSON strings rather than as parcelables.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.GsonUtils;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.AppPrefs;
import com.veltetro.profilemail.base.CacheManager;
import com.veltetro.profilemail.base.CommonUtils;
import com.veltetro.profilemail.ui.feed.publish.FeedPaperPublisher;

import java.util.ArrayList;
import java.util.List;

import app.util.IdGenerator;

public class FeedLocal implements Parcelable {

    private String text;
    private List<String> images;
    private String video;
    private String voice;
    private Subject subject;
    private long subjectId;
    private long create_time;
    private int type;
    private long circle_id;
    private Poi poi;
    private String title;
    private int is_anonymous;
    private int privacy_scope;
    private PageLink page_link;
    private boolean isInPaper;
    private long id;
    /**
     * Set from outside once the post has been sent. It is not written to the parcel, so a parcel
     * round trip loses it.
     */
    private Feed sunccessFeed;
    /**
     * Send attempt count. A value of 0 makes isFakeFeed true; a value of 1 or more makes
     * isFailedPaper true.
     */
    private int sendedTimes = 0;
    private VoteLocal vote;
    /**
     * Set and parceled, but getSubject_ids ignores it and derives its result from subject_vos.
     */
    private String subject_ids;
    private List<Subject> subject_vos;
    /**
     * A value of -1 means no text background is chosen. reset restores this value.
     */
    private int background_id = -1;
    private Theme theme;

    public FeedLocal() {

    }

    /**
     * getId() may generate an id here if none exists yet. The cache entry is removed under the
     * same circle-and-id key that saveToPaper used, and then the per-circle paper record is
     * updated through AppPrefs.
     */
    public void delFromPaper() {
        CacheManager.getInstance(BaseApplication.getInstance()).remove(FeedPaperPublisher.paperKey(circle_id, getId()));
        AppPrefs.saveFeedPapers(circle_id, subjectId, getId());
    }

    public int getBackground_id() {
        return background_id;
    }

    public long getCircle_id() {
        return circle_id;
    }

    public long getCreate_time() {
        return create_time;
    }

    /**
     * Any type not matched below, including plain text, falls back to the text failure message.
     */
    public String getFailedMsg() {
        if (getType() == Feed.TYPE_IMG) {
            return BaseApplication.getInstance().getString(R.string.feed_paper_failed_img);
        } else if (getType() == Feed.TYPE_VIDEO) {
            return BaseApplication.getInstance().getString(R.string.feed_paper_failed_video);
        } else if (getType() == Feed.TYPE_AUDIO) {
            return BaseApplication.getInstance().getString(R.string.feed_paper_failed_audio);
        } else if (getType() == Feed.TYPE_VOTE) {
            return BaseApplication.getInstance().getString(R.string.feed_paper_failed_vote);
        } else if (getType() == Feed.TYPE_LINK) {
            return BaseApplication.getInstance().getString(R.string.feed_paper_failed_link);
        } else if (getType() == Feed.TYPE_SUBJECT) {
            return BaseApplication.getInstance().getString(R.string.feed_paper_failed_subject);
        }

        return BaseApplication.getInstance().getString(R.string.feed_paper_failed_text);
    }

    /**
     * A subject-type draft returns its full Subject. Any other draft with a positive subjectId
     * gets a Subject built from the id alone; for example, subjectId 42 gives new Subject(42).
     * Otherwise the result is null.
     */
    public Subject getFeedSubject() {
        if (type == Feed.TYPE_SUBJECT) return subject;
        if (subjectId > 0) {
            return new Subject(subjectId);
        }
        return null;
    }

    public Video getFeedVideo() {
        // A new Video is built on every call. The one stored path is used as both the video URL
        // and the cover URL.
        Video video = new Video();
        video.setVideo_url(this.video);
        video.setCover_url(this.video);
        return video;
    }

    public Voice getFeedVoice() {
        Voice voice = new Voice();
        voice.setVoice_url(this.voice);
        return voice;
    }

    /**
     * The poll is stored in its local form and converted to the feed Vote type only when asked
     * for.
     */
    public Vote getFeedVote() {
        return vote == null ? null : vote.toLFeedVote();
    }

    /**
     * The id is assigned lazily and then kept. This keeps the paper cache key stable across
     * saveToPaper and delFromPaper. reset sets it back to 0, so the next call makes a fresh id.
     */
    public long getId() {
        if (id <= 0) {
            id = IdGenerator.generateId();
        }

        return id;
    }

    /**
     * Returns null when images is null and an empty list when images is empty. Each stored string
     * is wrapped in its own ImageInfo.
     */
    public ArrayList<ImageInfo> getImageInfos() {
        if (images == null) {
            return null;
        }
        ArrayList<ImageInfo> imageInfos = new ArrayList<>();
        for (String id : images) {
            imageInfos.add(new ImageInfo(id));
        }
        return imageInfos;
    }

    public List<String> getImages() {
        return images;
    }

    public int getIs_anonymous() {
        return is_anonymous;
    }

    public PageLink getPage_link() {
        return page_link;
    }

    public Poi getPoi() {
        return poi;
    }

    public int getPrivacy_scope() {
        return privacy_scope;
    }

    public int getSendedTimes() {
        return sendedTimes;
    }

    public Subject getSubject() {
        return subject;
    }

    public long getSubjectId() {
        return subjectId;
    }

    /**
     * Only subjects with localType > 0 are joined, each followed by a comma. For example, local
     * subjects "a" and "b" give "a,b,". A null or empty list gives "".
     */
    public String getSubjectNames() {
        if (CommonUtils.isNotEmpty(subject_vos)) {
            StringBuilder sb = new StringBuilder();
            for (Subject subject : subject_vos) {
                if (subject.getLocalType() > 0) {
                    sb.append(subject.getName());
                    sb.append(',');
                }
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Complements getSubjectNames: only subjects with localType == 0 contribute their ids, each
     * followed by a comma. A subject with a negative localType appears in neither string.
     */
    public String getSubject_ids() {
        if (CommonUtils.isNotEmpty(subject_vos)) {
            StringBuilder sb = new StringBuilder();
            for (Subject subject : subject_vos) {
                if (subject.getLocalType() == 0) {
                    sb.append(subject.getId());
                    sb.append(',');
                }
            }
            return sb.toString();
        }
        return "";
    }

    public List<Subject> getSubject_vos() {
        return subject_vos;
    }

    public Feed getSunccessFeed() {
        return sunccessFeed;
    }

    public String getText() {
        return text;
    }

    public Theme getTheme() {
        return theme;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    /**
     * The author is not stored. It is read from the application's current user on each call.
     */
    public User getUser() {
        return CCApplication.getInstance().getCurrentUser();
    }

    public String getVideo() {
        return video;
    }

    public String getVoice() {
        return voice;
    }

    public VoteLocal getVote() {
        return vote;
    }

    public boolean isFailedPaper() {
        return sendedTimes >= 1;
    }

    public boolean isFakeFeed() {
        return sendedTimes < 1;
    }

    public boolean isInPaper() {
        return isInPaper;
    }

    /**
     * Clears only the post content, and clears the strings to "" rather than null. circle_id,
     * create_time, privacy_scope, isInPaper, sendedTimes, sunccessFeed, subject_ids and
     * subject_vos keep their values.
     */
    public void reset() {
        id = 0;
        text = "";
        title = "";
        images = null;
        video = "";
        voice = "";
        page_link = null;
        is_anonymous = 0;
        poi = null;
        type = 0;
        subjectId = 0;
        vote = null;
        subject = null;
        background_id = -1;
        theme = null;
    }

    /**
     * getId() runs before the key is built, so a new draft gets an id here. The whole object is
     * cached under that key, and AppPrefs records the circle, subject and id.
     */
    public void saveToPaper() {
        CacheManager.getInstance(BaseApplication.getInstance()).put(FeedPaperPublisher.paperKey(circle_id, getId()), this);
        AppPrefs.saveFeedPapersAndSubject(circle_id, subjectId, getId());
    }

    public void setBackground_id(int background_id) {
        this.background_id = background_id;
    }

    public void setCircle_id(long circle_id) {
        this.circle_id = circle_id;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }

    public void setInPaper(boolean inPaper) {
        isInPaper = inPaper;
    }

    public void setIs_anonymous(int is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public void setPage_link(PageLink page_link) {
        this.page_link = page_link;
    }

    public void setPoi(Poi poi) {
        this.poi = poi;
    }

    public void setPrivacy_scope(int privacy_scope) {
        this.privacy_scope = privacy_scope;
    }

    public void setSendedTimes(int sendedTimes) {
        this.sendedTimes = sendedTimes;
    }

    public void setSubject(Subject subject) {
        this.subject = subject;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubject_ids(String subject_ids) {
        this.subject_ids = subject_ids;
    }

    public void setSubject_vos(List<Subject> subject_vos) {
        this.subject_vos = subject_vos;
    }

    public void setSunccessFeed(Feed sunccessFeed) {
        this.sunccessFeed = sunccessFeed;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTheme(Theme theme) {
        this.theme = theme;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public void setVoice(String voice) {
        this.voice = voice;
    }

    public void setVote(VoteLocal vote) {
        this.vote = vote;
    }

    public Feed toFeed() {
        return new Feed(this);
    }

    public String toJsonString() {
        return GsonUtils.toJson2(this);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order must match the parcel constructor field for field. page_link and vote are
     * written as JSON strings, not as parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.text);
        dest.writeStringList(this.images);
        dest.writeString(this.video);
        dest.writeString(this.voice);
        dest.writeParcelable(this.subject, flags);
        dest.writeLong(this.subjectId);
        dest.writeLong(this.create_time);
        dest.writeInt(this.type);
        dest.writeLong(this.circle_id);
        dest.writeParcelable(this.poi, flags);
        dest.writeString(this.title);
        dest.writeInt(this.is_anonymous);
        dest.writeInt(this.privacy_scope);
        dest.writeByte(this.isInPaper ? (byte) 1 : (byte) 0);
        dest.writeLong(this.id);
        dest.writeInt(this.sendedTimes);
        dest.writeInt(this.background_id);
        dest.writeString(this.subject_ids);
        dest.writeTypedList(this.subject_vos);
        dest.writeParcelable(this.theme, flags);
        dest.writeString(GsonUtils.toJson2(this.page_link));
        dest.writeString(GsonUtils.toJson2(this.vote));
    }

    /**
     * Reads the fields back in writeToParcel order. page_link and vote are parsed from their JSON
     * strings with Gson.
     */
    protected FeedLocal(Parcel in) {
        this.text = in.readString();
        this.images = in.createStringArrayList();
        this.video = in.readString();
        this.voice = in.readString();
        this.subject = in.readParcelable(Subject.class.getClassLoader());
        this.subjectId = in.readLong();
        this.create_time = in.readLong();
        this.type = in.readInt();
        this.circle_id = in.readLong();
        this.poi = in.readParcelable(Poi.class.getClassLoader());
        this.title = in.readString();
        this.is_anonymous = in.readInt();
        this.privacy_scope = in.readInt();
        this.isInPaper = in.readByte() != 0;
        this.id = in.readLong();
        this.sendedTimes = in.readInt();
        this.background_id = in.readInt();
        this.subject_ids = in.readString();
        this.subject_vos = in.createTypedArrayList(Subject.CREATOR);
        this.theme = in.readParcelable(Theme.class.getClassLoader());
        this.page_link = GsonUtils.getGson().fromJson(in.readString(), PageLink.class);
        this.vote = GsonUtils.getGson().fromJson(in.readString(), VoteLocal.class);
    }

    public static final Creator<FeedLocal> CREATOR = new Creator<FeedLocal>() {
        @Override
        public FeedLocal createFromParcel(Parcel source) {
            return new FeedLocal(source);
        }

        @Override
        public FeedLocal[] newArray(int size) {
            return new FeedLocal[size];
        }
    };
}
