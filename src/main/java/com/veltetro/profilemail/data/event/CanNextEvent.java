/*
 * Holds a mutable bundle of form values: a name, a description, two image ids, a topic id and an
 * int privacy value, together with a boolean next-step flag. The no-argument constructor chains to
 * the boolean constructor with true. All the other fields keep Java defaults (null or 0) until
 * their plain setters are called.
 */
package com.veltetro.profilemail.data.event;

/**
 * Description : 下一步确认点击事件
 */
public class CanNextEvent {
    private String description;
    private String name;
    private long cover_img_id;
    private long banner_img_id;
    private long topic_id;
    /**
     * Stored as an int rather than a boolean, and the setter accepts any int value without a range
     * check.
     */
    private int is_private;
    private boolean isCanNext;

    /**
     * Delegating here means a default instance reports isCanNext() as true rather than the boolean
     * default of false.
     */
    public CanNextEvent() {
        this(true);
    }

    public CanNextEvent(boolean isCanNext) {
        this.isCanNext = isCanNext;
    }

    public long getBanner_img_id() {
        return banner_img_id;
    }

    public long getCover_img_id() {
        return cover_img_id;
    }

    public String getDescription() {
        return description;
    }

    public int getIs_private() {
        return is_private;
    }

    public String getName() {
        return name;
    }

    public long getTopic_id() {
        return topic_id;
    }

    public boolean isCanNext() {
        return isCanNext;
    }

    public void setBanner_img_id(long banner_img_id) {
        this.banner_img_id = banner_img_id;
    }

    /**
     * Writes the same flag that the boolean constructor sets and isCanNext() reads.
     */
    public void setCanNext(boolean canNext) {
        isCanNext = canNext;
    }

    public void setCover_img_id(long cover_img_id) {
        this.cover_img_id = cover_img_id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIs_private(int is_private) {
        this.is_private = is_private;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTopic_id(long topic_id) {
        this.topic_id = topic_id;
    }
}
