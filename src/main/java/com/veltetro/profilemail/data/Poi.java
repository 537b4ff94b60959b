/*
 * Holds a place with id, type, name, address and a comma-separated location string, and passes it
 * between Android components as a Parcelable. getHtmlName builds HTML that highlights a search
 * keyword inside the name. toImLocation turns the place into a Location by splitting the location
 * string into longitude and latitude.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.util.CommonUtils;


public class Poi implements Parcelable {
    private String pid, type, location, name, address;

    public String getPid() {
        return pid;
    }

    public String getType() {
        return type;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Both the name and the keyword are HTML-escaped before matching, so the search runs on
     * escaped text, and String.replace changes every match; for example name "A&B" with keyword
     * "&" becomes "A&amp;B" with "&amp;" wrapped in primary-color font markup.
     */
    public String getHtmlName(String keyword) {
        String text = TextUtils.htmlEncode(CommonUtils.nullToEmpty(this.name));
        return text.replace(TextUtils.htmlEncode(keyword), app.util.CommonUtils.toFontColorHtml(TextUtils.htmlEncode(keyword), R.color.app_primary_color));
    }

    /**
     * Reads the five strings in the same order writeToParcel writes them.
     */
    protected Poi(Parcel in) {
        pid = in.readString();
        type = in.readString();
        location = in.readString();
        name = in.readString();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(type);
        dest.writeString(location);
        dest.writeString(name);
        dest.writeString(address);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Poi> CREATOR = new Creator<Poi>() {
        @Override
        public Poi createFromParcel(Parcel in) {
            return new Poi(in);
        }

        @Override
        public Poi[] newArray(int size) {
            return new Poi[size];
        }
    };


    public Location toImLocation() {
        Location location = new Location();
        location.setAddress(address);
        location.setName(name);
        // The first part becomes the longitude and the second the latitude, so "116.4,39.9" gives
        // longitude 116.4 and latitude 39.9; with fewer than two parts the coordinates are not
        // set.
        if(!TextUtils.isEmpty(this.location)){
            String[] strings = this.location.split(",");
            if(strings.length>1){
                location.setLatitude(app.util.CommonUtils.parseDouble(strings[1]));
                location.setLongitude(app.util.CommonUtils.parseDouble(strings[0]));
            }
        }
        return location;
    }
}
