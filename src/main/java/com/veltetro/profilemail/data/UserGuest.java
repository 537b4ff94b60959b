/*
 * Visitor entry with access data and a user, or a header-like item that carries only a label
 * string.
 */
package com.veltetro.profilemail.data;

public class UserGuest {
    public long access_count;
    public long latest_access_time;
    public long is_new;
    public User user;
    public String lable;

    private boolean isLable = false;

    public boolean isNew() {
        // Only an is_new value of exactly 1 counts as new.
        return is_new == 1;
    }

    public boolean isLable() {
        return isLable;
    }

    /**
     * Builds an entry with only the label set; user stays null and the counts stay 0.
     */
    public static UserGuest getLableInstance(String lable) {
        UserGuest instance = new UserGuest();
        instance.isLable = true;
        instance.lable = lable;
        return instance;
    }
}
