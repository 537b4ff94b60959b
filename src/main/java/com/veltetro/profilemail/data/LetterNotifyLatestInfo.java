/*
 * Plain holder for the newest letter-notification summary: a title, an update time and an unread
 * count. Until the setters run, these are null, 0 and 0.
 */
package com.veltetro.profilemail.data;

public class LetterNotifyLatestInfo {
    private String title = null;
    private long update_time = 0;
    private int unread_count = 0;

    public String getTitle() {
        return title;
    }

    public int getUnread_count() {
        return unread_count;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUnread_count(int unread_count) {
        this.unread_count = unread_count;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
