/*
 * Area trees cross Android component boundaries as Parcels: writeToParcel writes the four fields,
 * the protected constructor reads them back in that order, and CREATOR rebuilds each node, nested
 * children included, so a whole subtree travels in one parcel.
 */
package com.veltetro.http.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * One level of the area tree (country, province, city); a leaf has no children.
 */
public class Area implements Parcelable {

    private long id;
    private String name;
    /** 1 for the top level, one more for each level down. */
    private int level;
    private ArrayList<Area> children;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getLevel() {
        return level;
    }

    public ArrayList<Area> getChildren() {
        return children;
    }

    /**
     * The reads must mirror writeToParcel's order (long, String, int, list); moving one field in
     * only one method shifts every later read.
     */
    protected Area(Parcel in) {
        id = in.readLong();
        name = in.readString();
        level = in.readInt();
        // Each child is rebuilt through CREATOR, recursing to any depth; a null children list
        // written by writeTypedList comes back as null, not empty.
        children = in.createTypedArrayList(CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeInt(level);
        dest.writeTypedList(children);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Area> CREATOR = new Creator<Area>() {
        @Override
        public Area createFromParcel(Parcel in) {
            return new Area(in);
        }

        @Override
        public Area[] newArray(int size) {
            return new Area[size];
        }
    };
}
