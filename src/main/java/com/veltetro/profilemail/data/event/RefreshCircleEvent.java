package com.veltetro.profilemail.data.event;

import com.veltetro.profilemail.data.Space;

/**
 * A circle (space) was changed; carries its new state.
 */
public class RefreshCircleEvent {
    private final Space space;

    public RefreshCircleEvent(Space space) {
        this.space = space;
    }

    public Space getSpace() {
        return space;
    }
}
