/*
 * Carries a space id and an int type. Both are set by the only constructor and can be changed
 * through setters. There is no no-argument constructor, so both values must be supplied up front.
 */
package com.veltetro.profilemail.data.event;

public class SpaceModifySync {

    private long spaceId;
    private int type;

    public int getType() {
        return type;
    }

    public long getSpaceId() {
        return spaceId;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }


    public SpaceModifySync(long spaceId, int type) {
        this.spaceId = spaceId;
        this.type = type;
    }
}
