/*
 * Holds a place shared in chat as a Parcelable, so it can be written into a Parcel and rebuilt
 * from one. The Parcel constructor reads name, address, latitude and longitude in exactly the
 * order writeToParcel writes them, and CREATOR is the static hook Android uses to rebuild
 * instances and arrays.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place shared in chat: its name, street address and coordinates.
 */
public class Location implements Parcelable {

    private String name;
    private String address;
    private double latitude;
    private double longitude;

    /**
     * Leaves name and address null and both coordinates 0.0; Parcel.writeString and readString
     * carry null through unchanged.
     */
    public Location() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /**
     * Reads must match writeToParcel field for field: a field added in one place but not the other
     * shifts every later read onto the wrong bytes.
     */
    protected Location(Parcel in) {
        name = in.readString();
        address = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(address);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
    }

    /**
     * 0 because the contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };
}
