/*
 * Holds one snap's data as a mutable model that extends DBDataModel and can be passed through an
 * Android Parcel. The Parcel constructor and writeToParcel handle the same fields in the same
 * order, so the two must change together; a field added to one but not the other shifts every
 * later read. A replied snap is nested as another Snap, so parceling recurses down the reply
 * chain. updateData copies most fields from another instance in place, and the remaining members
 * are plain getters and setters over the fields.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Only the fields declared here go into the Parcel; writeToParcel does not call into DBDataModel,
 * so nothing held there is parceled.
 */
public class Snap extends DBDataModel implements Parcelable {

    private long id;
    private long ownerId;//snap创建者id;
    private String play_url;
    private String cover_url;
    private long cover_id;
    private int unread;

    private long chatbox_id;

    private long create_time;
    private long prev_snap_id;
    /**
     * Reached through two accessor pairs, getIsRecording/setIsRecording and
     * isRecording/setRecording, which read and write this same field.
     */
    private boolean isRecording;

    private String owner_head;
    private String owner_name;
    private int type;
    private String text_content;
    private String img_original_url;
    private long img_id;
    private int img_width;
    private int img_height;

    private long party_id;
    private String party_users_head;
    private String party_subject;
    private String party_key;

    private int snap_send_status;
    private long local_id;

    private int voice_duration;
    private String voice_url;

    /**
     * May be null; writeTypedList marks a null list so that createTypedArrayList reads it back as
     * null.
     */
    private List<ImageInfo> multi_images;

    private long replied_snap_id;

    /**
     * The snap being replied to, stored as a full Snap; it is parceled recursively, so each level
     * of a reply chain adds a whole Snap to the Parcel.
     */
    private Snap replied_snap;

    private int status;

    /**
     * Written with writeParcelable, so RedPacket, like Location below, must be Parcelable; a null
     * value round-trips as null.
     */
    private RedPacket red_packet;

    private Location location;

    private String json_content;

    private long space_id;
    private long channel_id;
    private int highest_role_type;

    /**
     * isBlankTitle, dayDescStr and yearDescStr go through the Parcel but are not set by the
     * all-fields constructor or by updateData.
     */
    private boolean isBlankTitle = false;
    private String dayDescStr;
    private String yearDescStr;

    /**
     * video_id and voice_id are parceled but, like the fields above, are not set by the all-fields
     * constructor or by updateData.
     */
    private long video_id;
    private long voice_id;


    /**
     * The only nullable numeric field, so the Parcel stores a presence byte before its value; it
     * starts at 0 rather than null.
     */
    private Long is_draft = 0L;     // 标识是否是草稿


    /**
     * Reads fields in exactly the order writeToParcel writes them; a Parcel carries no field
     * names, so any reordering assigns values to the wrong fields.
     */
    protected Snap(Parcel in) {
        id = in.readLong();
        ownerId = in.readLong();
        play_url = in.readString();
        cover_url = in.readString();
        cover_id = in.readLong();
        unread = in.readInt();
        chatbox_id = in.readLong();
        create_time = in.readLong();
        prev_snap_id = in.readLong();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        isRecording = in.readByte() != 0;
        owner_head = in.readString();
        owner_name = in.readString();
        type = in.readInt();
        text_content = in.readString();
        img_original_url = in.readString();
        img_id = in.readLong();
        img_width = in.readInt();
        img_height = in.readInt();

        party_id = in.readLong();
        party_users_head = in.readString();
        party_subject = in.readString();
        party_key = in.readString();

        snap_send_status = in.readInt();
        local_id = in.readLong();
        voice_duration = in.readInt();
        // Rebuilds each element with ImageInfo.CREATOR.
        multi_images = in.createTypedArrayList(ImageInfo.CREATOR);
        replied_snap_id = in.readLong();
        // The Snap class loader lets the nested snap's class be found, and rebuilding it calls
        // back into this constructor through CREATOR for each level of the chain.
        replied_snap = in.readParcelable(Snap.class.getClassLoader());
        status = in.readInt();
        red_packet = in.readParcelable(RedPacket.class.getClassLoader());
        location = in.readParcelable(Location.class.getClassLoader());
        voice_url = in.readString();
        json_content = in.readString();
        space_id = in.readLong();
        channel_id = in.readLong();
        isBlankTitle = in.readByte() != 0;
        dayDescStr = in.readString();
        yearDescStr = in.readString();
        video_id = in.readLong();
        voice_id = in.readLong();
        highest_role_type = in.readInt();
        // A flag byte of 0 means is_draft was null and no long follows; otherwise the long value
        // comes next.
        if (in.readByte() == 0) {
            is_draft = null;
        } else {
            is_draft = in.readLong();
        }
    }

    /**
     * Writes every parceled field in the fixed order the Parcel constructor reads, passing flags
     * unchanged to nested Parcelables.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(ownerId);
        dest.writeString(play_url);
        dest.writeString(cover_url);
        dest.writeLong(cover_id);
        dest.writeInt(unread);
        dest.writeLong(chatbox_id);
        dest.writeLong(create_time);
        dest.writeLong(prev_snap_id);
        dest.writeByte((byte) (isRecording ? 1 : 0));
        dest.writeString(owner_head);
        dest.writeString(owner_name);
        dest.writeInt(type);
        dest.writeString(text_content);
        dest.writeString(img_original_url);
        dest.writeLong(img_id);
        dest.writeInt(img_width);
        dest.writeInt(img_height);

        dest.writeLong(party_id);
        dest.writeString(party_users_head);
        dest.writeString(party_subject);
        dest.writeString(party_key);

        dest.writeInt(snap_send_status);
        dest.writeLong(local_id);
        dest.writeInt(voice_duration);
        dest.writeTypedList(multi_images);
        dest.writeLong(replied_snap_id);
        // The nested snap writes itself with this same method, so the reply chain is written
        // depth-first.
        dest.writeParcelable(replied_snap, flags);
        dest.writeInt(status);
        dest.writeParcelable(red_packet, flags);
        dest.writeParcelable(location, flags);
        dest.writeString(voice_url);
        dest.writeString(json_content);
        dest.writeLong(space_id);
        dest.writeLong(channel_id);

        dest.writeByte((byte) (isBlankTitle ? 1 : 0));
        dest.writeString(dayDescStr);
        dest.writeString(yearDescStr);
        dest.writeLong(video_id);
        dest.writeLong(voice_id);
        dest.writeInt(highest_role_type);
        // Example: is_draft 1 is written as byte 1 then long 1 and reads back as 1; null is
        // written as byte 0 alone and reads back as null.
        if (is_draft == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(is_draft);
        }
    }

    /**
     * Returns 0, flagging no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Parcel to rebuild Snaps, including the nested replied_snap read in the Parcel
     * constructor; newArray returns an array of nulls.
     */
    public static final Creator<Snap> CREATOR = new Creator<Snap>() {
        @Override
        public Snap createFromParcel(Parcel in) {
            return new Snap(in);
        }

        @Override
        public Snap[] newArray(int size) {
            return new Snap[size];
        }
    };

    /**
     * Sets every field except isBlankTitle, dayDescStr, yearDescStr, video_id and voice_id, which
     * keep their defaults of false, null and 0; is_draft may be passed as null.
     */
    public Snap(long id, long ownerId, String play_url, String cover_url, long cover_id, int unread, long chatbox_id,
                long create_time, long prev_snap_id, boolean isRecording, String owner_head, String owner_name, int type,
                String text_content, String img_original_url, long img_id, int img_width, int img_height, long party_id,
                String party_users_head, String party_subject, String party_key, int snap_send_status, long local_id,
                int voice_duration, List<ImageInfo> multi_images, long replied_snap_id, Snap replied_snap, int status,
                RedPacket red_packet, Location location, String voice_url, String json_content, long space_id,
                long channel_id, int highest_role_type, Long is_draft) {
        this.id = id;
        this.ownerId = ownerId;
        this.play_url = play_url;
        this.cover_url = cover_url;
        this.cover_id = cover_id;
        this.unread = unread;
        this.chatbox_id = chatbox_id;
        this.create_time = create_time;
        this.prev_snap_id = prev_snap_id;
        this.isRecording = isRecording;
        this.owner_head = owner_head;
        this.owner_name = owner_name;
        this.type = type;
        this.text_content = text_content;
        this.img_original_url = img_original_url;
        this.img_id = img_id;
        this.img_width = img_width;
        this.img_height = img_height;
        this.party_id = party_id;
        this.party_users_head = party_users_head;
        this.party_subject = party_subject;
        this.party_key = party_key;
        this.snap_send_status = snap_send_status;
        this.local_id = local_id;
        this.voice_duration = voice_duration;
        this.multi_images = multi_images;
        this.replied_snap_id = replied_snap_id;
        this.replied_snap = replied_snap;
        this.status = status;
        this.red_packet = red_packet;
        this.location = location;
        this.voice_url = voice_url;
        this.json_content = json_content;
        this.space_id = space_id;
        this.channel_id = channel_id;
        this.highest_role_type = highest_role_type;
        this.is_draft = is_draft;
    }

    /**
     * Leaves every field at its default, with is_draft at 0; Gson in SnapRepliedSnapConverter
     * builds snaps through this constructor before filling fields from JSON.
     */
    public Snap() {
    }

    /**
     * Overwrites this snap in place with the values from databaseSnap and shares its list, nested
     * snap and red packet references rather than copying them. location, video_id, voice_id,
     * isBlankTitle, dayDescStr, yearDescStr and is_draft keep their current values. A null
     * argument throws NullPointerException at the first getter call.
     */
    public void updateData(Snap databaseSnap) {
        id = databaseSnap.getId();
        ownerId = databaseSnap.getOwnerId();
        play_url = databaseSnap.getPlay_url();
        cover_url = databaseSnap.getCover_url();
        cover_id = databaseSnap.getCover_id();
        unread = databaseSnap.getUnread();
        chatbox_id = databaseSnap.getChatbox_id();
        create_time = databaseSnap.getCreate_time();
        prev_snap_id = databaseSnap.getPrev_snap_id();
        isRecording = databaseSnap.isRecording();
        owner_head = databaseSnap.getOwner_head();
        owner_name = databaseSnap.getOwner_name();
        type = databaseSnap.getType();
        text_content = databaseSnap.getText_content();
        img_original_url = databaseSnap.getImg_original_url();
        img_id = databaseSnap.getImg_id();
        img_width = databaseSnap.getImg_width();
        img_height = databaseSnap.getImg_height();
        party_id = databaseSnap.getParty_id();
        party_users_head = databaseSnap.getParty_users_head();
        party_subject = databaseSnap.getParty_subject();
        party_key = databaseSnap.getParty_key();
        snap_send_status = databaseSnap.getSnap_send_status();
        local_id = databaseSnap.getLocal_id();
        voice_duration = databaseSnap.getVoice_duration();
        voice_url = databaseSnap.getVoice_url();
        json_content = databaseSnap.getJson_content();
        space_id = databaseSnap.getSpace_id();
        channel_id = databaseSnap.getChannel_id();
        multi_images = databaseSnap.getMulti_images();
        replied_snap_id = databaseSnap.getReplied_snap_id();
        replied_snap = databaseSnap.getReplied_snap();
        status = databaseSnap.getStatus();
        highest_role_type = databaseSnap.getHighest_role_type();
        red_packet = databaseSnap.getRed_packet();
    }


    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getOwnerId() {
        return this.ownerId;
    }

    public void setOwnerId(long ownerId) {
        this.ownerId = ownerId;
    }

    public String getPlay_url() {
        return this.play_url;
    }

    public void setPlay_url(String play_url) {
        this.play_url = play_url;
    }

    public String getCover_url() {
        return this.cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public long getCover_id() {
        return this.cover_id;
    }

    public void setCover_id(long cover_id) {
        this.cover_id = cover_id;
    }

    public int getUnread() {
        return this.unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public long getChatbox_id() {
        return this.chatbox_id;
    }

    public void setChatbox_id(long chatbox_id) {
        this.chatbox_id = chatbox_id;
    }

    public long getCreate_time() {
        return this.create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getPrev_snap_id() {
        return this.prev_snap_id;
    }

    public void setPrev_snap_id(long prev_snap_id) {
        this.prev_snap_id = prev_snap_id;
    }

    public boolean getIsRecording() {
        return this.isRecording;
    }

    public void setIsRecording(boolean isRecording) {
        this.isRecording = isRecording;
    }

    public String getOwner_head() {
        return owner_head;
    }

    public void setOwner_head(String owner_head) {
        this.owner_head = owner_head;
    }

    public String getOwner_name() {
        return owner_name;
    }

    public void setOwner_name(String owner_name) {
        this.owner_name = owner_name;
    }

    public int getType() {
        return this.type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText_content() {
        return this.text_content;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    public String getImg_original_url() {
        return this.img_original_url;
    }

    public void setImg_original_url(String img_original_url) {
        this.img_original_url = img_original_url;
    }

    public long getImg_id() {
        return this.img_id;
    }

    public void setImg_id(long img_id) {
        this.img_id = img_id;
    }

    public int getImg_width() {
        return this.img_width;
    }

    public void setImg_width(int img_width) {
        this.img_width = img_width;
    }

    public int getImg_height() {
        return this.img_height;
    }

    public void setImg_height(int img_height) {
        this.img_height = img_height;
    }

    public long getParty_id() {
        return this.party_id;
    }

    public void setParty_id(long party_id) {
        this.party_id = party_id;
    }

    public String getParty_users_head() {
        return this.party_users_head;
    }

    public void setParty_users_head(String party_users_head) {
        this.party_users_head = party_users_head;
    }

    public String getParty_subject() {
        return this.party_subject;
    }

    public void setParty_subject(String party_subject) {
        this.party_subject = party_subject;
    }

    public String getParty_key() {
        return this.party_key;
    }

    public void setParty_key(String party_key) {
        this.party_key = party_key;
    }

    public int getSnap_send_status() {
        return this.snap_send_status;
    }

    public void setSnap_send_status(int snap_send_status) {
        this.snap_send_status = snap_send_status;
    }

    public long getLocal_id() {
        return this.local_id;
    }

    public void setLocal_id(long local_id) {
        this.local_id = local_id;
    }

    public int getVoice_duration() {
        return this.voice_duration;
    }

    public void setVoice_duration(int voice_duration) {
        this.voice_duration = voice_duration;
    }

    /**
     * Alternate accessor for the same field as getIsRecording; updateData reads through this one.
     */
    public boolean isRecording() {
        return this.isRecording;
    }

    public void setRecording(boolean recording) {
        this.isRecording = recording;
    }

    public long getVideo_id() {
        return this.video_id;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    public long getVoice_id() {
        return this.voice_id;
    }

    public void setVoice_id(long voice_id) {
        this.voice_id = voice_id;
    }

    /**
     * Returns the stored list itself, so changes made by the caller alter this snap's images.
     */
    public List<ImageInfo> getMulti_images() {
        return this.multi_images;
    }

    public void setMulti_images(List<ImageInfo> multi_images) {
        this.multi_images = multi_images;
    }

    public long getReplied_snap_id() {
        return this.replied_snap_id;
    }

    public void setReplied_snap_id(long replied_snap_id) {
        this.replied_snap_id = replied_snap_id;
    }

    public Snap getReplied_snap() {
        return this.replied_snap;
    }

    public void setReplied_snap(Snap replied_snap) {
        this.replied_snap = replied_snap;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public RedPacket getRed_packet() {
        return red_packet;
    }

    public void setRed_packet(RedPacket red_packet) {
        this.red_packet = red_packet;
    }


    public Location getLocation() {
        return this.location;
    }


    public void setLocation(Location location) {
        this.location = location;
    }


    public String getVoice_url() {
        return this.voice_url;
    }


    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public String getJson_content() {
        return this.json_content;
    }

    public void setJson_content(String json_content) {
        this.json_content = json_content;
    }

    public long getChannel_id() {
        return this.channel_id;
    }

    public void setChannel_id(long channel_id) {
        this.channel_id = channel_id;
    }

    public long getSpace_id() {
        return this.space_id;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    public String getDayDescStr() {
        return this.dayDescStr;
    }

    public void setDayDescStr(String dayDescStr) {
        this.dayDescStr = dayDescStr;
    }

    public String getYearDescStr() {
        return this.yearDescStr;
    }

    public void setYearDescStr(String yearDescStr) {
        this.yearDescStr = yearDescStr;
    }

    public boolean isBlankTitle() {
        return this.isBlankTitle;
    }

    public void setBlankTitle(boolean blankTitle) {
        isBlankTitle = blankTitle;
    }

    public int getHighest_role_type() {
        return this.highest_role_type;
    }

    public void setHighest_role_type(int highest_role_type) {
        this.highest_role_type = highest_role_type;
    }

    /**
     * May return null when null was set or parceled, so unboxing it to a long without a check
     * throws NullPointerException.
     */
    public Long getIs_draft() {
        return this.is_draft;
    }

    public void setIs_draft(Long is_draft) {
        this.is_draft = is_draft;
    }
}
