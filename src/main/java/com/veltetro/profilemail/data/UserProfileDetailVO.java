/*
 * Profile-detail view object: avatar, cover, name, age, counts, follow and block values, location,
 * themes and signature. Besides plain accessors, a few boolean helpers read fixed codes. Gender 1
 * counts as male, follow 1 and 3 mark two relation states, and isSelf compares uid with a value
 * from the application instance.
 */
package com.veltetro.profilemail.data;

import com.veltetro.base.BaseApplication;

import java.util.List;

public class UserProfileDetailVO {
    private String avatar_url;
    private String cover_url;
    private String nick_name;
    private int age;
    private long follow_count;
    private long followed_count;
    /**
     * Code read by getFollow, isBuddyOfMe and isMatched. Any value other than 1 or 3 makes both
     * helpers false.
     */
    private int follow;
    private int black;
    private int gender;
    private String constellation;
    private String location;
    private long uid;
    private List<Theme> theme_type_list;
    private String signature;

    /**
     * Only gender 1 returns true, so any other value, including 0, is treated as not male.
     */
    public boolean isMale() {
        return gender == 1;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar_url() {
        return avatar_url;
    }

    public String getCover_url() {
        return cover_url;
    }


    public int getAge() {
        return age;
    }

    public long getFollow_count() {
        return follow_count;
    }

    public long getFollowed_count() {
        return followed_count;
    }


    public int getGender() {
        return gender;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setFollow_count(long follow_count) {
        this.follow_count = follow_count;
    }

    public void setFollowed_count(long followed_count) {
        this.followed_count = followed_count;
    }

    public String getConstellation() {
        return constellation;
    }

    public void setConstellation(String constellation) {
        this.constellation = constellation;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public long getUid() {
        return uid;
    }

    public List<Theme> getTheme_type_list() {
        return theme_type_list;
    }

    public void setTheme_type_list(List<Theme> theme_type_list) {
        this.theme_type_list = theme_type_list;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getFollow() {
        return follow;
    }

    public boolean isBuddyOfMe() {
        return follow == 1;
    }

    public boolean isMatched() {
        return follow == 3;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setFollow(int follow) {
        this.follow = follow;
    }

    public int getBlack() {
        return black;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Compares uid with BaseApplication.getInstance().getDefaultLong() on each call, so it depends
     * on the application instance being available.
     */
    public boolean isSelf() {
        return uid == BaseApplication.getInstance().getDefaultLong();
    }
}
