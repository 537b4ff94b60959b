/*
 * Stores one announcement in a channel of a space: its id, the text, the SpaceMember who published
 * it and a publish time. It is Parcelable, with a getter and setter per field, and CREATOR
 * rebuilds instances from a Parcel.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ChannelAnnouncement implements Parcelable {
    private long id;
    private long space_id;
    private long channel_id;
    private String content;
    private SpaceMember member;
    private long publish_time;

    /**
     * Leaves every field at its default, 0 for numbers and null for objects, until the setters
     * fill it.
     */
    public ChannelAnnouncement() {

    }

    public long getChannel_id() {
        return channel_id;
    }

    public String getContent() {
        return content;
    }

    public long getId() {
        return id;
    }

    public SpaceMember getMember() {
        return member;
    }

    public long getPublish_time() {
        return publish_time;
    }

    public long getSpace_id() {
        return space_id;
    }

    public void setChannel_id(long channel_id) {
        this.channel_id = channel_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMember(SpaceMember member) {
        this.member = member;
    }

    public void setPublish_time(long publish_time) {
        this.publish_time = publish_time;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    /**
     * Channel's readParcelable call uses this CREATOR to rebuild latest_announcement.
     */
    public static final Creator<ChannelAnnouncement> CREATOR = new Creator<ChannelAnnouncement>() {
        @Override
        public ChannelAnnouncement createFromParcel(Parcel in) {
            return new ChannelAnnouncement(in);
        }

        @Override
        public ChannelAnnouncement[] newArray(int size) {
            return new ChannelAnnouncement[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor: three longs, the content string, the
        // member parcelable, then publish_time.
        dest.writeLong(id);
        dest.writeLong(space_id);
        dest.writeLong(channel_id);
        dest.writeString(content);
        // writeParcelable accepts a null member, and readParcelable then returns null.
        dest.writeParcelable(member, flags);
        dest.writeLong(publish_time);
    }

    protected ChannelAnnouncement(Parcel in) {
        id = in.readLong();
        space_id = in.readLong();
        channel_id = in.readLong();
        content = in.readString();
        // Passes SpaceMember's class loader so the nested parcelable can be resolved when it is
        // read back.
        member = in.readParcelable(SpaceMember.class.getClassLoader());
        publish_time = in.readLong();
    }
}
