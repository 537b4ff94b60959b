/*
 * Carries one flag, tabSelected, which stays false unless the second constructor sets it.
 */
package com.veltetro.profilemail.socket.model;

public class ActivityNotifyEvent {
    public boolean tabSelected = false;

    public ActivityNotifyEvent() {

    }

    public ActivityNotifyEvent(boolean tabSelected) {
        this.tabSelected = tabSelected;
    }
}
