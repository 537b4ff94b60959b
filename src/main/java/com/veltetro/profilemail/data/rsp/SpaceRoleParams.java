package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.Role;

import java.util.List;

/**
 * The roles of a space.
 */
public class SpaceRoleParams {
    public List<Role> roles;

    public List<Role> getRoles() {
        return roles;
    }
}
