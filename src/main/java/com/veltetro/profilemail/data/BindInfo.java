/*
 * Carries three int values, qq, wx and wb, with a getter and setter for each. It is Parcelable, so
 * it can be passed between Android components.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class BindInfo implements Parcelable {
    private int qq;
    private int wx;
    private int wb;

    /**
     * Reads the ints in the same order that writeToParcel writes them. Changing one order without
     * the other would swap the values.
     */
    protected BindInfo(Parcel in) {
        qq = in.readInt();
        wx = in.readInt();
        wb = in.readInt();
    }

    public int getQq() {
        return qq;
    }

    public int getWb() {
        return wb;
    }

    public int getWx() {
        return wx;
    }

    public void setQq(int qq) {
        this.qq = qq;
    }

    public void setWb(int wb) {
        this.wb = wb;
    }

    public void setWx(int wx) {
        this.wx = wx;
    }


    /**
     * Lets Android rebuild instances from a Parcel through the protected constructor.
     */
    public static final Creator<BindInfo> CREATOR = new Creator<BindInfo>() {
        @Override
        public BindInfo createFromParcel(Parcel in) {
            return new BindInfo(in);
        }

        @Override
        public BindInfo[] newArray(int size) {
            return new BindInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(qq);
        parcel.writeInt(wx);
        parcel.writeInt(wb);
    }
}
