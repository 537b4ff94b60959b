package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.Role;

/**
 * One role, as the server returns it after reading or changing it.
 */
public class RoleParams {
    public Role role;

    public Role getRole() {
        return role;
    }
}
