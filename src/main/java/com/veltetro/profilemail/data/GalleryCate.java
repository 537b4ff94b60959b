/*
 * A gallery category with a name, a cover image URL, a numeric id and a selection flag.
 */
package com.veltetro.profilemail.data;

public class GalleryCate {

    private String name;
    private String img_url;
    private int cate_id;
    private boolean selected;

    public int getCate_id() {
        return cate_id;
    }

    /**
     * The cover image accessors read and write the img_url field.
     */
    public String getCover_img() {
        return img_url;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public void setCover_img(String img_url) {
        this.img_url = img_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
