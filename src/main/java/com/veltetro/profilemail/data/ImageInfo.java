/*
 * Holds one image's numeric id, URL and pixel width and height, and lets it travel between Android
 * components as a Parcelable. Equality and hashing look at the id when it is positive, otherwise
 * at the URL, and only as a last resort at object identity. The Parcel is written and read in a
 * fixed order: long id, string URL, int width, int height. CREATOR rebuilds each instance through
 * the protected Parcel constructor.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageInfo implements Parcelable {
    private long id;
    private String img_url;
    private int width;
    private int height;

    /**
     * The id stays 0 here, so equals and hashCode identify this image by its URL alone.
     */
    public ImageInfo(String imageUrl) {
        img_url = imageUrl;
    }

    public ImageInfo(long imgId, String imageUrl) {
        id = imgId;
        img_url = imageUrl;
    }

    public ImageInfo() {
    }

    @Override
    public boolean equals(Object object) {
        // Null or any object that is not an ImageInfo is never equal.
        if (object == null || !(object instanceof ImageInfo))
            return false;

        if (object == this)
            return true;

        // A positive id decides equality alone, so two images with the same id but different URLs
        // are equal; when both ids are zero or below the comparison falls back to the URL.
        if (id > 0 || ((ImageInfo) object).id > 0) {
            return id == ((ImageInfo) object).id;
        }

        // With a null URL this falls back to Object identity, and the identity check above has
        // already handled the same instance, so such an image equals nothing else; for example,
        // two images with id 0 and URL "a" are equal.
        return img_url == null ? super.equals(object) : img_url.equals(((ImageInfo) object).img_url);
    }

    @Override
    public int hashCode() {
        // Hashing on the id whenever it is positive matches the id-only branch of equals, so for
        // example two images with id 5 and different URLs hash alike.
        if (id > 0)
            return Long.valueOf(id).hashCode();

        return img_url == null ? super.hashCode() : img_url.hashCode();
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImg_url(String img_url) {
        this.img_url = img_url;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.img_url);
        dest.writeInt(this.width);
        dest.writeInt(this.height);
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them, or every later field is
     * read from the wrong bytes.
     */
    protected ImageInfo(Parcel in) {
        this.id = in.readLong();
        this.img_url = in.readString();
        this.width = in.readInt();
        this.height = in.readInt();
    }

    public static final Parcelable.Creator<ImageInfo> CREATOR = new Parcelable.Creator<ImageInfo>() {
        @Override
        public ImageInfo createFromParcel(Parcel source) {
            return new ImageInfo(source);
        }

        @Override
        public ImageInfo[] newArray(int size) {
            return new ImageInfo[size];
        }
    };
}
