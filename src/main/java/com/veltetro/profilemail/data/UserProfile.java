/*
 * Data holder for a user's profile: age, area, college, occupation, photos, tags, follow counts,
 * block values and feed data. Getters and setters pass values straight through with no checks.
 * Nothing in the class links one field to another.
 */
package com.veltetro.profilemail.data;

import java.util.List;

public class UserProfile {
    /**
     * 用户的uid
     */
    private long uid;
    private int age;
    private String area;
    private College college;
    private Occupation occupation;
    /**
     * Starts as "", so the getter returns a non-null value unless a null is assigned later.
     */
    private String age_section = "";
    private List<ImageInfo> photos;
    private int completeness_score;   // 完成度
    private List<Tag> tags;
    private int cert_status; // 认证状态
    private long follow_count; // 用户关注数量
    private long followed_count; // 关注用户的数量
    private int black_me;
    /**
     * Kept apart from black_me; each has its own getter.
     */
    private int black; // 被拉黑情况
    private long like_me_time; // 喜欢了我的时间
    private int follow;
    private List<ThemeType> theme_type_list;
    /**
     * Defaults to 1 until setFeedStatus or deserialization changes it.
     */
    private int feed_status = 1;   // 动态状态
    private String[] latest_feed_pics;


    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<ImageInfo> getPhotos() {
        return photos;
    }

    public void setPhotos(List<ImageInfo> photos) {
        this.photos = photos;
    }

    public String getAge_Section() {
        return age_section;
    }

    public String getArea() {
        return area;
    }

    public void setCollege(College college) {
        this.college = college;
    }

    public College getCollege() {
        return college;
    }

    public void setOccupation(Occupation occupation) {
        this.occupation = occupation;
    }

    public Occupation getOccupation() {
        return occupation;
    }


    public void setCompleteness_score(int completeness_score) {
        this.completeness_score = completeness_score;
    }

    public int getCompleteness_score() {
        return completeness_score;
    }

    public List<Tag> getTags() {
        return tags;
    }

    public void setTags(List<Tag> tags) {
        this.tags = tags;
    }

    public long getFollow_count() {
        return follow_count;
    }

    public long getFollowed_count() {
        return followed_count;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public int getBlack() {
        return black;
    }

    public int getBlack_me() {
        return black_me;
    }

    public void setCert_status(int cert_status) {
        this.cert_status = cert_status;
    }

    public int getCert_status() {
        return cert_status;
    }

    public long getLike_me_time() {
        return like_me_time;
    }

    public void setLike_me_time(long like_me_time) {
        this.like_me_time = like_me_time;
    }

    public int getFollow() {
        return follow;
    }

    /**
     * The array is stored without copying. Later changes to it by the caller therefore show
     * through getLatest_feed_pics.
     */
    public void setLatest_feed_pics(String[] latest_feed_pics) {
        this.latest_feed_pics = latest_feed_pics;
    }

    /**
     * Returns the stored array itself, not a copy.
     */
    public String[] getLatest_feed_pics() {
        return latest_feed_pics;
    }

    public List<ThemeType> getTheme_type_list() {
        return theme_type_list;
    }

    public int getFeed_status() {
        return feed_status;
    }

    public void setFeedStatus(int feedStatus){
        this.feed_status = feedStatus;
    }
}
