/*
 * Wraps a single SpaceMember behind a getter and setter that pass the reference through unchanged.
 */
package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.SpaceMember;

public class SpaceMemberParam {
    private SpaceMember space_member;

    public SpaceMember getSpace_member() {
        return space_member;
    }

    public void setSpace_member(SpaceMember space_member) {
        this.space_member = space_member;
    }
}
