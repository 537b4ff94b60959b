/*
 * Holds one space's activity entry: the ids, the space name and cover URL, an unread count, the
 * latest text and an update time. It extends DBDataModel, offers a full and a no-argument
 * constructor, and has a getter and setter per field that check no value.
 */
package com.veltetro.profilemail.data;

public class ActivityBox extends DBDataModel {

    private long id;
    private long spaceId;
    private String spaceName;
    private String coverUrl;
    private int unreadCount;
    private String latestInfo;
    private long updateTime;

    /**
     * Copies every argument into the matching field as given, with no defaults or validation, so
     * null strings stay null.
     */
    public ActivityBox(long id, long spaceId, String spaceName, String coverUrl,
                       int unreadCount, String latestInfo, long updateTime) {
        this.id = id;
        this.spaceId = spaceId;
        this.spaceName = spaceName;
        this.coverUrl = coverUrl;
        this.unreadCount = unreadCount;
        this.latestInfo = latestInfo;
        this.updateTime = updateTime;
    }

    /**
     * Leaves every field at its Java default (0 for numbers, null for strings) until the setters
     * fill it.
     */
    public ActivityBox() {
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public long getId() {
        return this.id;
    }

    public String getLatestInfo() {
        return this.latestInfo;
    }

    public long getSpaceId() {
        return this.spaceId;
    }

    public String getSpaceName() {
        return this.spaceName;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLatestInfo(String latestInfo) {
        this.latestInfo = latestInfo;
    }

    public void setSpaceId(long spaceId) {
        this.spaceId = spaceId;
    }

    public void setSpaceName(String spaceName) {
        this.spaceName = spaceName;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }
}
