/*
 * Models one piece of a letter: text, voice or image, picked by a type code. The ids of related
 * media, two keys, a local id, JSON content and an optional location are plain fields set through
 * setters. writeToParcel and the protected constructor share one fixed order of eleven fields.
 * multi_img_ids is not part of that order, so an instance rebuilt from a Parcel has it null.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LetterSnap implements Parcelable {
    /**
     * Because 0 is also the default int, a freshly constructed snap counts as text until setType
     * is called.
     */
    public final static int LETTER_SNAP_TEXT = 0;

    /**
     * 语音信件片段
     */
    public final static int LETTER_SNAP_VOICE = 1;

    /**
     * 图片信件片段
     */
    public final static int LETTER_SNAP_IMAGE = 2;

    private long letter_id;

    private long last_snap_key;

    private long last_chatbox_key;

    private String text_content;  //文字内容

    private long img_id;//图片id

    private long voice_id;//语音id

    private long video_id;//视频id

    private String json_content;

    private long local_id;//本地ID

    // 地址
    private Location location;

    private int type; // 类型 LETTER_SNAP_TEXT, VOICE, LETTER_SNAP_IMAGE

    /**
     * Can be null, since no constructor sets it and the Parcel does not carry it.
     */
    private List<Long> multi_img_ids;

    public LetterSnap() {
    }

    public long getImg_id() {
        return img_id;
    }

    public String getJson_content() {
        return json_content;
    }

    public long getLast_chatbox_key() {
        return last_chatbox_key;
    }

    public long getLast_snap_key() {
        return last_snap_key;
    }

    public long getLetter_id() {
        return letter_id;
    }

    public long getLocal_id() {
        return local_id;
    }

    public Location getLocation() {
        return location;
    }

    public List<Long> getMulti_img_ids() {
        return multi_img_ids;
    }

    public String getText_content() {
        return text_content;
    }

    public int getType() {
        return type;
    }

    public long getVideo_id() {
        return video_id;
    }

    public long getVoice_id() {
        return voice_id;
    }

    public void setImg_id(long img_id) {
        this.img_id = img_id;
    }

    public void setJson_content(String json_content) {
        this.json_content = json_content;
    }

    public void setLast_chatbox_key(long last_chatbox_key) {
        this.last_chatbox_key = last_chatbox_key;
    }

    public void setLast_snap_key(long last_snap_key) {
        this.last_snap_key = last_snap_key;
    }

    public void setLetter_id(long letter_id) {
        this.letter_id = letter_id;
    }

    public void setLocal_id(long local_id) {
        this.local_id = local_id;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setMulti_img_ids(List<Long> multi_img_ids) {
        this.multi_img_ids = multi_img_ids;
    }

    public void setText_content(String text_content) {
        this.text_content = text_content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo_id(long video_id) {
        this.video_id = video_id;
    }

    public void setVoice_id(long voice_id) {
        this.voice_id = voice_id;
    }

    public void sendLetterReplyRequest(LetterSnap letterSnap) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.letter_id);
        dest.writeLong(this.last_snap_key);
        dest.writeLong(this.last_chatbox_key);
        dest.writeString(this.text_content);
        dest.writeLong(this.img_id);
        dest.writeLong(this.voice_id);
        dest.writeLong(this.video_id);
        dest.writeString(this.json_content);
        dest.writeLong(this.local_id);
        // writeParcelable accepts a null location, so a snap without one survives the round trip.
        dest.writeParcelable(this.location, flags);
        dest.writeInt(this.type);
    }

    /**
     * Must read in the same order writeToParcel writes: three longs, a string, three longs, a
     * string, a long, the location and the int type. A field added on one side only shifts every
     * later read.
     */
    protected LetterSnap(Parcel in) {
        this.letter_id = in.readLong();
        this.last_snap_key = in.readLong();
        this.last_chatbox_key = in.readLong();
        this.text_content = in.readString();
        this.img_id = in.readLong();
        this.voice_id = in.readLong();
        this.video_id = in.readLong();
        this.json_content = in.readString();
        this.local_id = in.readLong();
        // Location's class loader is needed for the Parcel to find Location's CREATOR.
        this.location = in.readParcelable(Location.class.getClassLoader());
        this.type = in.readInt();
    }

    public static final Parcelable.Creator<LetterSnap> CREATOR = new Parcelable.Creator<LetterSnap>() {
        @Override
        public LetterSnap createFromParcel(Parcel source) {
            return new LetterSnap(source);
        }

        @Override
        public LetterSnap[] newArray(int size) {
            return new LetterSnap[size];
        }
    };
}
