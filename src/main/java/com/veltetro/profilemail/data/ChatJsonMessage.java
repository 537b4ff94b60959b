/*
 * Carries one structured chat message as a Parcelable, so it can pass between Android components
 * in a Bundle or Intent. The plain fields are read and written through getters and setters, and
 * the Parcel constructor and writeToParcel copy them in one fixed order. The only logic is in the
 * two getSpaceDefault methods, which pick one of two placeholder drawables from invite_code.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.veltetro.lightyear.R;

public class ChatJsonMessage implements Parcelable{

    public final static int TYPE_FEED = 0;
    public final static int TYPE_LINK = 1;
    public final static int TYPE_SPACE = 2;
    public final static int TYPE_PUBLICDENTITY = 3;


    public final static int TYPE_SYSTEM = 100;

    private int type;
    private long id;
    private String cover;
    private String content;

    private int subtype;

    private int image_count;

    private int voice_duration;

    private long text_style_id;

    private String link_url;

    private String invite_code;

    /**
     * Set to 0 here as well as by Java's default, so a message that never receives a space id
     * reports 0.
     */
    private long space_id = 0;

    private long uid;

    private long public_uid;

    private String public_head;
    private long answer_uid;
    private String answer_head;

    /**
     * Stored as a long, unlike answer_status, so the Parcel code writes and reads it with
     * writeLong/readLong and not the int calls.
     */
    private long public_status;

    private int answer_status;

    public static final int PUBLIC_IDENTTITY_NO_REPLY = 0;
    public static final int PUBLIC_IDENTTITY_PUBLICT = 1;
    public static final int PUBLIC_IDENTTITY_REJECT = 2;

    public ChatJsonMessage() {

    }

    /**
     * The reads must follow writeToParcel field for field, in the same order and with the same
     * types. A Parcel has no field names, so a field added or moved on only one side shifts every
     * later value or fails at the first type mismatch.
     */
    protected ChatJsonMessage(Parcel in) {
        type = in.readInt();
        id = in.readLong();
        cover = in.readString();
        content = in.readString();
        subtype = in.readInt();
        image_count = in.readInt();
        voice_duration = in.readInt();
        text_style_id = in.readLong();
        link_url = in.readString();
        invite_code = in.readString();
        space_id = in.readLong();
        uid = in.readLong();
        public_uid = in.readLong();
        public_head = in.readString();
        answer_uid = in.readLong();
        answer_head = in.readString();
        public_status = in.readLong();
        answer_status = in.readInt();
    }

    /**
     * Parcelable needs this static CREATOR field to rebuild instances, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<ChatJsonMessage> CREATOR = new Creator<ChatJsonMessage>() {
        @Override
        public ChatJsonMessage createFromParcel(Parcel in) {
            return new ChatJsonMessage(in);
        }

        @Override
        public ChatJsonMessage[] newArray(int size) {
            return new ChatJsonMessage[size];
        }
    };

    public String getAnswer_head() {
        return answer_head;
    }

    public int getAnswer_status() {
        return answer_status;
    }

    public long getAnswer_uid() {
        return answer_uid;
    }

    public String getContent() {

        return content;
    }

    public String getCover() {
        return cover;
    }

    public long getId() {
        return id;
    }

    public int getImage_count() {
        return image_count;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getPublic_head() {
        return public_head;
    }

    public long getPublic_status() {
        return public_status;
    }

    public long getPublic_uid() {
        return public_uid;
    }

    /**
     * With an empty or null invite_code, each call makes its own random pick, so repeated calls
     * can return different drawables. Otherwise the parity of the last character's code decides:
     * "ab4" ends in '4' (52, even) and gives bg_2, while "ab5" ends in '5' (53, odd) and gives
     * bg_1.
     */
    public int getSpaceDefaultBgDrawable(){
        if (TextUtils.isEmpty(invite_code)) {
            if (Math.random() > 0.5) {
                return R.drawable.chat_space_error_bg_2;
            }
            return R.drawable.chat_space_error_bg_1;
        }
        if (invite_code.charAt(invite_code.length() - 1) % 2 == 0) {
            return R.drawable.chat_space_error_bg_2;
        }
        return R.drawable.chat_space_error_bg_1;
    }

    /**
     * Follows the same rule as getSpaceDefaultBgDrawable. For a non-empty invite_code the icon
     * therefore always matches the background chosen for that code, since both depend only on the
     * last character.
     */
    public int getSpaceDefaultIconDrawable() {
        if (TextUtils.isEmpty(invite_code)) {
            if (Math.random() > 0.5) {
                return R.drawable.chat_space_error_icon_2;
            }
            return R.drawable.chat_space_error_icon_1;
        }
        if (invite_code.charAt(invite_code.length() - 1) % 2 == 0) {
            return R.drawable.chat_space_error_icon_2;
        }
        return R.drawable.chat_space_error_icon_1;
    }

    public long getSpace_id() {
        return space_id;
    }

    public int getSubtype() {
        return subtype;
    }

    public long getText_style_id() {
        return text_style_id;
    }

    public int getType() {
        return type;
    }

    public long getUid() {
        return uid;
    }

    public int getVoice_duration() {
        return voice_duration;
    }

    public void setAnswer_head(String answer_head) {
        this.answer_head = answer_head;
    }

    public void setAnswer_status(int answer_status) {
        this.answer_status = answer_status;
    }

    public void setAnswer_uid(long answer_uid) {
        this.answer_uid = answer_uid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setImage_count(int image_count) {
        this.image_count = image_count;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setPublic_head(String public_head) {
        this.public_head = public_head;
    }

    public void setPublic_status(long public_status) {
        this.public_status = public_status;
    }

    public void setPublic_uid(long public_uid) {
        this.public_uid = public_uid;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    public void setSubtype(int subtype) {
        this.subtype = subtype;
    }

    public void setText_style_id(long text_style_id) {
        this.text_style_id = text_style_id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVoice_duration(int voice_duration) {
        this.voice_duration = voice_duration;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(id);
        dest.writeString(cover);
        dest.writeString(content);
        dest.writeInt(subtype);
        dest.writeInt(image_count);
        dest.writeInt(voice_duration);
        dest.writeLong(text_style_id);
        dest.writeString(link_url);
        dest.writeString(invite_code);
        dest.writeLong(space_id);
        dest.writeLong(uid);
        dest.writeLong(public_uid);
        dest.writeString(public_head);
        dest.writeLong(answer_uid);
        dest.writeString(answer_head);
        dest.writeLong(public_status);
        dest.writeInt(answer_status);
    }
}
