/*
 * Parcelable image record whose identity is its path alone, with a null path treated as an empty
 * string. Because of this, two beans with null paths are equal, and hashCode agrees with equals.
 * The parcel constructor reads fields in the order writeToParcel writes them; lastModified is not
 * written, so it comes back as 0.
 */
package me.nereo.multi_image_selector.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.base.util.CommonUtils;

public class MISImageBean implements Parcelable {
    public String path;
    public String displayName;
    public String parentName;
    public long size;
    public boolean selected = false;
    public long lastModified = 0L;
    public boolean checked;
    public String tag = "";
    public long dateAdded;

    public MISImageBean() {
    }

    @Override
    public boolean equals(Object o) {
        if(o != null && o instanceof MISImageBean ) {
            if(o == this) {
                return true;
            }
            // Only paths are compared: beans for "/a.jpg" with different sizes or names are equal,
            // and a null path equals "".
            return CommonUtils.nullToEmpty(path).equals(CommonUtils.nullToEmpty(((MISImageBean) o).path));

        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the same normalized path that equals compares, so equal beans share a hash.
        return CommonUtils.nullToEmpty(path).hashCode();
    }

    @Override
    public String toString() {
        return "ImageBean [parentName=" + parentName + ", size=" + size + ", displayName=" + displayName + ", path=" + path
                + ", isChecked=" + checked + "]";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of writes here fixes the order the Parcel constructor reads them; both must
        // change together.
        dest.writeString(this.parentName);
        dest.writeLong(this.size);
        dest.writeString(this.displayName);
        dest.writeString(this.path);
        dest.writeByte(this.checked ? (byte) 1 : (byte) 0);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
        dest.writeString(this.tag);
        dest.writeLong(this.dateAdded);
    }

    protected MISImageBean(Parcel in) {
        this.parentName = in.readString();
        this.size = in.readLong();
        this.displayName = in.readString();
        this.path = in.readString();
        // Booleans travel as one byte each, and any nonzero byte reads back as true.
        this.checked = in.readByte() != 0;
        this.selected = in.readByte() != 0;
        this.tag = in.readString();
        this.dateAdded = in.readLong();
    }

    public static final Parcelable.Creator<MISImageBean> CREATOR = new Parcelable.Creator<MISImageBean>() {
        @Override
        public MISImageBean createFromParcel(Parcel source) {
            return new MISImageBean(source);
        }

        @Override
        public MISImageBean[] newArray(int size) {
            return new MISImageBean[size];
        }
    };
}
