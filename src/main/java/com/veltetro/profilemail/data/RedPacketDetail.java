/*
 * Records one receipt of a red packet: which packet, how much, when, and the receiver's name and
 * avatar. It is a Parcelable so that RedPacket can write a list of these with writeList and read
 * them back with readList. Writing and reading must keep the same field order.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class RedPacketDetail implements Parcelable {

    private long packet_id;
    private double amount;
    private long receive_time;
    private String nick_name;
    private String avatar_url;

    public RedPacketDetail() {
    }

    public double getAmount() {
        return amount;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getNick_name() {
        return nick_name;
    }

    public long getPacket_id() {
        return packet_id;
    }

    public long getReceive_time() {
        return receive_time;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPacket_id(long packet_id) {
        this.packet_id = packet_id;
    }

    public void setReceive_time(long receive_time) {
        this.receive_time = receive_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is packet_id, amount, receive_time, nick_name, avatar_url, and the Parcel
        // constructor below reads it back in that sequence.
        dest.writeLong(this.packet_id);
        dest.writeDouble(this.amount);
        dest.writeLong(this.receive_time);
        dest.writeString(this.nick_name);
        dest.writeString(this.avatar_url);
    }

    /**
     * Must mirror writeToParcel exactly; a mismatch shifts every later read, for example reading
     * the double amount as the long receive_time.
     */
    protected RedPacketDetail(Parcel in) {
        this.packet_id = in.readLong();
        this.amount = in.readDouble();
        this.receive_time = in.readLong();
        this.nick_name = in.readString();
        this.avatar_url = in.readString();
    }

    public static final Creator<RedPacketDetail> CREATOR = new Creator<RedPacketDetail>() {
        @Override
        public RedPacketDetail createFromParcel(Parcel source) {
            return new RedPacketDetail(source);
        }

        @Override
        public RedPacketDetail[] newArray(int size) {
            return new RedPacketDetail[size];
        }
    };
}
