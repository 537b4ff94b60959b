/*
 * Holds one regular task: ids, a numeric type, repeat and completion fields, several of them kept
 * as strings, and claim and selection flags. It travels between Android components as a
 * Parcelable, built from a Parcel by CREATOR. getTypeEnum turns the numeric type into a TaskType
 * by ordinal. Apart from exp, there are getters but no setters, so values come from the Parcel
 * constructor or from whatever fills the fields directly.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.profilemail.ui.task.TaskType;

public class RegularTask implements Parcelable {

    private long id;
    private long space_id;
    private long task_id;
    private int type;
    private String attach_type;
    private String create_time;
    private String role_ids;
    private String repeat_type;
    private String repeat_count;
    private String create_uid;
    private String status;
    private String complete_count;
    private int unclaimed_count;
    private int is_sel;
    private int is_setting;
    private String small_icon;
    /**
     * exp is not written to or read from the Parcel, so a copy rebuilt by CREATOR has exp 0 until
     * setExp is called.
     */
    private int exp;


    public RegularTask() {
    }

    public String getAttach_type() {
        return attach_type;
    }

    public String getComplete_count() {
        return complete_count;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getCreate_uid() {
        return create_uid;
    }

    public int getExp() {
        return exp;
    }

    public long getId() {
        return id;
    }

    public int getIs_sel() {
        return is_sel;
    }

    public int getIs_setting() {
        return is_setting;
    }

    public String getRepeat_count() {
        return repeat_count;
    }

    public String getRepeat_type() {
        return repeat_type;
    }

    public String getRole_ids() {
        return role_ids;
    }

    public String getSmall_icon() {
        return small_icon;
    }

    public long getSpace_id() {
        return space_id;
    }

    public String getStatus() {
        return status;
    }

    public long getTask_id() {
        return task_id;
    }

    public int getType() {
        return type;
    }

    /**
     * type is used directly as an index: with type 2 this returns TaskType.values()[2]. A negative
     * type, or one not below the number of TaskType constants, throws
     * ArrayIndexOutOfBoundsException.
     */
    public TaskType getTypeEnum() {
        return TaskType.values()[type];
    }

    public int getUnclaimed_count() {
        return unclaimed_count;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is three longs, the int type, eight strings, three ints, then small_icon. The
     * Parcel constructor must read them in exactly this sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.space_id);
        dest.writeLong(this.task_id);
        dest.writeInt(this.type);
        dest.writeString(this.attach_type);
        dest.writeString(this.create_time);
        dest.writeString(this.role_ids);
        dest.writeString(this.repeat_type);
        dest.writeString(this.repeat_count);
        dest.writeString(this.create_uid);
        dest.writeString(this.status);
        dest.writeString(this.complete_count);
        dest.writeInt(this.unclaimed_count);
        dest.writeInt(this.is_sel);
        dest.writeInt(this.is_setting);
        dest.writeString(this.small_icon);
    }

    /**
     * Mirrors writeToParcel field for field. Inserting a field in only one of the two methods
     * shifts every later read, for example reading a string where an int was written.
     */
    protected RegularTask(Parcel in) {
        this.id = in.readLong();
        this.space_id = in.readLong();
        this.task_id = in.readLong();
        this.type = in.readInt();
        this.attach_type = in.readString();
        this.create_time = in.readString();
        this.role_ids = in.readString();
        this.repeat_type = in.readString();
        this.repeat_count = in.readString();
        this.create_uid = in.readString();
        this.status = in.readString();
        this.complete_count = in.readString();
        this.unclaimed_count = in.readInt();
        this.is_sel = in.readInt();
        this.is_setting = in.readInt();
        this.small_icon = in.readString();
    }

    public static final Parcelable.Creator<RegularTask> CREATOR = new Parcelable.Creator<RegularTask>() {
        @Override
        public RegularTask createFromParcel(Parcel source) {
            return new RegularTask(source);
        }

        @Override
        public RegularTask[] newArray(int size) {
            return new RegularTask[size];
        }
    };
}
