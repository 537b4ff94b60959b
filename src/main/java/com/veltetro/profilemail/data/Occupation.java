package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An occupation on the profile; one the user typed in has no server id (0).
 */
public class Occupation implements Parcelable {

    private long id;
    private String name;

    public Occupation() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The same occupation is the same id (the editor finds the saved one in the server's list); hashCode follows. */
    @Override
    public boolean equals(Object o) {
        return o instanceof Occupation && id == ((Occupation) o).id;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }

    protected Occupation(Parcel in) {
        id = in.readLong();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Occupation> CREATOR = new Creator<Occupation>() {
        @Override
        public Occupation createFromParcel(Parcel in) {
            return new Occupation(in);
        }

        @Override
        public Occupation[] newArray(int size) {
            return new Occupation[size];
        }
    };
}
