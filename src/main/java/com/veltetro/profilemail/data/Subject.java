/*
 * Holds a topic's server data plus a localType that marks entries built on the client, and adds
 * display helpers: "# "-prefixed names, highlighted matches, a formatted count, deletion text and
 * reward checks. Two factories build client entries: date entries with id 0 and create entries
 * with a generated id. equals and hashCode use only id, so sets and list lookups treat two
 * subjects with the same id as one. getSpace resolves the space through the application object on
 * first use and caches it. Parcelling keeps only part of the fields.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.IdGenerator;

import com.veltetro.base.BaseApplication;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Subject implements Parcelable {

    /**
     * Values for localType; objects not built by the two factories keep 0.
     */
    public static final int LOCAL_TYPE_DATE = 1;
    public static final int LOCAL_TYPE_CREATE = 2;

    private long id;
    private String name;
    private String description;
    private String banner_url;
    private long space_id;
    private long bannerUrlId;
    /**
     * Source for getLatest_userHeads; it can be null, which that method treats as no users.
     */
    private List<User> latest_users;
    private long user_count;
    private long channel_id;
    private int status;
    private User creator;
    private long create_time;
    private long update_time;
    private long feed_count;
    private Space space;
    private String subject_detail;
    private int type;
    //如果话题是悬赏话题，award为1，否则为0
    private int award;
    //悬赏金额(余额)
    private float bonus;
    //悬赏截止时间
    private long expire_time;
    //相应feedid
    private long feed_id;
    //排行榜限制条数
    private long bonus_rank_limit;
    private int joined;

    /**
     * Written to and read from the parcel, so a client entry keeps its kind after crossing
     * components.
     */
    private int localType = 0;
    /**
     * id stays 0, so every date entry equals every other one, and any subject with id 0, under
     * equals and hashCode.
     */
    public static Subject obtainLocalDataSubject(String name) {
        Subject subject = new Subject();
        subject.localType = LOCAL_TYPE_DATE;
        subject.name = name;
        return subject;
    }

    /**
     * The generated id is what tells created entries apart under equals and hashCode.
     */
    public static Subject obtainLocalCreateSubject(String name) {
        Subject subject = new Subject();
        subject.localType = LOCAL_TYPE_CREATE;
        subject.id = IdGenerator.generateId();
        subject.name = name;
        return subject;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getBanner_url() {
        return banner_url;
    }

    public long getSpace_id() {
        return space_id;
    }

    public long getBannerUrlId() {
        return bannerUrlId;
    }

    public long getUser_count() {
        return user_count;
    }

    public long getChannel_id() {
        return channel_id;
    }

    public int getStatus() {
        return status;
    }

    public User getCreator() {
        return creator;
    }

    public long getCreate_time() {
        return create_time;
    }

    public long getUpdate_time() {
        return update_time;
    }

    /**
     * The cache fills only when the lookup returns a space; a null result means the lookup runs
     * again on the next call. space is not parcelled, so an unparcelled copy looks it up again
     * from space_id.
     */
    public Space getSpace() {
        if (space == null) {
            space = CCApplication.getApp().getSpaceById(space_id);
        }
        return space;
    }

    /**
     * Calls getSpace twice; once the first call has cached a space, the second just returns it.
     */
    public String getSpaceName() {
        return getSpace() == null ? "" : getSpace().getName();
    }

    public String getSubject_detail() {
        return subject_detail;
    }

    public int getType() {
        return type;
    }

    public int getAward() {
        return award;
    }

    public float getBonus() {
        return bonus;
    }

    public void setBonus(float bonus) {
        this.bonus = bonus;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public long getFeed_id() {
        return feed_id;
    }

    public long getBonus_rank_limit() {
        return bonus_rank_limit;
    }

    public int getLocalType() {
        return localType;
    }

    public List<User> getLatest_users() {
        return latest_users;
    }

    /**
     * joined is stored as an int, and only the value 1 counts as joined.
     */
    public boolean isJoined() {
        return joined == 1;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setBanner_url(String banner_url) {
        this.banner_url = banner_url;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    public void setBannerUrlId(long bannerUrlId) {
        this.bannerUrlId = bannerUrlId;
    }

    public void setUser_count(long user_count) {
        this.user_count = user_count;
    }

    public void setChannel_id(long channel_id) {
        this.channel_id = channel_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setCreator(User creator) {
        this.creator = creator;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public void setSpace(Space space) {
        this.space = space;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setBonus_rank_limit(long bonus_rank_limit) {
        this.bonus_rank_limit = bonus_rank_limit;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public void setFeed_id(long feed_id) {
        this.feed_id = feed_id;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }

    /**
     * False when there is no creator; otherwise it compares the creator's uid with the
     * application's current uid.
     */
    public boolean isMine() {
        return creator != null && creator.getUid() == CCApplication.getApp().getUid();
    }

    /**
     * Any negative status counts as deleted; getStatusStr applies the same test to choose its
     * text.
     */
    public boolean isReportDeleted() {
        return status < 0;
    }

    public boolean isTag() {
        return type == 2;
    }

    public String getDisplayName() {
        return "# " + name;
    }

    /**
     * Every occurrence of tag inside name is replaced by the colored HTML from toFontColorHtml, so
     * the result is HTML meant for an HTML-aware text view. For example, name "catcat" with tag
     * "cat" gives "# " followed by two colored copies. name must not be null, or replace throws a
     * NullPointerException.
     */
    public String getRichName(String tag) {
        return "# " + name.replace(tag, CommonUtils.toFontColorHtml(tag, R.color.EFB118));
    }

    /**
     * The number comes from feed_count, not user_count, shortened by formatCountKilo before it
     * goes into the resource string.
     */
    public String getMemberCountStr() {
        return CCApplication.getApp().getString(R.string.subject_member_count, CommonUtils.formatCountKilo(feed_count));
    }

    public String getStatusStr() {
        if (status < 0) {
            return BaseApplication.getInstance().getString(R.string.subject_deleted);
        }
        return "";
    }

    public boolean isHongBao() {
        return award == 1;
    }

    /**
     * True only when award is 1 and expire_time is already past, compared in epoch milliseconds. A
     * subject with no reward never counts as expired, while a reward subject with expire_time 0
     * always does.
     */
    public boolean isHongBaoExired() {
        return (isHongBao() && expire_time < System.currentTimeMillis());
    }

    /**
     * c is checked after each add, so up to count avatars come back (at least one when users
     * exist); null users give an empty immutable list.
     */
    public List<String> getLatest_userHeads(int count) {
        // A new ArrayList on each call, so the caller may change it without affecting
        // latest_users.
        if (latest_users != null) {
            List<String> ret = new ArrayList<>();
            int c = 0;
            for (User u : latest_users) {
                ret.add(u.getAvatar_url());
                if (++c >= count) {
                    break;
                }
            }
            return ret;
        }
        return Collections.emptyList();
    }

    /**
     * Any object that passes instanceof Subject, subclasses included, is compared by id alone.
     */
    @Override
    public boolean equals(Object object) {
        if (object != null) {
            if (object instanceof Subject) {
                if (object == this)
                    return true;
                Subject feed = (Subject) object;
                return id == feed.id;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: the same id gives the same hash, which hash sets and maps need.
        return Long.valueOf(id).hashCode();
    }

    public Subject() {
    }


    public Subject(long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The fields up to localType, then type, award, bonus, expiry, creator, joined and feed count
     * are parcelled; the rest come back as defaults after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.banner_url);
        dest.writeLong(this.space_id);
        dest.writeLong(this.bannerUrlId);
        // writeTypedList records a null list as a marker, so a null latest_users comes back as
        // null, not as an empty list.
        dest.writeTypedList(this.latest_users);
        dest.writeLong(this.user_count);
        dest.writeLong(this.channel_id);
        dest.writeInt(this.status);
        dest.writeInt(this.localType);
        dest.writeInt(this.type);
        dest.writeInt(this.award);
        dest.writeFloat(this.bonus);
        dest.writeLong(this.expire_time);
        // writeParcelable also stores the class name, so reading it back needs a class loader that
        // can find User.
        dest.writeParcelable(this.creator, flags);
        dest.writeInt(this.joined);
        dest.writeLong(this.feed_count);
    }

    /**
     * Reads in the same order and with the same types as writeToParcel.
     */
    protected Subject(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.description = in.readString();
        this.banner_url = in.readString();
        this.space_id = in.readLong();
        this.bannerUrlId = in.readLong();
        this.latest_users = in.createTypedArrayList(User.CREATOR);
        this.user_count = in.readLong();
        this.channel_id = in.readLong();
        this.status = in.readInt();
        this.localType = in.readInt();
        this.type = in.readInt();
        this.award = in.readInt();
        this.bonus = in.readFloat();
        this.expire_time = in.readLong();
        // A null creator written by writeParcelable comes back as null.
        this.creator = in.readParcelable(User.class.getClassLoader());
        this.joined = in.readInt();
        this.feed_count = in.readLong();
    }

    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel source) {
            return new Subject(source);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };

}
