/*
 * Holds one linked page item with its id, title, link and cover URLs, description, image list,
 * video URL and a type code. The type code decides which of the two type checks is true. The class
 * stores whatever is set and does no validation.
 */
package com.veltetro.profilemail.data;

import java.util.ArrayList;

public class PageLink {
    private long id;
    private String title;
    private String link_url;
    private String cover_url;
    private String description;
    private int type;
    private ArrayList<ImageInfo> images;
    private String video_url;


    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getLink_url() {
        return link_url;
    }

    public String getCover_url() {
        return cover_url;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }

    public ArrayList<ImageInfo> getImages() {
        return images;
    }

    public String getVideo_url() {
        return video_url;
    }

    /**
     * Type 2 counts as a video item and type 3 as an image item; any other value, including the
     * default 0, makes both checks false.
     */
    public boolean isVideoItem() {
        return type == 2;
    }

    public boolean isImageItem() {
        return type == 3;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setImages(ArrayList<ImageInfo> images) {
        this.images = images;
    }

    public void setVideo_url(String video_url) {
        this.video_url = video_url;
    }
}
