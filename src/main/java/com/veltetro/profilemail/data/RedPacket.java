/*
 * Holds one red packet's amounts, counts, status, sender name and avatar, and its list of
 * RedPacketDetail entries, and lets Android pass it between components as a Parcelable.
 * writeToParcel and the protected Parcel constructor must handle the fields in exactly the same
 * order, because a Parcel is read back by position, not by name. The platform rebuilds instances
 * through CREATOR, which calls that constructor. The PacketType field travels as its ordinal, and
 * -1 stands for null.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class RedPacket implements Parcelable {

    private PacketType type;
    private double amount;
    private String message;
    private double unit_amount;
    private int total_count;
    private int receive_count;
    private double receive_amount;
    private int status;
    private long id;
    private String nick_name;
    private String avatar_url;
    private List<RedPacketDetail> details;

    public RedPacket() {
    }

    public double getAmount() {
        return amount;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public List<RedPacketDetail> getDetails() {
        return details;
    }

    public long getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getNick_name() {
        return nick_name;
    }

    public double getReceive_amount() {
        return receive_amount;
    }

    public int getReceive_count() {
        return receive_count;
    }

    public int getStatus() {
        return status;
    }

    public int getTotal_count() {
        return total_count;
    }

    public PacketType getType() {
        return type;
    }

    public double getUnit_amount() {
        return unit_amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setDetails(List<RedPacketDetail> details) {
        this.details = details;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setReceive_amount(double receive_amount) {
        this.receive_amount = receive_amount;
    }

    public void setReceive_count(int receive_count) {
        this.receive_count = receive_count;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public void setType(PacketType type) {
        this.type = type;
    }

    public void setUnit_amount(double unit_amount) {
        this.unit_amount = unit_amount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The reader indexes PacketType.values() with this number, so both ends must see the same
        // constant order; -1 is the null marker and is never a valid ordinal.
        dest.writeInt(this.type == null ? -1 : this.type.ordinal());
        dest.writeDouble(this.amount);
        dest.writeString(this.message);
        dest.writeDouble(this.unit_amount);
        dest.writeInt(this.total_count);
        dest.writeInt(this.receive_count);
        dest.writeDouble(this.receive_amount);
        dest.writeInt(this.status);
        dest.writeLong(this.id);
        dest.writeString(this.nick_name);
        dest.writeString(this.avatar_url);
        // Details go last so the constructor can read them last, after every fixed-size and string
        // field.
        dest.writeList(this.details);
    }

    /**
     * Reads fields in the same order writeToParcel wrote them; adding a field means adding it at
     * the same position in both methods.
     */
    protected RedPacket(Parcel in) {
        int tmpType = in.readInt();
        // Reverses the ordinal encoding: -1 gives null, and a value such as 1 gives
        // PacketType.values()[1].
        this.type = tmpType == -1 ? null : PacketType.values()[tmpType];
        this.amount = in.readDouble();
        this.message = in.readString();
        this.unit_amount = in.readDouble();
        this.total_count = in.readInt();
        this.receive_count = in.readInt();
        this.receive_amount = in.readDouble();
        this.status = in.readInt();
        this.id = in.readLong();
        this.nick_name = in.readString();
        this.avatar_url = in.readString();
        // After unparcelling, details is never null, because this fresh ArrayList is filled in
        // place. The RedPacketDetail class loader lets readList find that type's CREATOR.
        this.details = new ArrayList<RedPacketDetail>();
        in.readList(this.details, RedPacketDetail.class.getClassLoader());
    }

    /**
     * Used by Parcel and Intent extras to rebuild RedPacket objects and arrays.
     */
    public static final Creator<RedPacket> CREATOR = new Creator<RedPacket>() {
        @Override
        public RedPacket createFromParcel(Parcel source) {
            return new RedPacket(source);
        }

        @Override
        public RedPacket[] newArray(int size) {
            return new RedPacket[size];
        }
    };
}
