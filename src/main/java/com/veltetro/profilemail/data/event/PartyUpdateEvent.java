/*
 * A plain holder for a party's name, description and member list with getters and setters; nothing
 * is set by a constructor, so each field stays null until a setter runs.
 */
package com.veltetro.profilemail.data.event;

import com.veltetro.profilemail.data.User;

import java.util.List;

/**
 * A party changed; only the fields that changed are set.
 */
public class PartyUpdateEvent {
    private String name;
    private String desc;
    private List<User> users;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public List<User> getUsers() {
        return users;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
