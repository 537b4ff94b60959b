/*
 * Plain holder for a user's follower, follow, circle and topic counts plus the uid. Every accessor
 * reads or writes one field directly, with no checks.
 */
package com.veltetro.profilemail.data;

public class UserStats {
    private long follower_count;
    private long follow_count;
    private long uid;
    private long circle_count;
    private long topic_count;

    public long getFollower_count() {
        return follower_count;
    }

    public long getFollow_count() {
        return follow_count;
    }

    public long getUid() {
        return uid;
    }

    public long getCircle_count() {
        return circle_count;
    }

    public long getTopic_count() {
        return topic_count;
    }

    public void setFollower_count(long follower_count) {
        this.follower_count = follower_count;
    }

    public void setFollow_count(long follow_count) {
        this.follow_count = follow_count;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setCircle_count(long circle_count) {
        this.circle_count = circle_count;
    }

    public void setTopic_count(long topic_count) {
        this.topic_count = topic_count;
    }
}
