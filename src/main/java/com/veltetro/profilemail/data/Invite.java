/*
 * Carries an invitation to join a space: the space id, the invite code, an expiry time and a join
 * rank. getShareSpaceUrl builds a shareable link from the id and the code. The Parcel holds the
 * fields in a fixed order, long, string, long, int, and the protected constructor reads them back
 * in that order for CREATOR.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Invite implements Parcelable {
    private long space_id;
    private String code;
    private long expire_time;
    private int join_rank;

    public String getCode() {
        return code;
    }

    public long getExpire_time() {
        return expire_time;
    }

    public int getJoin_rank() {
        return join_rank;
    }

    public String getShareSpaceUrl(){
        // Plain string joining with no escaping; for example, space 42 and code "abc" give a URL
        // ending in "?s=42&c=abc", and a null code appears as the text "null".
        return "https://share.example/space?s="+space_id+"&c="+code;
    }

    public long getSpace_id() {
        return space_id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setExpire_time(long expire_time) {
        this.expire_time = expire_time;
    }

    public void setJoin_rank(int join_rank) {
        this.join_rank = join_rank;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.space_id);
        dest.writeString(this.code);
        dest.writeLong(this.expire_time);
        dest.writeInt(this.join_rank);
    }

    /**
     * Reads in the same order writeToParcel writes; reordering either side alone corrupts the
     * later fields.
     */
    protected Invite(Parcel in) {
        this.space_id = in.readLong();
        this.code = in.readString();
        this.expire_time = in.readLong();
        this.join_rank = in.readInt();
    }

    public static final Creator<Invite> CREATOR = new Creator<Invite>() {
        @Override
        public Invite createFromParcel(Parcel source) {
            return new Invite(source);
        }

        @Override
        public Invite[] newArray(int size) {
            return new Invite[size];
        }
    };
}
