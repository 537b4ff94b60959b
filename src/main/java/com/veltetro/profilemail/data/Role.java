/*
 * Describes a member role: id, name, emoji, ordering position, whether the user has it, a type
 * code, member limits and a visibility constraint. The is...Role predicates group the type codes
 * for different lists. equals and hashCode use only id. Writing and reading the Parcel must keep
 * the same field order.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

public class Role implements Parcelable {

    /**
     * ADD and HEADER are negative type codes, outside the 0 to 4 range of real role types.
     * isAddRole and isHeaderRole test for them, and none of the grouping predicates include them.
     */
    public static final int ADD = -102;
    public static final int HEADER = -101;
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_SPACE_GOD = 1;
    public static final int TYPE_SPACE_MASTER = 2;
    public static final int TYPE_SPACE_ALL = 3;
    public static final int TYPE_CHANNEL_MASTER = 4;
    public static final int VISIBLE_ALL = 0;
    public static final int VISIBLE_NOT_IN_LIST = 1;


    private long id;
    private String name;
    private String emoji;
    private long position;
    private boolean have;
    private int type;
    private int member_count;
    private int max_member_count;
    private int visible_constraint;

    public Role(long id, String name, String emoji) {
        this.id = id;
        this.name = name;
        this.emoji = emoji;
    }

    /**
     * id stays 0 here. Because equality is by id alone, every Role built with this constructor
     * equals every other one, and any Role whose id is 0.
     */
    public Role(int type, String name) {
        this.name = name;
        this.type = type;
    }

    @SuppressWarnings("all")
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Role)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        return id == ((Role) obj).id;
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing only id as a Long.
        return new Long(id).hashCode();
    }

    public String getEmoji() {
        return emoji;
    }

    public long getId() {
        return id;
    }

    public int getMax_member_count() {
        return max_member_count;
    }

    public int getMember_count() {
        return member_count;
    }

    public String getName() {
        return name;
    }

    public long getPosition() {
        return position;
    }

    public int getType() {
        return type;
    }

    public int getVisible_constraint() {
        return visible_constraint;
    }

    public boolean isAddRole() {
        return type == ADD;
    }

    public boolean isAllRole() {
        return type == TYPE_SPACE_ALL;
    }

    /**
     * True for types 0 to 3 (normal, both manager types, and all). It is false for
     * TYPE_CHANNEL_MASTER, ADD, HEADER and any other code. isFiltrateRole uses the same test.
     */
    public boolean isCallRole() {
        return isManagerRole() || isNormalRole() || isAllRole();
    }

    public boolean isDefaultManagerRole() {
        return type == TYPE_SPACE_MASTER;
    }

    public boolean isFiltrateRole() {
        return isManagerRole() || isNormalRole() || isAllRole();
    }

    public boolean isHave() {
        return have;
    }

    public boolean isHeaderRole() {
        return type == HEADER;
    }

    /**
     * Both TYPE_SPACE_GOD and TYPE_SPACE_MASTER count as managers, while isDefaultManagerRole
     * accepts only TYPE_SPACE_MASTER.
     */
    public boolean isManagerRole() {
        return type == TYPE_SPACE_MASTER || type == TYPE_SPACE_GOD;
    }

    public boolean isNormalRole() {
        return type == TYPE_NORMAL;
    }

    /**
     * Like isCallRole, but it leaves out TYPE_SPACE_ALL, so only types 0, 1 and 2 qualify.
     */
    public boolean isShowRole() {
        return isManagerRole() || isNormalRole();
    }

    public void setEmoji(String emoji) {
        this.emoji = emoji;
    }

    public void setHave(boolean have) {
        this.have = have;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setMax_member_count(int max_member_count) {
        this.max_member_count = max_member_count;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.name);
        dest.writeString(this.emoji);
        dest.writeLong(this.position);
        // The boolean is written as a byte, and the constructor reads any nonzero byte back as
        // true.
        dest.writeByte(this.have ? (byte) 1 : (byte) 0);
        dest.writeInt(this.type);
        dest.writeInt(this.member_count);
        dest.writeInt(this.max_member_count);
        dest.writeInt(this.visible_constraint);
    }

    /**
     * Reads the nine fields in the order writeToParcel wrote them. visible_constraint has no
     * setter, so this constructor and direct field filling are the only ways it gets a value.
     */
    protected Role(Parcel in) {
        this.id = in.readLong();
        this.name = in.readString();
        this.emoji = in.readString();
        this.position = in.readLong();
        this.have = in.readByte() != 0;
        this.type = in.readInt();
        this.member_count = in.readInt();
        this.max_member_count = in.readInt();
        this.visible_constraint = in.readInt();
    }

    public static final Creator<Role> CREATOR = new Creator<Role>() {
        @Override
        public Role createFromParcel(Parcel source) {
            return new Role(source);
        }

        @Override
        public Role[] newArray(int size) {
            return new Role[size];
        }
    };
}
