/*
 * Holds one user profile as a database model and as an Android Parcelable. It is filled field by
 * field through its constructors and setters, or from a CommonUser, whose extend JSON is parsed
 * into a UserExtend by parseExtendData. Relationship checks read three separate sources: the
 * follow code, the black flag and the bits of relation, while isBuddyBlockedMe reads the profile
 * inside extend. Several getters fill missing values from birthday: getConstellation and
 * getAge_section cache what BirthdayHelper returns, and getAge counts years from the birthday's
 * first four characters. The Parcel constructor and writeToParcel must read and write fields in
 * the same order.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.greendb.R;
import com.veltetro.http.model.CommonUser;
import com.veltetro.profilemail.greendao.schema.BirthdayHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LetterUser extends DBDataModel implements Parcelable {

    /**
     * Relation flags are single bits of the relation field, so several can be set at once; this
     * one has value 2.
     */
    public static final int RELATION_BUDDY_ME = 1 << 1;
    private static final int RELATION_SELF = 1 << 0;
    private static final int RELATION_BUDDY_OP = 1 << 2;
    /**
     * Blacklist bit, value 8.
     */
    private static final int RELATION_BLOCKED = 1 << 3;//黑名单
    /**
     * Star-marked buddy bit, value 16.
     */
    private static final int RELATION_STAR = 1 << 4; //星标好友


    /**
     * Sets or clears only the RELATION_BUDDY_ME bit and leaves the other relation bits unchanged;
     * for example relation 9 (bits 1 and 8) becomes 11 on true and stays 9 on false.
     */
    public void buddyManualy(boolean buddy) {
        if (buddy) {
            this.relation = this.relation | RELATION_BUDDY_ME;
        } else {
            this.relation = this.relation & ~RELATION_BUDDY_ME;
        }
    }

    /**
     * True only when this is not the current user and extend holds a profile whose black_me value
     * is non-zero; a missing extend or profile counts as not blocked.
     */
    public boolean isBuddyBlockedMe() {
        if (!this.isSelf()) {
            if (this.extend != null && this.extend.getProfile() != null && this.extend.getProfile().getBlack_me() != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set by parseExtendData or setExtend and null until then; it is not carried through the
     * Parcel, so an unparceled copy gets 1 from getFeedStatus and false from isBuddyBlockedMe.
     */
    private UserExtend extend;

    private Long id;
    private long lid;
    private long cid;
    private String nick_name;
    private String avatar_url;
    private long avatar_id;
    private int status;
    private int ucode;
    private String birthday;// 1990-01-01
    private int gender;
    private String constellation;
    private long topic_count;
    private long circle_count;
    private long follow_count;
    private long follower_count;
    private String mobile;
    private String signature;//个性签名
    private String cover_url;//个人信息封面背景
    private boolean show_follow;
    private boolean show_follower;
    private int header_type;
    /**
     * Bit set built from the RELATION_ flags; setRelation and parseExtendData overwrite it as a
     * whole, while buddyManualy changes a single bit.
     */
    private int relation;
    private boolean has_pwd;
    private String area;
    private String display_name;
    private int black;//是否被我拉过黑名单
    private int age;
    private String age_section;
    /**
     * Read by isBuddyOfMe, isMeItBuddy and isMatched; any value other than 1, 2 or 3, including
     * the default 0, makes all three false.
     */
    private int follow;

    /**
     * Writes 1 or 0 into black, which isBuddyBlocked tests; any other non-zero value, such as one
     * copied from the profile, also counts as blocked.
     */
    public void blockManualy(boolean block) {
        if (block) {
            this.black = 1;
        } else {
            this.black = 0;
        }
    }

    // follow: 1 and 3 mean buddy of me, 2 and 3 mean I am its buddy, 3 is mutual
    public boolean isBuddyOfMe() {
        return follow == 1 ||
                follow == 3;
    }

    public boolean isMeItBuddy() {
        return follow == 2 ||
                follow == 3;
    }

    public boolean isMatched() {
        return follow == 3;
    }

    public boolean isBuddyBlocked() {
        return black != 0;
    }

    public String getDispalyNameInSapce() {
        return getNick_name();
    }

    public int getUcode() {
        return ucode;
    }

    /**
     * Compares lid with the long the application returns from getDefaultLong, so the answer
     * depends on that value at call time.
     */
    public boolean isSelf() {
        return lid == BaseApplication.getInstance().getDefaultLong();
    }

    /**
     * Falls back to the signature_default string resource when signature is null or empty.
     */
    public String getSignatureWithDefault() {
        if (TextUtils.isEmpty(signature)) {
            return BaseApplication.getInstance().getString(R.string.signature_default);
        }
        return signature;
    }


    /**
     * Only gender 1 counts as male; gender 2 is shown as female by getDisplayGender, and any other
     * value gives false here.
     */
    public boolean isMale() {
        return gender == 1;
    }

    public String getXingZuo() {
        return getConstellation();
    }

    /**
     * Reads the constellation field directly, so the birthday fallback of getConstellation is not
     * applied here; for example constellation "Leo" and age 30 give "Leo.30".
     */
    public String getStarAgeText() {
        return constellation + "." + getAge();
    }

    /**
     * Wraps the nick name in an HTML font tag with color #1A1A1A for rich-text display.
     */
    public String getNickNameRichText() {
        return "<font color=\"" + "#1A1A1A" + "\">" + getNick_name() + "</font>";
    }

    /**
     * Same as the plain version, but puts "@" before the name and uses color #FF4E4E.
     */
    public String getReplyNickNameRichText() {
        return "<font color=\"" + "#FF4E4E" + "\">" + "@" + getNick_name() + "</font>";
    }

    /**
     * Maps gender 1 and 2 to the localized male and female strings; any other value, including 0,
     * gives an empty string.
     */
    public String getDisplayGender() {
        switch (gender) {
            case 1:
                return BaseApplication.getInstance().getString(R.string.male);
            case 2:
                return BaseApplication.getInstance().getString(R.string.female);
            default:
                return "";
        }
    }

    /**
     * Returns the profile's feed status, or 1 when extend or its profile is missing.
     */
    public int getFeedStatus() {
        return extend != null && extend.getProfile() != null ? extend.getProfile().getFeed_status() : 1;
    }

    /**
     * Does nothing when extend or its profile is null, because the feed status has no field of its
     * own in this class.
     */
    public void setFeedStatus(int feedStatus) {
        if (extend != null && extend.getProfile() != null) {
            extend.getProfile().setFeedStatus(feedStatus);
        }
    }

    /**
     * Uid and lid are the same field, and both accessor pairs read and write it.
     */
    public long getUid() {
        return lid;
    }

    public void setUid(long lid) {
        this.lid = lid;
    }

    /**
     * Builds a header entry rather than a user: only header_type and nick_name are set, and
     * nick_name holds the header's text, while every other field keeps its default.
     */
    public LetterUser(int headerType, String headerName) {
        this.header_type = headerType;
        this.nick_name = headerName;
    }


    public LetterUser() {
    }

    /**
     * Sets the stored fields one by one; extend, follow, black, age, age_section and the database
     * id keep their defaults.
     */
    public LetterUser(long lid, long cid, String nick_name, String avatar_url, long avatar_id, int status, int ucode, String birthday, int gender, String constellation, long topic_count, long circle_count, long follow_count, long follower_count, String mobile, int relation, String cover_url, String signature, String area, String display_name) {
        this.lid = lid;
        this.cid = cid;
        this.nick_name = nick_name;
        this.avatar_url = avatar_url;
        this.avatar_id = avatar_id;
        this.status = status;
        this.ucode = ucode;
        this.birthday = birthday;
        this.gender = gender;
        this.constellation = constellation;
        this.topic_count = topic_count;
        this.circle_count = circle_count;
        this.follow_count = follow_count;
        this.follower_count = follower_count;
        this.mobile = mobile;
        this.relation = relation;
        this.cover_url = cover_url;
        this.signature = signature;
        this.area = area;
        this.display_name = display_name;
    }

    /**
     * Same as the field-wise constructor above, with the database id added.
     */
    public LetterUser(Long id, long lid, long cid, String nick_name, String avatar_url, long avatar_id, int status, int ucode, String birthday, int gender, String constellation, long topic_count, long circle_count, long follow_count, long follower_count, String mobile, int relation, String cover_url, String signature, String area, String display_name) {
        this.id = id;
        this.lid = lid;
        this.cid = cid;
        this.nick_name = nick_name;
        this.avatar_url = avatar_url;
        this.avatar_id = avatar_id;
        this.status = status;
        this.ucode = ucode;
        this.birthday = birthday;
        this.gender = gender;
        this.constellation = constellation;
        this.topic_count = topic_count;
        this.circle_count = circle_count;
        this.follow_count = follow_count;
        this.follower_count = follower_count;
        this.mobile = mobile;
        this.relation = relation;
        this.cover_url = cover_url;
        this.signature = signature;
        this.area = area;
        this.display_name = display_name;
    }


    /**
     * Copies the basic fields from a CommonUser and leaves cid at 0; extend is parsed only when
     * the extend JSON is non-empty.
     */
    public LetterUser(CommonUser info) {
        this.lid = info.getUid();
        this.nick_name = info.getNick_name();
        this.avatar_url = info.getAvatar_url();
        this.avatar_id = info.getAvatar_id();
        this.status = info.getStatus();
        this.ucode = info.getUcode();
        this.status = info.getStatus();
        this.gender = info.getGender();
        this.birthday = info.getBirthday();
        this.mobile = info.getMobile();
        this.cover_url = info.getCover_url();
        this.signature = info.getSignature();
        this.constellation = info.getConstellation();
        if (!TextUtils.isEmpty(info.getExtendJson())) {
            parseExtendData(info.getExtend(UserExtend.class));
        }
        // Runs after parseExtendData, so the CommonUser's area replaces any area the profile
        // supplied, even when the CommonUser's value is null.
        this.area = info.getArea();
    }


    /**
     * Stores the table as extend and, if it is non-null, overwrites has_pwd, relation and follow
     * from it. With a profile present it also overwrites both follow counts and black, fills area
     * and age only when they are still empty or not positive, and always replaces age_section. A
     * null table only clears extend.
     */
    public void parseExtendData(UserExtend table) {
        this.extend = table;
        if (table != null) {
            this.setHas_pwd(table.isHas_pwd());
            this.setRelation(table.getRelation());
            this.setFollow(table.getFollow());
            if (table.getProfile() != null) {
                this.follow_count = table.getProfile().getFollow_count();
                this.follower_count = table.getProfile().getFollowed_count();
                this.black = table.getProfile().getBlack();
                if (TextUtils.isEmpty(this.area)) {
                    this.area = table.getProfile().getArea();
                }
                if (this.age <= 0) {
                    this.age = table.getProfile().getAge();
                }
                this.age_section = table.getProfile().getAge_Section();
            }
        }
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getLid() {
        return this.lid;
    }

    public void setLid(long lid) {
        this.lid = lid;
    }

    public long getCid() {
        return this.cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public String getNick_name() {
        return this.nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getAvatar_url() {
        return this.avatar_url;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public long getAvatar_id() {
        return this.avatar_id;
    }

    public void setAvatar_id(long avatar_id) {
        this.avatar_id = avatar_id;
    }

    public int getStatus() {
        return this.status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUcode(int ucode) {
        this.ucode = ucode;
    }

    public String getBirthday() {
        return this.birthday;
    }

    /**
     * Parses birthday with the pattern yyyy-MM-dd in the default locale and time zone; returns
     * null for an empty value or one that fails to parse.
     */
    public Calendar getBirthdayCal() {
        if (TextUtils.isEmpty(birthday)) {
            return null;
        } else {
            Date date;
            try {
                date = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
            } catch (Throwable ex) {
                ex.printStackTrace();
                return null;
            }
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal;
        }
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlack(int black) {
        this.black = black;
    }


    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    /**
     * When the stored constellation is empty, computes it from birthday with BirthdayHelper and
     * caches it in the field, so later calls return the cached value.
     */
    public String getConstellation() {
        if (TextUtils.isEmpty(constellation)) {
            constellation = BirthdayHelper.getConstellation(birthday);
        }
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public long getTopic_count() {
        return this.topic_count;
    }

    public void setTopic_count(long topic_count) {
        this.topic_count = topic_count;
    }

    public long getCircle_count() {
        return this.circle_count;
    }

    public void setCircle_count(long circle_count) {
        this.circle_count = circle_count;
    }

    public long getFollow_count() {
        return this.follow_count;
    }

    public void setFollow_count(long follow_count) {
        this.follow_count = follow_count;
    }

    public long getFollower_count() {
        return this.follower_count;
    }

    public void setFollower_count(long follower_count) {
        this.follower_count = follower_count;
    }


    public int getFollow() {
        return follow;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    /**
     * Uses the same caching as getConstellation: an empty age_section is replaced by
     * BirthdayHelper's section for birthday and stored.
     */
    public String getAge_section() {
        if (TextUtils.isEmpty(age_section)) {
            String sec = BirthdayHelper.getAgeSection(birthday);
            age_section = sec;
            return sec;
        }
        return age_section;
    }

    public String getMobile() {
        return this.mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }


    public int getRelation() {
        return this.relation;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public String getCover_url() {
        return cover_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public boolean isShow_follow() {
        return show_follow;
    }

    public boolean isShow_follower() {
        return show_follower;
    }

    public int getHeader_type() {
        return header_type;
    }

    public void setHeader_type(int header_type) {
        this.header_type = header_type;
    }

    public void setHas_pwd(boolean has_pwd) {
        this.has_pwd = has_pwd;
    }

    public boolean isHas_pwd() {
        return has_pwd;
    }

    /**
     * A stored positive age wins; otherwise the age is the current year minus the first four
     * characters of birthday, with month and day ignored, so the result changes only at a year
     * boundary.
     */
    public int getAge() {
        if (age > 0) {
            return age;
        }
        if (TextUtils.isEmpty(birthday) == false) {
            int years = 0;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
            try {
                String birthday = this.birthday;
                Date curDate = new Date();
                curDate.setTime(System.currentTimeMillis());
                String date = formatter.format(curDate);
                // Needs more than four characters, so a bare four-character year gives 0; a
                // non-numeric year part throws, is caught below and also gives 0.
                if (birthday != null && birthday.length() > 4) {
                    int bir = Integer.parseInt(birthday.substring(0, 4));
                    years = Integer.parseInt(date) - bir;
                    // A year part later than the current year would give a negative count, so it
                    // is clamped to 0.
                    if (years < 0) {
                        years = 0;
                    }
                }
                return years;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        }
        return 0;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    @Override
    public String toString() {
        return lid + ":" + nick_name + ":" + avatar_url + ":";
    }


    /**
     * Two LetterUsers are equal when both lid and cid match; all other fields, including id, are
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null)
            return false;
        if (!(obj instanceof LetterUser))
            return false;
        if (obj == this)
            return true;
        return this.lid == ((LetterUser) obj).lid && this.cid == ((LetterUser) obj).cid;
    }


    /**
     * Hashes the sum lid + cid, so objects that are equal under equals share a hash; different
     * pairs with the same sum, such as (1, 2) and (2, 1), also collide.
     */
    @Override
    public int hashCode() {
        return Long.valueOf(lid + cid).hashCode();
    }


    /**
     * Copies the stored fields into a User, without cid, id and extend; constellation is the raw
     * field, so it holds the birthday-derived value only if getConstellation ran earlier.
     */
    public User toUser() {
        return new User(lid, nick_name, avatar_url, avatar_id, status, ucode, birthday, gender, constellation, topic_count, circle_count, follow_count, follower_count, mobile, relation, cover_url, signature, area, display_name);
    }


    public UserExtend getExtend() {
        return extend;
    }

    public void setExtend(UserExtend extend) {
        this.extend = extend;
    }


    /**
     * Reads fields in exactly the order writeToParcel writes them; the leading byte says whether a
     * database id follows.
     */
    protected LetterUser(Parcel in) {
        if (in.readByte() == 0) {
            id = null;
        } else {
            id = in.readLong();
        }
        lid = in.readLong();
        cid = in.readLong();
        nick_name = in.readString();
        avatar_url = in.readString();
        avatar_id = in.readLong();
        status = in.readInt();
        ucode = in.readInt();
        birthday = in.readString();
        gender = in.readInt();
        constellation = in.readString();
        topic_count = in.readLong();
        circle_count = in.readLong();
        follow_count = in.readLong();
        follower_count = in.readLong();
        mobile = in.readString();
        relation = in.readInt();
        cover_url = in.readString();
        signature = in.readString();
        area = in.readString();
        show_follow = in.readByte() != 0;
        show_follower = in.readByte() != 0;
        header_type = in.readInt();
        has_pwd = in.readByte() != 0;
        follow = in.readInt();
        black = in.readInt();
        age = in.readInt();
        age_section = in.readString();

    }

    /**
     * Adding or reordering a field here needs the same change in the Parcel constructor, or every
     * later field is read from the wrong position; extend and display_name are not written, so
     * they are null in the copy.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(id);
        }
        dest.writeLong(lid);
        dest.writeLong(cid);
        dest.writeString(nick_name);
        dest.writeString(avatar_url);
        dest.writeLong(avatar_id);
        dest.writeInt(status);
        dest.writeInt(ucode);
        dest.writeString(birthday);
        dest.writeInt(gender);
        dest.writeString(constellation);
        dest.writeLong(topic_count);
        dest.writeLong(circle_count);
        dest.writeLong(follow_count);
        dest.writeLong(follower_count);
        dest.writeString(mobile);
        dest.writeInt(relation);
        dest.writeString(cover_url);
        dest.writeString(signature);
        dest.writeString(area);
        dest.writeByte((byte) (show_follow ? 1 : 0));
        dest.writeByte((byte) (show_follower ? 1 : 0));
        dest.writeInt(header_type);
        dest.writeByte((byte) (has_pwd ? 1 : 0));
        dest.writeInt(follow);
        dest.writeInt(black);
        dest.writeInt(age);
        dest.writeString(age_section);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild LetterUser instances and arrays from a Parcel.
     */
    public static final Creator<LetterUser> CREATOR = new Creator<LetterUser>() {
        @Override
        public LetterUser createFromParcel(Parcel in) {
            return new LetterUser(in);
        }

        @Override
        public LetterUser[] newArray(int size) {
            return new LetterUser[size];
        }
    };
}
