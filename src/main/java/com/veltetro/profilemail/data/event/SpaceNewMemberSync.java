/*
 * Pairs a space id with a user id. With only the implicit no-argument constructor, both values
 * start at 0 until their setters are called.
 */
package com.veltetro.profilemail.data.event;

public class SpaceNewMemberSync {

    private long spaceid;

    private long uid;

    public long getSpaceid() {
        return spaceid;
    }

    public long getUid() {
        return uid;
    }

    public void setSpaceid(long spaceid) {
        this.spaceid = spaceid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }
}
