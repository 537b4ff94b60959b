/*
 * Holds one topic's ids, name, image strings and follow flag, and moves it between Android
 * components through a Parcel. writeToParcel and the Parcel constructor form a pair: the
 * constructor reads the same eight values in the same order and types. A field added to one must
 * be added to the other at the same position. The selection flag exists only in memory.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Topic implements Parcelable {
    private long id;
    private long parent_id;
    private String topic_name;
    private String cover_url;
    private String topic_icon;
    private boolean followed;
    private String background;
    private String small_background;

    private boolean selected = false;   // 界面选中状态，不写入Parcel

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getTopic_icon() {
        return topic_icon;
    }

    public void setTopic_icon(String topic_icon) {
        this.topic_icon = topic_icon;
    }

    public boolean isFollowed() {
        return followed;
    }

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public String getSmall_background() {
        return small_background;
    }

    public void setSmall_background(String small_background) {
        this.small_background = small_background;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the Parcel layout, so reading in any other order shifts every
        // later value and mixes types.
        dest.writeLong(this.id);
        dest.writeLong(this.parent_id);
        dest.writeString(this.topic_name);
        dest.writeString(this.cover_url);
        dest.writeString(this.topic_icon);
        // followed goes out as a single byte, 1 for true and 0 for false.
        dest.writeByte(this.followed ? (byte) 1 : (byte) 0);
        dest.writeString(this.background);
        dest.writeString(this.small_background);
    }

    protected Topic(Parcel in) {
        this.id = in.readLong();
        this.parent_id = in.readLong();
        this.topic_name = in.readString();
        this.cover_url = in.readString();
        this.topic_icon = in.readString();
        // Any nonzero byte reads back as true, which matches the 1 written for true.
        this.followed = in.readByte() != 0;
        this.background = in.readString();
        this.small_background = in.readString();
    }

    /**
     * Android uses this creator to rebuild Topic objects and arrays from a Parcel; a rebuilt Topic
     * has selected false from its field initializer.
     */
    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        @Override
        public Topic createFromParcel(Parcel source) {
            return new Topic(source);
        }

        @Override
        public Topic[] newArray(int size) {
            return new Topic[size];
        }
    };
}
