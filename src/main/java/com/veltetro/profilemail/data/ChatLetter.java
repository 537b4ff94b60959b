/*
 * Holds one chat conversation as a Parcelable: its id, the latest message with its sender and
 * time, the other user and an attached Letter. The only constructor reads from a Parcel, so
 * instances are built through CREATOR. Display-name change events are passed on to the nested
 * User.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.profilemail.data.event.DisplayNameChange;

public class ChatLetter implements Parcelable {
    private long chat_id;
    private long latest_msg_uid;
    private long latest_msg_time;
    private String latest_msg;

    private User target_user;

    private Letter letter;

    /**
     * Reads the fields in the exact order writeToParcel writes them. The nested User and Letter
     * are read with their own class loaders so Android can find their CREATOR fields.
     */
    protected ChatLetter(Parcel in) {
        chat_id = in.readLong();
        latest_msg_uid = in.readLong();
        latest_msg_time = in.readLong();
        latest_msg = in.readString();
        target_user = in.readParcelable(User.class.getClassLoader());
        letter = in.readParcelable(Letter.class.getClassLoader());
    }

    public static final Creator<ChatLetter> CREATOR = new Creator<ChatLetter>() {
        @Override
        public ChatLetter createFromParcel(Parcel in) {
            return new ChatLetter(in);
        }

        @Override
        public ChatLetter[] newArray(int size) {
            return new ChatLetter[size];
        }
    };

    public long getChat_id() {
        return chat_id;
    }

    public String getLatest_msg() {
        return latest_msg;
    }

    public long getLatest_msg_time() {
        return latest_msg_time;
    }

    public long getLatest_msg_uid() {
        return latest_msg_uid;
    }

    public Letter getLetter() {
        return letter;
    }

    public User getTarget_user() {
        return target_user;
    }

    public void setChat_id(long chat_id) {
        this.chat_id = chat_id;
    }

    public void setLatest_msg(String latest_msg) {
        this.latest_msg = latest_msg;
    }

    public void setLatest_msg_time(long latest_msg_time) {
        this.latest_msg_time = latest_msg_time;
    }

    public void setLatest_msg_uid(long latest_msg_uid) {
        this.latest_msg_uid = latest_msg_uid;
    }

    public void setLetter(Letter letter) {
        this.letter = letter;
    }

    public void setTarget_user(User target_user) {
        this.target_user = target_user;
    }

    /**
     * Returns false when there is no target user. Otherwise it returns whatever the User reports
     * for the event's uid and new name, and callers can use that to decide whether to redraw the
     * conversation row.
     */
    public boolean updateDisplayNameChange(DisplayNameChange event) {
        if(target_user == null) {
            return false;
        }
        return target_user.updateDisplayNameChange(event.uid, event.newDisplayName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(chat_id);
        dest.writeLong(latest_msg_uid);
        dest.writeLong(latest_msg_time);
        dest.writeString(latest_msg);
        dest.writeParcelable(target_user, flags);
        dest.writeParcelable(letter, flags);
    }
}
