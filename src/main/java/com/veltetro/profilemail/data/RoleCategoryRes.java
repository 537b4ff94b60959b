/*
 * Pairs a category string with its list of RoleRes entries. It has no logic, and both fields are
 * null until they are set.
 */
package com.veltetro.profilemail.data;

import java.util.List;

public class RoleCategoryRes {
    private String category;
    private List<RoleRes> value;

    public String getCategory() {
        return category;
    }

    public List<RoleRes> getValue() {
        return value;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setValue(List<RoleRes> value) {
        this.value = value;
    }
}
