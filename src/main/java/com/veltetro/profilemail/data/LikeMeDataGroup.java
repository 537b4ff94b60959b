/*
 * Groups a list of users under one day label, with plain getters and setters and no checks on
 * either field.
 */
package com.veltetro.profilemail.data;

import java.util.List;

public class LikeMeDataGroup {
    private String day;
    private List<User> users;

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }
}
