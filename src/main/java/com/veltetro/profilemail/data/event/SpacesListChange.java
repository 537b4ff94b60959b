package com.veltetro.profilemail.data.event;

import com.veltetro.profilemail.data.Space;

import java.util.List;

/**
 * The list of the user's spaces changed; carries the new list.
 */
public class SpacesListChange {
    private final List<Space> list;

    public SpacesListChange(List<Space> list) {
        this.list = list;
    }

    public List<Space> getList() {
        return list;
    }
}
