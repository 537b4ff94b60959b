/*
 * Holds a notice summary (title, unread count, update time) and an optional latest notice.
 * NO_COUNT and NO_TIME mark values that were never given.
 */
package com.veltetro.profilemail.data;

public class SysNotifyLatestInfo {

    public static final int NO_COUNT = -99;
    public static final long NO_TIME = -99;

    private String title = null;
    private int unread_count = NO_COUNT;
    private long update_time = NO_TIME;

    private UserSysnotify sys_notify;

    public SysNotifyLatestInfo(String title, int unread_count, long update_time) {
        this.title = title;
        this.unread_count = unread_count;
        this.update_time = update_time;
    }

    /**
     * The field initializer leaves unread_count at NO_COUNT, so callers should check for that
     * value before showing it as a count.
     */
    public SysNotifyLatestInfo(String title, long update_time) {
        this.title = title;
        this.update_time = update_time;
    }

    public UserSysnotify getSys_notify() {
        return sys_notify;
    }

    public String getTitle() {
        return title;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setSys_notify(UserSysnotify sys_notify) {
        this.sys_notify = sys_notify;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }
}
