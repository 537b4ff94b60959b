/*
 * Mutable carrier of five values (type, id, cover, content, subtype) that Android can flatten into
 * a Parcel and rebuild, so it can travel inside Intents or Bundles. writeToParcel writes the
 * fields in one fixed order, and the Parcel constructor, which CREATOR calls, reads them back in
 * that same order.
 */
package com.veltetro.profilemail.ui.im.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ImFeedMessage implements Parcelable {

    private int type;
    private long id;
    private String cover;
    private String content;
    private int subtype;

    public String getContent() {
        return content;
    }

    public String getCover() {
        return cover;
    }

    public long getId() {
        return id;
    }

    public int getSubtype() {
        return subtype;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields are written as int, long, String, String, int. The Parcel constructor must read them
     * in exactly this order, or every field after the first mismatch gets the wrong bytes. Null
     * cover or content strings come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.type);
        dest.writeLong(this.id);
        dest.writeString(this.cover);
        dest.writeString(this.content);
        dest.writeInt(this.subtype);
    }

    public ImFeedMessage() {
    }

    protected ImFeedMessage(Parcel in) {
        this.type = in.readInt();
        this.id = in.readLong();
        this.cover = in.readString();
        this.content = in.readString();
        this.subtype = in.readInt();
    }

    /**
     * Android finds this static field by name and uses it to rebuild single instances and arrays
     * when unparceling.
     */
    public static final Creator<ImFeedMessage> CREATOR = new Creator<ImFeedMessage>() {
        @Override
        public ImFeedMessage createFromParcel(Parcel source) {
            return new ImFeedMessage(source);
        }

        @Override
        public ImFeedMessage[] newArray(int size) {
            return new ImFeedMessage[size];
        }
    };
}
