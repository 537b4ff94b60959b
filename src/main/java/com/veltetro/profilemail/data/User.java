/*
 * Models a user profile: identity, avatar, counts, birthday-derived fields and this user's
 * relationship to the viewer. A User is built from a CommonUser, from explicit values or from a
 * Parcel. parseExtendData copies relationship, counts, block state and display name from a
 * UserExtend onto the flat fields. Getters build display text from those fields and cache
 * constellation and age section on first use. equals and hashCode use only the uid, and only the
 * basic profile fields travel through a Parcel.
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

public class User extends DBDataModel implements Parcelable {

    /**
     * Bit flags for the relation field; each is a distinct power of two, so several can be held at
     * once and set or cleared with bitwise operators.
     */
    private static final int RELATION_SELF = 0x01;

    public static final int RELATION_BUDDY_ME = 0x02;

    private static final int RELATION_BUDDY_OP = 0x04;

    private static final int RELATION_BLOCKED = 0x08;

    private static final int RELATION_STAR = 0x10;

    private long uid;

    private String nick_name;

    private String avatar_url;

    private long avatar_id;

    private int status;

    private int ucode;

    private String birthday;

    private int gender;

    private long topic_count;

    private long circle_count;

    private long follow_count;

    private long follower_count;

    /**
     * Nonzero means blocked: blockManualy stores exactly 1 or 0, and isBuddyBlocked tests for
     * nonzero.
     */
    private int black;

    private String mobile;

    private String cover_url;

    private String signature;

    private String area;   //地区

    private String constellation;  //星座

    private UserExtend extend;

    private boolean has_pwd;    //是否有设置密码

    /**
     * Bitmask of the RELATION_ flags; parseExtendData replaces it wholesale, while buddyManualy
     * toggles a single bit.
     */
    private int relation = 0;

    private int follow;   // 0：未关注; 2: 关注了对方 ; 3:已经匹配

    private int header_type;

    private String display_name;

    /**
     * Zero or less means unknown, and getAge then works the age out from the birthday year.
     */
    private int age;  // 用户年龄

    /**
     * Empty means not yet derived; getAge_section fills it from the birthday on demand.
     */
    private String age_section = "";

    //是否展示 关注 粉丝
    private boolean show_follow;
    private boolean show_follower;

    public User() {
    }

    /**
     * Overrides any value set earlier by parseExtendData or setBlack.
     */
    public void blockManualy(boolean block) {
        if(block){
            black = 1;
        }else {
            black = 0;
        }
    }

    /**
     * Only the RELATION_BUDDY_ME bit changes and the others are kept: relation 0x05 becomes 0x07
     * on true, and 0x07 becomes 0x05 on false.
     */
    public void buddyManualy(boolean isBuddy) {
        if (isBuddy) {
            relation |= RELATION_BUDDY_ME;
        } else {
            relation &= ~RELATION_BUDDY_ME;
        }
    }

    /**
     * Two users are equal when they share a uid, whatever their other fields hold; hashCode hashes
     * the same uid, so sets and maps stay consistent.
     */
    @Override
    public boolean equals(Object obj) {
        return obj != null && obj instanceof User && ((obj == this) || this.uid == ((User) obj).uid);
    }

    /**
     * A positive stored age wins. Otherwise the year in the first four characters of birthday is
     * subtracted from the current year, and a negative result becomes 0. No birthday, a
     * non-numeric year or a birthday of four characters or fewer all give 0.
     */
    public int getAge() {
        if (age > 0) {
            return age;
        }
        if (!TextUtils.isEmpty(birthday)) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
            int bytedate;
            Date bydate;
            String mm = "";
            try {
                mm = birthday;
                // Formats the current time with the yyyy pattern to get the current year as text.
                bydate = new Date();
                bydate.setTime(System.currentTimeMillis());
                String tt = dateFormat.format(bydate);
                // The string must be longer than four characters, so a birthday holding only the
                // year falls through and returns 0.
                if (mm != null && mm.length() > 4) {
                    bytedate = Integer.parseInt(mm.substring(0, 4));
                    int currentDate = Integer.parseInt(tt);
                    int ageInt = currentDate - bytedate;
                    return ageInt < 0 ? 0 : ageInt;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return 0;
        }
        return 0;
    }

    /**
     * The section is derived from birthday only while the cached value is empty; once filled, a
     * later setBirthday does not refresh it.
     */
    public String getAge_section() {
        if (TextUtils.isEmpty(age_section) && !TextUtils.isEmpty(birthday)) {
            age_section = BirthdayHelper.getAgeSection(birthday);
        }
        return age_section;
    }

    /**
     * A non-empty display name wins over the nickname; when both are absent the result is null.
     */
    public String getDisplayNameOrNickName() {
        if (TextUtils.isEmpty(display_name)) {
            return nick_name;
        }
        return display_name;
    }

    //紧凑空间的昵称
    public String getDispalyNameInSapce() {
        return getDisplayNameOrNickName();
    }

    public String getArea() {
        return area;
    }

    public long getAvatar_id() {
        return avatar_id;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Parses birthday with the yyyy-MM-dd pattern into a Calendar in the default time zone; empty
     * input or a parse failure returns null instead of throwing.
     */
    public Calendar getBirthdayCal() {
        if (TextUtils.isEmpty(birthday)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(birthday);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            return cal;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public long getCircle_count() {
        return circle_count;
    }

    /**
     * Derives the constellation from birthday only when none is stored, then caches it in the
     * field, so a server value or setConstellation takes priority.
     */
    public String getConstellation() {
        if (TextUtils.isEmpty(constellation) && !TextUtils.isEmpty(birthday)) {
            constellation = BirthdayHelper.getConstellation(birthday);
        }
        return constellation;
    }

    public String getCover_url() {
        return cover_url;
    }

    /**
     * Gender 1 and 2 map to localized strings; any other value, such as 0, gives an empty string.
     */
    public String getDisplayGender() {
        if (this.gender == 1) {
            return BaseApplication.getInstance().getString(R.string.male);
        } else if (this.gender == 2) {
            return BaseApplication.getInstance().getString(R.string.female);
        } else {
            return "";
        }
    }

    public String getDisplay_name() {
        return display_name;
    }

    public UserExtend getExtend() {
        return extend;
    }

    /**
     * Falls back to 1 when extend or its profile is missing.
     */
    public int getFeedStatus() {
        if (extend != null && extend.getProfile() != null) {
            return extend.getProfile().getFeed_status();
        }
        return 1;
    }

    public int getFollow() {
        return follow;
    }

    //TA关注了多少人
    public long getFollow_count() {
        return follow_count;
    }

    //TA有多少粉丝
    public long getFollower_count() {
        return follower_count;
    }

    public int getGender() {
        return gender;
    }

    public int getHeader_type() {
        return header_type;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * Wraps the display-or-nick name in an HTML font tag; StringBuilder appends a null name as the
     * text null.
     */
    public String getNickNameRichText() {
        StringBuilder sb = new StringBuilder();
        sb.append("<font color=\"#1A1A1A\">");
        sb.append(getDisplayNameOrNickName());
        sb.append("</font>");
        return sb.toString();
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getRealNick_name() {
        return nick_name ;
    }


    public int getRelation() {
        return relation;
    }

    /**
     * Same markup as the nickname, but with an @ prefix and a different colour.
     */
    public String getReplyNickNameRichText() {
        StringBuilder sb = new StringBuilder();
        sb.append("<font color=\"#FF4E4E\">");
        sb.append("@")
                .append(getDisplayNameOrNickName());
        sb.append("</font>");
        return sb.toString();
    }

    /**
     * Keeps the first five characters and adds an ellipsis: abcdefg becomes abcde..., a
     * five-character name is unchanged, and null passes through.
     */
    public String getShortNick_name() {
        String returnstr = getDisplayNameOrNickName();
        if (returnstr != null && returnstr.length() > 5) {
            returnstr = returnstr.substring(0, 5) + "...";
        }
        return returnstr;
    }

    public String getSignature() {
        return signature;
    }

    public String getSignatureWithDefault() {
        return TextUtils.isEmpty(signature) ? BaseApplication.getInstance().getString(R.string.signature_default)
                : signature;
    }

    /**
     * Reads the constellation field as stored, without the birthday derivation in
     * getConstellation; with constellation Leo and age 30 the result is Leo.30.
     */
    public String getStarAgeText() {
        return constellation + "." + getAge();
    }

    public int getStatus() {
        return status;
    }

    public long getTopic_count() {
        return topic_count;
    }

    public int getUcode() {
        return ucode;
    }

    public long getUid() {
        return uid;
    }

    public String getXingZuo() {
        return getConstellation();
    }

    @Override
    public int hashCode() {
        return Long.valueOf(uid).hashCode();
    }

    public boolean isBuddyBlocked() {
            return black != 0;
    }

    /**
     * Read from the extended profile; false for the viewer's own user and whenever no profile is
     * loaded.
     */
    public boolean isBuddyBlockedMe() {
        if (!isSelf() && this.extend != null && this.extend.getProfile() != null) {
            return extend.getProfile().getBlack_me() != 0;
        }
        return false;
    }

    /**
     * True for follow values 1 and 3; value 3 also satisfies isMatched and isMeItBuddy.
     */
    public boolean isBuddyOfMe() {
        return this.follow == 1 || this.follow == 3;
    }

    public boolean isHas_pwd() {
        return has_pwd;
    }

    public boolean isMale() {
        return gender == 1 ? true : false;
    }

    public boolean isMatched() {
        return this.follow == 3;
    }

    public boolean isMeItBuddy() {
        return this.follow == 2 || this.follow == 3;
    }

    /**
     * Self when uid equals the long returned by the application instance's getDefaultLong().
     */
    public boolean isSelf() {
        return this.uid == BaseApplication.getInstance().getDefaultLong();
    }

    public boolean isShow_follow() {
        return show_follow;
    }

    public boolean isShow_follower() {
        return show_follower;
    }

    /**
     * Stores extend and, when it is non-null, overwrites has_pwd, relation, follow and
     * display_name from it. With a profile it also overwrites the counts, black and age_section,
     * but fills area only while empty and age only while not positive, so values already set are
     * kept. A null extend replaces only the extend field.
     */
    public void parseExtendData(UserExtend extend) {
        this.extend = extend;
        if (extend != null) {
            this.has_pwd = extend.isHas_pwd();
            this.relation = extend.getRelation();
            this.follow = extend.getFollow();
            if (extend.getProfile() != null) {
                this.follow_count = extend.getProfile().getFollow_count();
                this.follower_count = extend.getProfile().getFollowed_count();
                this.black = extend.getProfile().getBlack();
                if (TextUtils.isEmpty(this.area)) {
                    this.area = extend.getProfile().getArea();
                }
                if (this.age <= 0) {
                    this.age = extend.getProfile().getAge();
                }
                this.age_section = extend.getProfile().getAge_Section();
            }
            this.display_name = extend.getDisplay_name();
        }
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAvatar_id(long avatar_id) {
        this.avatar_id = avatar_id;
    }

    public void setAvatar_url(String avatar_url) {
        this.avatar_url = avatar_url;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBlack(int black) {
        this.black = black;
    }

    public void setCircle_count(long circle_count) {
        this.circle_count = circle_count;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public void setExtend(UserExtend extend) {
        this.extend = extend;
    }

    /**
     * Writes through to the extended profile; without extend or a profile the call does nothing,
     * and getFeedStatus keeps returning 1.
     */
    public void setFeedStatus(int status) {
        if (this.extend != null && this.extend.getProfile() != null) {
            this.extend.getProfile().setFeedStatus(status);
        }
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public void setFollow_count(long follow_count) {
        this.follow_count = follow_count;
    }

    public void setFollower_count(long follower_count) {
        this.follower_count = follower_count;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setHas_pwd(boolean has_pwd) {
        this.has_pwd = has_pwd;
    }

    public void setHeader_type(int header_type) {
        this.header_type = header_type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTopic_count(long topic_count) {
        this.topic_count = topic_count;
    }

    public void setUcode(int ucode) {
        this.ucode = ucode;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    @Override
    public String toString() {
        return uid + ":" + nick_name + ":" + avatar_url + ":";
    }

    // uid 匹配时更新备注名，返回是否已更新
    public boolean updateDisplayNameChange(long friend_uid, String displayName) {
        // A null displayName is accepted and makes getDisplayNameOrNickName fall back to the
        // nickname.
        boolean bReturn = false;
        if (this.uid == friend_uid) {
            this.display_name = displayName;
            bReturn = true;
        }
        return bReturn;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes seventeen basic fields in a fixed order that the Parcel constructor must mirror.
     * extend, relation, follow, black, has_pwd, display_name, age, age_section, header_type and
     * the show flags are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.uid);
        dest.writeString(this.nick_name);
        dest.writeString(this.avatar_url);
        dest.writeLong(this.avatar_id);
        dest.writeInt(this.status);
        dest.writeInt(this.ucode);
        dest.writeString(this.birthday);
        dest.writeInt(this.gender);
        dest.writeLong(this.topic_count);
        dest.writeLong(this.circle_count);
        dest.writeLong(this.follow_count);
        dest.writeLong(this.follower_count);
        dest.writeString(this.mobile);
        dest.writeString(this.cover_url);
        dest.writeString(this.signature);
        dest.writeString(this.area);
        dest.writeString(this.constellation);
    }

    /**
     * Sets only header_type and nick_name; uid stays 0, so any two users built this way are equal
     * under equals.
     */
    public User(int header_type, String nick_name) {
        this.header_type = header_type;
        this.nick_name = nick_name;
    }

    /**
     * Copies the base fields and parses extend data only when the extend JSON is non-empty. area
     * is assigned after parseExtendData, so the CommonUser area replaces any area the profile
     * supplied, even when it is null.
     */
    public User(CommonUser commonUser){
        this.uid = commonUser.getUid();
        this.nick_name = commonUser.getNick_name();
        this.avatar_url = commonUser.getAvatar_url();
        this.avatar_id = commonUser.getAvatar_id();
        this.status = commonUser.getStatus();
        this.ucode = commonUser.getUcode();
        this.status = commonUser.getStatus();
        this.gender = commonUser.getGender();
        this.birthday = commonUser.getBirthday();
        this.mobile = commonUser.getMobile();
        this.cover_url = commonUser.getCover_url();
        this.signature = commonUser.getSignature();
        this.constellation = commonUser.getConstellation();
        if (!TextUtils.isEmpty(commonUser.getExtendJson())){
            this.parseExtendData(commonUser.getExtend(UserExtend.class));
        }
        this.area = commonUser.getArea();
    }

    /**
     * extend is left null here, so the extend-based getters, follow and black keep their defaults
     * until parseExtendData runs.
     */
    public User(long uid, String nick_name, String avatar_url, long avatar_id, int status, int ucode,
                String birthday, int gender, String constellation, long topic_count, long circle_count,
                long follow_count, long follower_count, String mobile, int relation, String cover_url,
                String signature, String area, String display_name) {
        this.uid = uid;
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
     * Reads the seventeen values in the order and types writeToParcel used; other fields keep
     * their initial values, such as relation 0 and an empty age_section.
     */
    protected User(Parcel in) {
        this.uid = in.readLong();
        this.nick_name = in.readString();
        this.avatar_url = in.readString();
        this.avatar_id = in.readLong();
        this.status = in.readInt();
        this.ucode = in.readInt();
        this.birthday = in.readString();
        this.gender = in.readInt();
        this.topic_count = in.readLong();
        this.circle_count = in.readLong();
        this.follow_count = in.readLong();
        this.follower_count = in.readLong();
        this.mobile = in.readString();
        this.cover_url = in.readString();
        this.signature = in.readString();
        this.area = in.readString();
        this.constellation = in.readString();
    }

    /**
     * Android uses this creator to rebuild User objects and arrays from a Parcel.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
