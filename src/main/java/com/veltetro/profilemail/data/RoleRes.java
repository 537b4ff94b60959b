package com.veltetro.profilemail.data;

/**
 * One role icon of the bundled role-icon set: its name and the big icon's file name.
 */
public class RoleRes {

    private String name;
    private String big_icon;

    public String getName() {
        return name;
    }

    public String getBig_icon() {
        return big_icon;
    }
}
