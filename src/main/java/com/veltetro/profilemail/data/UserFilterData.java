/*
 * Wraps a single UserFilter so it can be set and read as one object.
 */
package com.veltetro.profilemail.data;

public class UserFilterData {
    private UserFilter filter;

    public void setFilter(UserFilter filter) {
        this.filter = filter;
    }

    public UserFilter getFilter() {
        return filter;
    }
}
