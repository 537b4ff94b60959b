/*
 * One gallery picture, kept as a top image and a full image. Each has its own id and URL and
 * refers to its category by id.
 */
package com.veltetro.profilemail.data;

public class GalleryImage {

    private String id;
    /**
     * The category id is a String here, while GalleryCate stores it as an int.
     */
    private String cate_id;
    private String top_img_url;
    private long top_img_id;
    private String full_img_url;
    private long full_img_id;

    public String getCate_id() {
        return cate_id;
    }

    public long getFull_img_id() {
        return full_img_id;
    }

    public String getFull_img_url() {
        return full_img_url;
    }

    public String getId() {
        return id;
    }

    public long getTop_img_id() {
        return top_img_id;
    }

    public String getTop_img_url() {
        return top_img_url;
    }

    public void setCate_id(String cate_id) {
        this.cate_id = cate_id;
    }

    public void setFull_img_id(long full_img_id) {
        this.full_img_id = full_img_id;
    }

    public void setFull_img_url(String full_img_url) {
        this.full_img_url = full_img_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setTop_img_id(long top_img_id) {
        this.top_img_id = top_img_id;
    }

    public void setTop_img_url(String top_img_url) {
        this.top_img_url = top_img_url;
    }
}
