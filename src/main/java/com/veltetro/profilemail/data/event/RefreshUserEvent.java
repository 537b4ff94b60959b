package com.veltetro.profilemail.data.event;

import com.veltetro.profilemail.data.User;

/**
 * A user's profile changed (e.g. the display name); carries the new state.
 */
public class RefreshUserEvent {
    private final User user;

    public RefreshUserEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
