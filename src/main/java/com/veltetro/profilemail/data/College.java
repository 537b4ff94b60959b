package com.veltetro.profilemail.data;

/**
 * A college a user can name on the profile.
 */
public class College {

    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
