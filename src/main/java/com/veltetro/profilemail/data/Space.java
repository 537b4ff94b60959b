/*
 * Models a space as one parcelable record: ids, counts, texts, the creator and the current user's
 * membership, roles, channels and some local display state. Android rebuilds it through CREATOR
 * and the Parcel constructor, which must read fields in exactly the order writeToParcel writes
 * them. Channel lookups share the lazily cached feed channel, and permission lookups go through
 * the current user's SpaceMember and its per-channel map. Several helpers read application-wide
 * state (the signed-in uid, stored preferences, string resources), so they need the application
 * instance to exist. Equality and hashing use id alone.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.AppUtils;
import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;
import com.veltetro.profilemail.base.CommonUtils;

import java.util.List;
import java.util.Map;

public class Space implements Parcelable {

    /**
     * Compared against id by isOfficalFeedBack; it is the only id this class special-cases.
     */
    public static final long OFFICIAL_ID = 815879544510611456L;

    private long id;
    private String cover_url;
    private String name;
    private Topic topic;
    private long member_count;
    private long feed_count;
    private long online_count;
    private String description;
    private int is_private;
    private SpaceMember creator;
    private SpaceMember me;
    private List<Role> roles;
    private List<Channel> channels;
    private boolean joined;
    private int status;
    private String background_url;
    /**
     * Kept as an int; isAllowAnonymous treats only the value 1 as true.
     */
    private int allow_anonymous;
    private UserSetting user_setting;
    private List<User> latest_members;
    private long creator_id;

    /**
     * isChecked and feedChanel travel through the parcel; showType does not, so a rebuilt copy has
     * showType 0.
     */
    private boolean isChecked;
    /**
     * Filled by getFeedChanel on its first call; it is not cleared when setChannels replaces the
     * list.
     */
    private Channel feedChanel;
    private int showType;

    private List<SpaceMember> members;
    private String welcome_msg;
    private List<SpaceMember> managers;
    private long create_rank;
    private int manager_count;
    private int position;

    /**
     * Leaves id at 0, so every space built this way is equal to every other id-0 space under
     * equals.
     */
    public Space(int showType) {
        this.showType = showType;
    }

    /**
     * Only id is set, which is enough for equals, hashCode and list lookups; every other field
     * keeps its default.
     */
    public Space(long id){
        this.id = id;
    }

    /**
     * Reads in the exact order of writeToParcel; inserting or moving a field in one without the
     * other shifts every later read. status, showType and create_rank are never read, so they stay
     * at their defaults.
     */
    protected Space(Parcel in) {
        id = in.readLong();
        cover_url = in.readString();
        name = in.readString();
        topic = in.readParcelable(Topic.class.getClassLoader());
        member_count = in.readLong();
        feed_count = in.readLong();
        description = in.readString();
        is_private = in.readInt();
        creator = in.readParcelable(SpaceMember.class.getClassLoader());
        me = in.readParcelable(SpaceMember.class.getClassLoader());
        roles = in.createTypedArrayList(Role.CREATOR);
        channels = in.createTypedArrayList(Channel.CREATOR);
        joined = in.readByte() != 0;
        background_url = in.readString();
        allow_anonymous = in.readInt();
        user_setting = in.readParcelable(UserSetting.class.getClassLoader());
        latest_members = in.createTypedArrayList(User.CREATOR);
        creator_id = in.readLong();
        isChecked = in.readByte() != 0;
        feedChanel = in.readParcelable(Channel.class.getClassLoader());
        online_count = in.readLong();
        welcome_msg = in.readString();
        members = in.createTypedArrayList(SpaceMember.CREATOR);
        managers = in.createTypedArrayList(SpaceMember.CREATOR);
        position = in.readInt();
        manager_count = in.readInt();
    }

    /**
     * Typed lists and parcelables may be null; Parcel writes a null marker that the matching
     * create and read calls turn back into null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(cover_url);
        dest.writeString(name);
        dest.writeParcelable(topic, flags);
        dest.writeLong(member_count);
        dest.writeLong(feed_count);
        dest.writeString(description);
        dest.writeInt(is_private);
        dest.writeParcelable(creator, flags);
        dest.writeParcelable(me, flags);
        dest.writeTypedList(roles);
        dest.writeTypedList(channels);
        dest.writeByte((byte) (joined ? 1 : 0));
        dest.writeString(background_url);
        dest.writeInt(allow_anonymous);
        dest.writeParcelable(user_setting, flags);
        dest.writeTypedList(latest_members);
        dest.writeLong(creator_id);
        dest.writeByte((byte) (isChecked ? 1 : 0));
        dest.writeParcelable(feedChanel, flags);
        dest.writeLong(online_count);
        dest.writeString(welcome_msg);
        dest.writeTypedList(members);
        dest.writeTypedList(managers);
        dest.writeInt(position);
        dest.writeInt(manager_count);
    }

    /**
     * 0 because no file descriptors are flattened into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by its name when rebuilding a Space from a parcel.
     */
    public static final Creator<Space> CREATOR = new Creator<Space>() {
        @Override
        public Space createFromParcel(Parcel in) {
            return new Space(in);
        }

        @Override
        public Space[] newArray(int size) {
            return new Space[size];
        }
    };

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    public void setMember_count(long member_count) {
        this.member_count = member_count;
    }

    public void setFeed_count(long feed_count) {
        this.feed_count = feed_count;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMe(SpaceMember me) {
        this.me = me;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public long getId() {
        return id;
    }

    /**
     * Never returns null from this branch: a missing topic yields the empty string.
     */
    public String getTopicName(){
        if(topic!=null){
            return AppUtils.nullToEmpty(topic.getTopic_name());
        }else{
            return  "";
        }
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getName() {
        return name;
    }

    public Topic getTopic() {
        return topic;
    }

    public long getMember_count() {
        return member_count;
    }

    public long getFeed_count() {
        return feed_count;
    }

    public String getDescription() {
        return description;
    }

    public int getIs_private() {
        return is_private;
    }

    // The official feedback space always counts as joined.
    public boolean isJoined() {
        return isOfficalFeedBack() || joined;
    }

    public void setJoined(boolean joined) {
        this.joined = joined;
    }

    public int getStatus() {
        return status;
    }

    public SpaceMember getMe() {
        return me;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public String getBackground_url() {
        return background_url;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public List<Channel> getChannels() {
        return channels;
    }

    public void setChannels(List<Channel> channels) {
        this.channels = channels;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public UserSetting getUser_setting() {
        return user_setting;
    }

    public void setUser_setting(UserSetting user_setting) {
        this.user_setting = user_setting;
    }

    public long getCreate_rank() {
        return create_rank;
    }

    public void setCreate_rank(long create_rank) {
        this.create_rank = create_rank;
    }

    public int getAllow_anonymous() {
        return allow_anonymous;
    }

    public void setAllow_anonymous(int allow_anonymous) {
        this.allow_anonymous = allow_anonymous;
    }

    /**
     * Unwraps the creator's User; null when no creator SpaceMember is held, even if creator_id is
     * set.
     */
    public User getCreator() {
        return creator == null ? null : creator.getUser();
    }

    public SpaceMember getCreatorSpaceMember() {
        return creator;
    }

    public void setCreator(SpaceMember creator) {
        this.creator = creator;
    }


    public long getCreator_id() {
        return creator_id;
    }

    public void setCreator_id(long creator_id) {
        this.creator_id = creator_id;
    }

    /**
     * Only 1 enables anonymity; 0, 2 or any other value reads as false.
     */
    public boolean isAllowAnonymous() {
        return allow_anonymous == 1;
    }

    public boolean isOfficalFeedBack() {
        return id == OFFICIAL_ID;
    }

    public long getOnline_count() {
        return online_count;
    }

    public void setOnline_count(long online_count) {
        this.online_count = online_count;
    }

    /**
     * Formats online_count with formatCountKilo and inserts it into the online_count string
     * resource of the running application.
     */
    public String getOnline_countStr() {
        return BaseApplication.getInstance().getString(R.string.online_count, CommonUtils.formatCountKilo(online_count));
    }

    /**
     * Same count, inserted into a different string resource.
     */
    public String getOnline_countStrStory(){
        return BaseApplication.getInstance().getString(R.string.online_count_story, CommonUtils.formatCountKilo(online_count));
    }

    /**
     * Display text only; the raw number stays available from getMember_count.
     */
    public String getDisplayMemberCount() {

        return CommonUtils.formatCountKilo(member_count);
    }

    public String getDisplayPosterCount() {

        return CommonUtils.formatCountKilo(feed_count);
    }

    public List<User> getLatest_members() {
        return latest_members;
    }

    public void setLatest_members(List<User> latest_members) {
        this.latest_members = latest_members;
    }

    /**
     * The channel last opened (openChannel saves its id), while the space still has it; else the
     * feed channel, else the first channel.
     */
    public Channel getCurrentChannel(){
        // A null or empty channel list returns null before any preference is read.
        if (!CommonUtils.isNotEmptyCollection(channels)) {
            return null;
        }
        // The stored id is fetched with the application's default space id as argument, not this
        // space's id, and is matched only against channel ids in this space.
        long lastId = com.veltetro.profilemail.base.AppPrefs.getChooseCurrentSpaceId(CCApplication.getInstance().getDefaultSpaceId());
        for (Channel channel : channels) {
            if (channel.getId() == lastId) {
                return channel;
            }
        }
        // The list was checked non-empty above, so channels.get(0) always exists here.
        return getFeedChanel() != null ? getFeedChanel() : channels.get(0);
    }

    /**
     * Picks the first channel of type 3 and caches it in feedChanel; later calls return the cache
     * without rescanning, so it persists until setFeedChanel replaces it. Returns null when no
     * channel matches.
     */
    public Channel getFeedChanel() {
        if (feedChanel == null) {
            if (CommonUtils.isNotEmptyCollection(channels)) {
                for (Channel channel : channels) {
                    if (channel.getType() == 3) {
                        feedChanel = channel;
                        break;
                    }
                }
            }
        }
        return feedChanel;
    }

    public void setFeedChanel(Channel feedChanel) {
        this.feedChanel = feedChanel;
    }

    /**
     * 0L when there is no feed channel; getFeedChannelPermissionValue then looks up key 0.
     */
    public long getFeedChanelId(){
        return getFeedChanel()!=null? getFeedChanel().getId():0L;
    }

    /**
     * creator takes precedence: when it is present, creator_id is ignored. creator_id counts only
     * when positive, so a null creator with creator_id 0 gives false.
     */
    public boolean isCreator() {
        if (this.creator != null) {
            return this.creator.getUid() == CCApplication.getApp().getUid();
        } else if (this.creator_id > 0) {
            return this.creator_id == CCApplication.getApp().getUid();
        }
        return false;
    }

    /**
     * Linear scan returning the first channel with that id, or null for a null or empty list.
     */
    public Channel getChannel(long id) {
        if (CommonUtils.isNotEmptyCollection(this.channels)) {
            for (Channel ch : channels) {
                if (ch.getId() == id) {
                    return ch;
                }
            }
        }
        return null;
    }

    /**
     * Returns -1 when there is no own membership, no permission map, or no entry for channel_id,
     * and the stored value otherwise. Example: permissions {42→7} gives 7 for 42 and -1 for 43.
     * SpaceMember does not parcel permissions, so after unparcelling every lookup gives -1.
     */
    public long getChannelPermissionValue(long channel_id) {
        SpaceMember spaceMemeber = getMe();
        if (spaceMemeber == null)
            return -1;

        Map<Long, Long> map = spaceMemeber.getPermissions();
        if (map == null)
            return -1;

        // containsKey is checked first so a missing key returns -1 instead of unboxing a null from
        // get.
        if (map.containsKey(channel_id)) {
            return map.get(channel_id);
        }

        return -1;
    }

    public long getFeedChannelPermissionValue() {
        return getChannelPermissionValue(getFeedChanelId());
    }

    public String getWelcome_msg() {
        return welcome_msg;
    }

    public void setWelcome_msg(String welcome_msg) {
        this.welcome_msg = welcome_msg;
    }

    public List<SpaceMember> getMembers() {
        return members;
    }

    public void setMembers(List<SpaceMember> members) {
        this.members = members;
    }

    public List<SpaceMember> getManagers() {
        return managers;
    }

    public void setManagers(List<SpaceMember> managers) {
        this.managers = managers;
    }

    /**
     * First role flagged as the default manager role, or null if roles is null, empty or has none.
     */
    public Role getManagerRole() {
        if (roles != null && !roles.isEmpty()) {
            for (Role role : roles) {
                if (role.isDefaultManagerRole()) {
                    return role;
                }
            }
        }
        return null;
    }

    public int getManager_count() {
        return manager_count;
    }

    public void setManager_count(int manager_count) {
        this.manager_count = manager_count;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Equality is by id only: two instances with the same id but different names or counts are
     * equal. Without the annotation this still overrides Object.equals.
     */
    public boolean equals(Object object) {
        if (object != null) {
            if (object instanceof Space) {
                if (object == this)
                    return true;
                return this.id == ((Space) object).id;
            }
        }
        return false;
    }

    /**
     * Matches equals by hashing id alone; Long.hashCode folds the 64 bits as (int)(id ^ (id >>>
     * 32)).
     */
    @Override
    public int hashCode() {
        return new Long(id).hashCode();
    }
}
