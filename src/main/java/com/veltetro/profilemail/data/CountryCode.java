/*
 * Represents one country dialing entry with a code, a local name, an English name and a numeric
 * prefix. It can be sorted by English name through compareTo and passed between components as a
 * Parcelable. getRegion formats the number through a string resource for display.
 */
package com.veltetro.profilemail.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.lightyear.R;

public class CountryCode implements Comparable<CountryCode>, Parcelable {
    private String code;
    private String name;
    private String name_eng;
    private int number;

    public CountryCode() {

    }


    /**
     * Reads the fields in the same order writeToParcel writes them.
     */
    protected CountryCode(Parcel in) {
        code = in.readString();
        name = in.readString();
        name_eng = in.readString();
        number = in.readInt();
    }

    /**
     * Compares English names one UTF-16 unit at a time, so the order depends on case. Example:
     * "Chad" against "Chile" first differs at index 2, giving 'a' - 'i' = 97 - 105 = -8, so Chad
     * sorts first. Both names must be non-null.
     */
    @Override
    public int compareTo(CountryCode o) {
        char[] me = getEnglishName().toCharArray();
        char[] you = o.getEnglishName().toCharArray();
        int count = me.length < you.length ? me.length : you.length;
        for(int i = 0; i < count; ++i) {
            if(me[i] != you[i]) {
                return me[i] - you[i];
            }
        }
        // the shorter name sorts first when one is a prefix of the other
        return me.length - you.length;
    }

    public static final Creator<CountryCode> CREATOR = new Creator<CountryCode>() {
        @Override
        public CountryCode createFromParcel(Parcel in) {
            return new CountryCode(in);
        }

        @Override
        public CountryCode[] newArray(int size) {
            return new CountryCode[size];
        }
    };

    public String getCode() {
        return code;
    }

    /**
     * Needs a non-null, non-empty English name, or charAt(0) throws.
     */
    public char getEnglishFirst() {
        return name_eng.charAt(0);
    }

    public String getEnglishName() {
        return name_eng;
    }

    public String getName(){
        return name;
    }

    public int getNumber() {
        return number;
    }

    public String getRegion(Context context) {
        return context.getString(R.string.format_country_code, number);
    }

    public void setName(String name){
        this.name = name;
    }

    public CountryCode(String code, String name, String name_eng, int number) {
        this.code = code;
        this.name = name;
        this.name_eng = name_eng;
        this.number = number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(name_eng);
        dest.writeInt(number);
    }
}
