/*
 * Stores extra per-user data: the display name, like and credit counts, the profile, stats and the
 * relation to the current user. The relation is a bit set, with one flag per relation, read and
 * set through the helper methods. Distance is kept as a string of meters and formatted for display
 * on request.
 */
package com.veltetro.profilemail.data;

import android.text.TextUtils;

public class UserExtend {
    // 0000 0000 没有关系
    private final static int RELATION_I_LICKED = 1 << 1;  // 0000 0010
    private final static int RELATION_LICK_ME = 1 << 2;  // 0000 0100
    private final static int RELATION_I_BLOCKED = 1 << 3; // 0000 1000


    private String display_name;
    private int likes_count; // 被喜欢的数量
    private boolean has_pwd;
    private int new_likes_count;
    private UserProfile profile; // 用户的profile信息
    private int relation;
    private UserStats stats;
    private int credit;//积分
    private String distance;//距离
    private int show_follow;
    private int show_follower;

    public UserStats getStats() {
        return stats;
    }

    public void setStats(UserStats stats) {
        this.stats = stats;
    }

    public int getRelation() {
        return relation;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public int getLikes_count() {
        return likes_count;
    }

    public void setLikes_count(int likes_count) {
        this.likes_count = likes_count;
    }

    public UserProfile getProfile() {
        return profile;
    }

    public int getNew_likes_count() {
        return new_likes_count;
    }

    public void setNew_likes_count(int new_likes_count) {
        this.new_likes_count = new_likes_count;
    }

    public void setProfile(UserProfile profile) {
        this.profile = profile;
    }

    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * OR-ing in the flag leaves relation unchanged only when that bit is already set, which makes
     * this a bit test.
     */
    public boolean relationIBlocked() {
        return (relation | RELATION_I_BLOCKED) == this.relation;
    }

    public boolean relationLikeMe() {
        return (relation | RELATION_LICK_ME) == this.relation;
    }


    public boolean isHas_pwd() {
        return has_pwd;
    }

    public void setHas_pwd(boolean has_pwd) {
        this.has_pwd = has_pwd;
    }

    public boolean isRelationILiked() {
        return (relation | RELATION_I_LICKED) == this.relation;
    }

    /**
     * Setting the bit again is harmless, and other flags are kept.
     */
    public void setRelationILiked() {
        this.relation |= RELATION_I_LICKED;
    }

    /**
     * Meters above 1000 are shown as whole kilometers, truncated by integer division. For example,
     * "1500" gives "1KM", and "1000" gives "1000M". A null or empty distance is returned as it is.
     * A non-numeric string makes Integer.valueOf throw NumberFormatException.
     */
    public String getDistanceForm() {
        if(!TextUtils.isEmpty(distance)){
            Integer dis = Integer.valueOf(distance);
            if(dis > 1000){
                int temp = dis/1000;
                return temp + "KM";
            }else {
                return distance +"M";
            }
        }else {
            return distance;
        }
    }

    /**
     * Only the value 1 counts as true; any other value means hidden.
     */
    public boolean isShow_follower() {
        return show_follower == 1;
    }

    public boolean isShow_follow() {
        return show_follow == 1;
    }

    /**
     * Returns -1 when no profile is attached, otherwise the profile's follow value.
     */
    public int getFollow() {
        if(profile == null){
            return -1;
        }else {
            return profile.getFollow();
        }
    }
}
