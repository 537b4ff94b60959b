/*
 * Holds a permission bit value, its description and the roles linked to it, and moves them across
 * Android parcels. The parcel constructor must read value, desc and roles in the same order that
 * writeToParcel writes them, or every later field is misread.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EditablePermission implements Parcelable {

    private long value;
    private String desc;
    private List<Role> roles;

    protected EditablePermission(Parcel in) {
        value = in.readLong();
        desc = in.readString();
        // Roles are rebuilt as a typed list through Role.CREATOR, which matches the writeTypedList
        // call in writeToParcel.
        roles = in.createTypedArrayList(Role.CREATOR);
    }

    public static final Creator<EditablePermission> CREATOR = new Creator<EditablePermission>() {
        @Override
        public EditablePermission createFromParcel(Parcel in) {
            return new EditablePermission(in);
        }

        @Override
        public EditablePermission[] newArray(int size) {
            return new EditablePermission[size];
        }
    };

    public String getDesc() {
        return desc;
    }

    public List<Role> getRoles() {
        return roles;
    }

    public long getValue() {
        return value;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public void setValue(long value) {
        this.value = value;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(value);
        dest.writeString(desc);
        dest.writeTypedList(roles);
    }
}
