/*
 * Holds a voice clip as a Parcelable so it can be written into a Parcel and rebuilt from one. The
 * Parcel constructor reads id, voice_url and duration in the same order writeToParcel writes them.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A recorded voice clip: its id on the server, its address and its length in seconds.
 */
public class Voice implements Parcelable {

    private long id;
    private String voice_url;
    private int duration;

    /**
     * Leaves id and duration 0 and voice_url null; there is no setter for id.
     */
    public Voice() {
    }

    public long getId() {
        return id;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * The read order must stay the same as in writeToParcel, or later fields are read from the
     * wrong bytes.
     */
    protected Voice(Parcel in) {
        id = in.readLong();
        voice_url = in.readString();
        duration = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(voice_url);
        dest.writeInt(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Voice> CREATOR = new Creator<Voice>() {
        @Override
        public Voice createFromParcel(Parcel in) {
            return new Voice(in);
        }

        @Override
        public Voice[] newArray(int size) {
            return new Voice[size];
        }
    };
}
