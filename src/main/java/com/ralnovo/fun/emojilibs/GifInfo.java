/*
 * Holds one GIF sticker entry (id, image url, size, type) and lets it travel between Android
 * components as a Parcelable. The Parcel constructor reads the fields back in exactly the order
 * writeToParcel writes them, and CREATOR is how Android rebuilds it.
 */
package com.ralnovo.fun.emojilibs;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A GIF sticker as the server lists it. Type 1 is the entry that opens the sticker manager
 * instead of being sent.
 */
public class GifInfo implements Parcelable {

    public long id;
    public String img_url;
    public int width;
    public int height;
    public int type;

    public GifInfo() {
    }

    /**
     * Only type is set; id stays 0, img_url null and the size 0 by 0.
     */
    public GifInfo(int type) {
        this.type = type;
    }

    public GifInfo(long id, String imgUrl) {
        this.id = id;
        this.img_url = imgUrl;
    }

    /**
     * Must read in the same order writeToParcel writes: long, string, int, int, int. A new field
     * has to be added at the same place in both, or every later field is read from the wrong
     * bytes.
     */
    protected GifInfo(Parcel in) {
        id = in.readLong();
        img_url = in.readString();
        width = in.readInt();
        height = in.readInt();
        type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(img_url);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GifInfo> CREATOR = new Creator<GifInfo>() {
        @Override
        public GifInfo createFromParcel(Parcel in) {
            return new GifInfo(in);
        }

        @Override
        public GifInfo[] newArray(int size) {
            return new GifInfo[size];
        }
    };
}
