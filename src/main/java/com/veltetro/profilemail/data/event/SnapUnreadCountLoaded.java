/*
 * Carries one int unread message count that the constructor stores without checking for negative
 * values.
 */
package com.veltetro.profilemail.data.event;

public class SnapUnreadCountLoaded {

    public int unreadMsgCount;

    public SnapUnreadCountLoaded(int unreadMsgCount) {
        this.unreadMsgCount = unreadMsgCount;
    }
}
