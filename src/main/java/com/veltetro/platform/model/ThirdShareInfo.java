/*
 * Holds one share request's fields and carries them between screens through a Parcel. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, and CREATOR
 * rebuilds instances through that constructor. The transaction value is fixed when an instance is
 * made, from the clock for a new one or from the parcel for a copy, so a parceled copy keeps the
 * value of the one it came from.
 */
package com.veltetro.platform.model;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * What to share and where: the platform (ShareHelper.PLATFORM_*), the kind of message
 * (ShareHelper.TYPE_*; 0 is a web page), its title, description and link, and an image given as
 * a local path or a bitmap. Parcelable so that share screens can take it in an intent.
 */
public class ThirdShareInfo implements Parcelable {

    private int shareType;
    private int platform;
    private String title;
    private String description;
    private String url;
    private String imagePath;
    private Bitmap bitmap;
    private String phone;
    /** Tells one share request from another when the platform answers. */
    private final String transaction;

    public ThirdShareInfo() {
        // Built from the current time in milliseconds after the text "share"; there is no setter,
        // so only the parcel constructor gives it another value.
        transaction = "share" + System.currentTimeMillis();
    }

    /**
     * Reads two ints, four strings, the bitmap, then two strings, the same order writeToParcel
     * uses; adding or moving a field means changing both places alike.
     */
    protected ThirdShareInfo(Parcel in) {
        shareType = in.readInt();
        platform = in.readInt();
        title = in.readString();
        description = in.readString();
        url = in.readString();
        imagePath = in.readString();
        // A null bitmap written by writeParcelable comes back as null here.
        bitmap = in.readParcelable(Bitmap.class.getClassLoader());
        phone = in.readString();
        transaction = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(shareType);
        dest.writeInt(platform);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(url);
        dest.writeString(imagePath);
        // The bitmap's pixels travel inside the parcel with the other fields, so a large image
        // makes a large parcel.
        dest.writeParcelable(bitmap, flags);
        dest.writeString(phone);
        dest.writeString(transaction);
    }

    @Override
    public int describeContents() {
        // No file descriptors are among the contents, so no special flags are reported.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild instances from a parcel; newArray serves
     * typed arrays of them.
     */
    public static final Creator<ThirdShareInfo> CREATOR = new Creator<ThirdShareInfo>() {
        @Override
        public ThirdShareInfo createFromParcel(Parcel in) {
            return new ThirdShareInfo(in);
        }

        @Override
        public ThirdShareInfo[] newArray(int size) {
            return new ThirdShareInfo[size];
        }
    };

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public String getPhone() {
        // Phone has no setter, so it is null unless the instance was rebuilt from a parcel that
        // carried one.
        return phone;
    }

    public String getTransaction() {
        return transaction;
    }
}
