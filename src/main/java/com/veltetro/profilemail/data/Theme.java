/*
 * Holds a theme or label as the server sends it and also stands for client-built tab entries:
 * label entries, an "add" placeholder, and recommend and follow entries with fixed ids and local
 * drawables. Display helpers build "# "-prefixed names, highlighted matches, tab titles and capped
 * or kilo-formatted counts from the stored fields. equals and hashCode use only id, so client
 * entries that share an id count as equal. Parcelling carries nine values; every other field is
 * back at its default after a round trip.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.base.BaseApplication;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CommonUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Theme implements Parcelable {

    /**
     * Values for localType; LOCAL_ID_* below are fixed ids that the recommend and follow factories
     * assign.
     */
    public static final int LOCAL_TYPE_THEME = 0;
    public static final int LOCAL_TYPE_LABEL = 1;
    public static final int LOCAL_TYPE_ADD = 2;

    public static final int LOCAL_ID_LATEST = 0;
    public static final int LOCAL_ID_RECOMMEND = 1;
    public static final int LOCAL_ID_FOLLOW = 2;

    private long id;
    private String name;
    private String description;
    private String banner_path;
    private long bannerId;
    private List<User> latest_users;
    private long user_count;
    private int status;
    private User creator;
    private long create_time;
    private long update_time;
    private long amount;
    private int joined;
    private int type;
    private long theme_id;
    private long feed_count;
    private String backGroundUrl;
    private String img_path_color;
    private String img_path_white;
    private Feed feed;
    private String icon_path;
    private String creator_avatar_url;
    private long creator_id;
    private String creator_name;

    /**
     * Android resource ids; 0 means none. Only the recommend and follow factories set them, and
     * they are not parcelled.
     */
    private int localIconDrawable;
    private int localBgDrawable;

    private int localType = LOCAL_TYPE_THEME;

    /**
     * id stays 0, the same value as LOCAL_ID_LATEST, so under equals a label entry matches any
     * theme whose id is 0.
     */
    public static Theme obtainLocalLabelTheme(String name) {
        Theme theme = new Theme();
        theme.name = name;
        theme.localType = LOCAL_TYPE_LABEL;
        return theme;
    }

    /**
     * localType stays LOCAL_TYPE_THEME; the entry differs from server themes by its id of 1 and
     * its local drawables. The name is read from resources at call time, in the language active
     * then.
     */
    public static Theme obtainLocalRecomendTheme() {
        Theme theme = new Theme();
        theme.id = LOCAL_ID_RECOMMEND;
        theme.name = BaseApplication.getInstance().getString(R.string.recommend);
        theme.localIconDrawable = R.drawable.ic_theme_recomend;
        theme.localBgDrawable = R.drawable.bg_theme_recommend;
        return theme;
    }

    public static Theme obtainLocalFollowTheme() {
        Theme theme = new Theme();
        theme.id = LOCAL_ID_FOLLOW;
        theme.name = BaseApplication.getInstance().getString(R.string.follow);
        theme.localIconDrawable = R.drawable.ic_theme_focus;
        theme.localBgDrawable = R.drawable.bg_theme_focus;
        return theme;
    }

    /**
     * The placeholder sets only localType; its name stays null and its id stays 0.
     */
    public static Theme obtainLocalLabelAdd() {
        Theme theme = new Theme();
        theme.localType = LOCAL_TYPE_ADD;
        return theme;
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

    public String getBannerPath() {
        return banner_path;
    }

    public long getBannerId() {
        return bannerId;
    }

    public long getUser_count() {
        return user_count;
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

    public long getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }

    public long getTheme_id() {
        return theme_id;
    }

    public long getFeed_count() {
        return feed_count;
    }

    public String getBackGroundUrl() {
        return backGroundUrl;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public String getImg_path_color() {
        return img_path_color;
    }

    public String getImg_path_white() {
        return img_path_white;
    }

    public Feed getFeed() {
        return feed;
    }

    public String getCreator_name() {
        return creator_name;
    }

    public String getCreator_avatar_url() {
        return creator_avatar_url;
    }

    public long getCreator_id() {
        return creator_id;
    }

    public int getLocalIconDrawable() {
        return localIconDrawable;
    }

    public int getLocalBgDrawable() {
        return localBgDrawable;
    }

    public int getLocalType() {
        return localType;
    }

    public List<User> getLatest_users() {
        return latest_users;
    }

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

    public void setBannerPath(String banner_path) {
        this.banner_path = banner_path;
    }

    public void setBannerId(long bannerId) {
        this.bannerId = bannerId;
    }

    public void setUser_count(long user_count) {
        this.user_count = user_count;
    }

    public void setBackGroundUrl(String backGroundUrl) {
        this.backGroundUrl = backGroundUrl;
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

    public void setType(int type) {
        this.type = type;
    }

    public void setCreator_name(String creator_name) {
        this.creator_name = creator_name;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }


    public boolean isMine() {
        return creator != null && creator.getUid() == CCApplication.getApp().getUid();
    }

    public boolean isReportDeleted() {
        return status < 0;
    }

    public boolean isTag() {
        return type == 2;
    }

    public String getDisplayName() {
        return "# " + name;
    }

    public String getRichName(String tag) {
        return "# " + name.replace(tag, CommonUtils.toFontColorHtml(tag, R.color.EFB118));
    }

    /**
     * Joins name and amount with a space: name "Art" with amount 12 gives "Art 12".
     */
    public String getProfileTabName() {
        return name + " " + amount;
    }

    /**
     * Caps the shown count: 100 gives "99+", 99 gives "99", and a negative value is shown as it
     * is.
     */
    public String getFeedCountStr() {
        return feed_count > 99 ? "99+" : feed_count + "";
    }

    /**
     * Adds the count only when it is positive: feed_count 5 gives "Art 5", while 0 gives "Art".
     */
    public String getNameWidthFeedCount() {
        return feed_count > 0 ? (name + " " + feed_count) : name;
    }

    /**
     * Fills the resource string with creator_name, a field kept apart from the creator object, and
     * feed_count shortened by formatCountKilo.
     */
    public String getMemberCountStr() {
        return CCApplication.getApp().getString(R.string.feed_member_count, getCreator_name(), CommonUtils.formatCountKilo(feed_count));
    }

    /**
     * Any negative status gives the deleted label; every other status gives an empty string.
     */
    public String getStatusStr() {
        if (status < 0) {
            return BaseApplication.getInstance().getString(R.string.subject_deleted);
        }
        return "";
    }


    /**
     * c is checked after each add, so up to count avatars come back (at least one when users
     * exist); null users give an empty immutable list.
     */
    public List<String> getLatest_userHeads(int count) {
        // latest_users can be null, which this method treats as having no users.
        if (latest_users != null) {
            List<String> ret = new ArrayList<>();
            int c = 0;
            for (User u : latest_users) {
                ret.add(u.getAvatar_url());
                // c counts the avatars already added, so for example count 3 returns at most the
                // first three users' avatar URLs.
                if (++c >= count) {
                    break;
                }
            }
            return ret;
        }
        return Collections.emptyList();
    }

    /**
     * Identity is id alone: two themes with the same id are equal even if all their other fields
     * differ.
     */
    @Override
    public boolean equals(Object object) {
        if (object != null) {
            if (object instanceof Theme) {
                if (object == this)
                    return true;
                Theme feed = (Theme) object;
                return id == feed.id;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Matches equals: the same id gives the same hash.
        return Long.valueOf(id).hashCode();
    }

    public Theme() {
    }


    public Theme(long id) {
        this.id = id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only these nine values are written. After a round trip, creator, type, joined, feed_count,
     * theme_id, the image paths, feed and the local drawables are back at their defaults, so an
     * unparcelled recommend or follow entry keeps its id and localType but loses its drawables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.banner_path);
        dest.writeLong(this.bannerId);
        dest.writeTypedList(this.latest_users);
        dest.writeLong(this.user_count);
        dest.writeInt(this.status);
        dest.writeInt(this.localType);
    }

    /**
     * Must read back exactly the nine values writeToParcel wrote, in the same order and with the
     * same types.
     */
    protected Theme(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.description = in.readString();
        this.banner_path = in.readString();
        this.bannerId = in.readLong();
        // A null list written by writeTypedList comes back as null.
        this.latest_users = in.createTypedArrayList(User.CREATOR);
        this.user_count = in.readLong();
        this.status = in.readInt();
        this.localType = in.readInt();
    }

    public static final Creator<Theme> CREATOR = new Creator<Theme>() {
        @Override
        public Theme createFromParcel(Parcel source) {
            return new Theme(source);
        }

        @Override
        public Theme[] newArray(int size) {
            return new Theme[size];
        }
    };

}
