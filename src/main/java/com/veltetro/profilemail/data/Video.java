/*
 * Holds one video's id, play URL, cover URL, size and duration. UserSysnotify.toSnap reads only
 * the id and the play URL from it.
 */
package com.veltetro.profilemail.data;

public class Video {

    private String cover_url;
    private String video_url;
    private long id;
    private int width;
    private int height;
    private int duration;

    public String getCover_url() {
        return cover_url;
    }

    public int getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public long getId() {
        return id;
    }

    public String getVideo_url() {
        return video_url;
    }

    public int getWidth() {
        return width;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
