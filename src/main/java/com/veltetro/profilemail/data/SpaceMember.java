/*
 * Represents one user's membership in a space: uid, nickname, level and experience, roles, the
 * highest role type and a per-channel permission map, parcelable with the same write and read
 * order rule as Space. Display helpers derive a name, HTML-coloured name snippets, a level label,
 * an avatar URL and a role icon from these fields. Role helpers test highest_role_type for 1 and 2
 * and filter roles through Role.isNormalRole. Equality and hashing use uid alone, and isSelf
 * compares uid with the signed-in user.
 */
package com.veltetro.profilemail.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.veltetro.lightyear.R;
import com.veltetro.profilemail.CCApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SpaceMember implements Parcelable {

    /**
     * A value for the type field; this class only stores and returns type and never branches on
     * it.
     */
    public static final int TYPE_ALL_USER = 3;


    /**
     * Builds a member without a user or uid; getDispalyNameInSapce then needs a non-empty
     * nick_name.
     */
    public SpaceMember(int type, String nick_name) {
        this.type = type;
        this.nick_name = nick_name;
    }

    /**
     * user must be non-null. Its display name and uid are copied here, so later changes to user do
     * not update nick_name or uid.
     */
    public SpaceMember(long space_id, User user) {
        this.space_id = space_id;
        this.user = user;
        this.nick_name = user.getDisplayNameOrNickName();
        this.uid = user.getUid();
    }

    private long space_id;
    private long uid;
    private String nick_name;
    /**
     * Keyed by channel id and read by Space.getChannelPermissionValue. It is not written to the
     * parcel, so it is null after unparcelling.
     */
    private Map<Long, Long> permissions;
    private long level;
    private long exp;
    private User user;
    private List<Role> roles;
    private int notify_disable;
    private int type;
    private int highest_role_type;
    private int status;


    /**
     * Mirrors writeToParcel field for field; permissions and status are not included and come back
     * as null and 0.
     */
    protected SpaceMember(Parcel in) {
        space_id = in.readLong();
        uid = in.readLong();
        nick_name = in.readString();
        level = in.readLong();
        exp = in.readLong();
        user = in.readParcelable(User.class.getClassLoader());
        roles = in.createTypedArrayList(Role.CREATOR);
        notify_disable = in.readInt();
        type = in.readInt();
        highest_role_type = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(space_id);
        dest.writeLong(uid);
        dest.writeString(nick_name);
        dest.writeLong(level);
        dest.writeLong(exp);
        dest.writeParcelable(user, flags);
        dest.writeTypedList(roles);
        dest.writeInt(notify_disable);
        dest.writeInt(type);
        dest.writeInt(highest_role_type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SpaceMember> CREATOR = new Creator<SpaceMember>() {
        @Override
        public SpaceMember createFromParcel(Parcel in) {
            return new SpaceMember(in);
        }

        @Override
        public SpaceMember[] newArray(int size) {
            return new SpaceMember[size];
        }
    };

    public long getSpace_id() {
        return space_id;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    /**
     * A non-empty nick_name wins; otherwise the name comes from user, which must then be set.
     */
    public String getDispalyNameInSapce() {

        if (TextUtils.isEmpty(nick_name)) {
            return user.getDisplayNameOrNickName();
        } else {
            return nick_name;
        }
    }

    /**
     * Wraps the display name in a font tag for HTML rendering; the reply variant below adds a
     * leading @ and a different colour.
     */
    public String getNickNameRichText() {
        return "<font color=\"#1A1A1A\">" + getDispalyNameInSapce() + "</font>";
    }

    public String getReplyNickNameRichText() {
        return "<font color=\"#EB9D00\">@" + getDispalyNameInSapce() + "</font>";
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public Map<Long, Long> getPermissions() {
        return permissions;
    }

    public void setPermissions(Map<Long, Long> permissions) {
        this.permissions = permissions;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    /**
     * A level of 5 gives "Lv.5".
     */
    public String getLevelStr() {
        return "Lv." + level;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    /**
     * Empty string rather than null when no user is attached.
     */
    public String getAvatar_url() {
        return user == null ? "" : user.getAvatar_url();
    }

    public List<Role> getRoles() {
        return roles;
    }

    public void setRoles(List<Role> roles) {
        this.roles = roles;
    }

    public int getNotify_disable() {
        return notify_disable;
    }

    public void setNotify_disable(int notify_disable) {
        this.notify_disable = notify_disable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getHighest_role_type() {
        return highest_role_type;
    }

    public void setHighest_role_type(int highest_role_type) {
        this.highest_role_type = highest_role_type;
    }

    /**
     * Compares with the application's current uid on every call, so the result follows whoever is
     * signed in.
     */
    public boolean isSelf() {
        return uid == CCApplication.getApp().getUid();
    }

    public boolean isSpaceGod() {
        return highest_role_type == 1;
    }

    public boolean isManager() {
        return highest_role_type == 2;
    }

    /**
     * Returns a new list on each call, empty rather than null when roles is missing; the local
     * roles shadows the field, hence this.roles.
     */
    public List<Role> getShowRoles() {
        List<Role> roles = new ArrayList<>();
        if (this.roles != null && !this.roles.isEmpty()) {
            for (Role role : this.roles) {
                if (role.isNormalRole()) {
                    roles.add(role);
                }
            }
        }
        return roles;
    }

    /**
     * Example: highest_role_type 1 gives hoster_icon, 2 gives manager_icon, and anything else
     * gives 0 for no icon.
     */
    public int getShowIcon() {
        if (isSpaceGod()) {
            return R.drawable.hoster_icon;
        }

        if (isManager()) {
            return R.drawable.manager_icon;
        }

        return 0;
    }

    /**
     * Equal when uid matches, ignoring space_id, so the same user seen in two spaces compares
     * equal.
     */
    public boolean equals(Object object) {
        if (object != null) {
            if (object instanceof SpaceMember) {
                if (object == this)
                    return true;
                return this.uid == ((SpaceMember) object).uid;
            }
        }
        return false;
    }

    /**
     * Consistent with equals: hashes uid only.
     */
    public int hashCode() {
        return new Long(uid).hashCode();
    }
}
