/*
 * Stores a single open flag that is false by default. isLeftClosed returns its negation, so a new
 * instance reports closed.
 */
package com.veltetro.profilemail.data.event;

public class SliderStateSync {

    private boolean isOpened;

    public boolean isOpened() {
        return isOpened;
    }

    public boolean isLeftClosed() {
        return !isOpened;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }
}
