/*
 * Holds three string settings and moves them between Android components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class UserSetting implements Parcelable {
    /**
     * Android uses this to rebuild instances and arrays when reading from a Parcel.
     */
    public static final Creator<UserSetting> CREATOR = new Creator<UserSetting>() {
        @Override
        public UserSetting createFromParcel(Parcel in) {
            return new UserSetting(in);
        }

        @Override
        public UserSetting[] newArray(int size) {
            return new UserSetting[size];
        }
    };
    private String feed_notify;
    private String show_online;
    private String nick_name;

    /**
     * The read order must match the write order in writeToParcel (feed_notify, show_online,
     * nick_name), or values land in the wrong fields.
     */
    protected UserSetting(Parcel in) {
        this.feed_notify = in.readString();
        this.show_online = in.readString();
        this.nick_name = in.readString();
    }


    public void setFeed_notify(String feed_notify) {
        this.feed_notify = feed_notify;
    }

    public String getFeed_notify() {
        return feed_notify;
    }


    public void setShow_online(String show_online) {
        this.show_online = show_online;
    }

    public String getShow_online() {
        return show_online;
    }


    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getNick_name() {
        return nick_name;
    }


    /**
     * Returns 0 because the object holds only strings, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.feed_notify);
        dest.writeString(this.show_online);
        dest.writeString(this.nick_name);
    }
}
