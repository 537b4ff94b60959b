/*
 * Holds one task record (timing, completion data, per-user status, picture, video, voice and icon
 * attachments) and carries it between Android components as a Parcelable. Getters return the
 * stored values as they are, except that the completion URL string falls back to an empty string.
 * getEndTimeString turns end_time into a display label. writeToParcel and the Parcel constructor
 * stream the same 24 values in one shared order, so changing either side alone shifts every later
 * read onto the wrong value.
 */
package com.veltetro.profilemail.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.veltetro.lightyear.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class SpecialTask implements Parcelable {

    public static final int STATUS_NOT_YET = 0;
    public static final int STATUS_OVERDUE = 1;
    public static final int STATUS_DONE = 2;
    public static final int STATUS_TO_BE_DONE = 3;

    private long id;
    private long space_id;
    private long task_id;
    private String title;
    private String description;
    private String role_ids;
    /**
     * begin_time and end_time are longs; getEndTimeString reads end_time as milliseconds since the
     * epoch, and 0 as having no end.
     */
    private long begin_time;
    private long end_time;
    private int voice_duration;
    private int complete_count;
    private String complete_urls;
    private int task_status_by_user;
    private String pic_path;
    private long pic_ids;
    private String video_path;
    private long video_id;
    private String voice_path;
    private long voice_id;
    private String icon_path;
    private String role_emoj;
    private boolean admin;
    private int video_width;
    private int video_height;

    /**
     * Like the other fields it has no setter, so after the public constructor it stays false; only
     * the Parcel constructor assigns it.
     */
    private boolean hasNoRole;

    public SpecialTask() {
    }

    public long getSpace_id() {
        return space_id;
    }

    public long getTask_id() {
        return task_id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getRole_ids() {
        return role_ids;
    }

    public long getBegin_time() {
        return begin_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public int getComplete_count() {
        return complete_count;
    }

    /**
     * A null list of URLs becomes "", so callers can split or compare the result without a null
     * check.
     */
    public String getComplete_urls() {
        return complete_urls == null ? "" : complete_urls;
    }

    public int getTask_status_by_user() {
        return task_status_by_user;
    }

    public String getPic_path() {
        return pic_path;
    }

    public long getPic_ids() {
        return pic_ids;
    }

    public String getVideo_path() {
        return video_path;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public long getVideo_id() {
        return video_id;
    }

    public String getVoice_path() {
        return voice_path;
    }

    public long getVoice_id() {
        return voice_id;
    }

    public int getVoice_duration() {
        return voice_duration;
    }

    public String getRole_emoj() {
        return role_emoj;
    }

    public boolean isAdmin() {
        return admin;
    }

    public int getVideo_width() {
        return video_width;
    }

    public int getVideo_height() {
        return video_height;
    }

    public boolean isHasNoRole() {
        return hasNoRole;
    }

    /**
     * With end_time 0 the long-term label comes back without any formatting. Any other value is
     * formatted in the device's default locale and time zone with a 24-hour clock as
     * year.month.day hour:minute, then placed into the end_time resource string.
     */
    public String getEndTimeString(Context context){
        if(end_time == 0){
            return context.getString(R.string.long_term_effective);
        }
        // format(Object) accepts the boxed long as a Number and reads it as epoch milliseconds.
        return context.getString(R.string.end_time,new SimpleDateFormat("yyyy.MM.dd HH:mm", Locale.getDefault()).format(end_time));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order differs from the declaration order: icon_path sits between video_path
        // and video_id. The constructor below follows this write order, not the field list.
        dest.writeLong(this.id);
        dest.writeLong(this.space_id);
        dest.writeLong(this.task_id);
        dest.writeString(this.title);
        dest.writeString(this.description);
        dest.writeString(this.role_ids);
        dest.writeLong(this.begin_time);
        dest.writeLong(this.end_time);
        dest.writeInt(this.voice_duration);
        dest.writeInt(this.complete_count);
        dest.writeString(this.complete_urls);
        dest.writeInt(this.task_status_by_user);
        dest.writeString(this.pic_path);
        dest.writeLong(this.pic_ids);
        dest.writeString(this.video_path);
        dest.writeString(this.icon_path);
        dest.writeLong(this.video_id);
        dest.writeString(this.voice_path);
        dest.writeLong(this.voice_id);
        dest.writeString(this.role_emoj);
        // A Parcel has no plain boolean write here, so true and false go out as one byte, 1 or 0;
        // the read side treats any nonzero byte as true.
        dest.writeByte(this.admin ? (byte) 1 : (byte) 0);
        dest.writeInt(this.video_width);
        dest.writeInt(this.video_height);
        dest.writeByte(this.hasNoRole ? (byte) 1 : (byte) 0);
    }

    /**
     * Must read exactly the sequence that writeToParcel wrote, type by type; a long read where an
     * int was written corrupts everything after it.
     */
    protected SpecialTask(Parcel in) {
        this.id = in.readLong();
        this.space_id = in.readLong();
        this.task_id = in.readLong();
        this.title = in.readString();
        this.description = in.readString();
        this.role_ids = in.readString();
        this.begin_time = in.readLong();
        this.end_time = in.readLong();
        this.voice_duration = in.readInt();
        this.complete_count = in.readInt();
        this.complete_urls = in.readString();
        this.task_status_by_user = in.readInt();
        this.pic_path = in.readString();
        this.pic_ids = in.readLong();
        this.video_path = in.readString();
        this.icon_path = in.readString();
        this.video_id = in.readLong();
        this.voice_path = in.readString();
        this.voice_id = in.readLong();
        this.role_emoj = in.readString();
        this.admin = in.readByte() != 0;
        this.video_width = in.readInt();
        this.video_height = in.readInt();
        this.hasNoRole = in.readByte() != 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances; newArray only allocates
     * an array whose slots are all null.
     */
    public static final Creator<SpecialTask> CREATOR = new Creator<SpecialTask>() {
        @Override
        public SpecialTask createFromParcel(Parcel source) {
            return new SpecialTask(source);
        }

        @Override
        public SpecialTask[] newArray(int size) {
            return new SpecialTask[size];
        }
    };
}
