/*
 * Holds a Space and an expiry flag; code_expired starts false and has a getter but no setter, so
 * only direct field assignment changes it.
 */
package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.Space;

public class CircleJoinParams {

    private Space space;
    private boolean code_expired = false;

    public Space getSpace() {
        return space;
    }

    public boolean isCode_expired() {
        return code_expired;
    }

    public void setSpace(Space space) {
        this.space = space;
    }
}
