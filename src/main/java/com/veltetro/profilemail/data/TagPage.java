package com.veltetro.profilemail.data;

import java.util.List;

/**
 * The interest tags a user can pick from.
 */
public class TagPage {
    public List<Tag> tags;

    public List<Tag> getTags() {
        return tags;
    }
}
