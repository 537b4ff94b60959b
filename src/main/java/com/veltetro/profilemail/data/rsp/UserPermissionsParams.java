/*
 * Wraps a map from Long keys to Long values; the getter returns the stored map itself, so changes
 * made through it affect this object.
 */
package com.veltetro.profilemail.data.rsp;

import java.util.Map;

public class UserPermissionsParams {

    private Map<Long, Long> permissions;

    public Map<Long, Long> getPermissions() {
        return permissions;
    }

    public void setPermissions(Map<Long, Long> permissions) {
        this.permissions = permissions;
    }
}
