/*
 * Holds one icon choice: a name and a type, plus three image variants (plain, white and colored),
 * each given as a path and an image id. Every image id is a String, and the icon id is a boxed
 * Long that can be null. The class has no logic: each getter and setter passes its field through
 * unchanged.
 */
package com.veltetro.profilemail.data;

public class ThemeIcon {
    /**
     * Boxed, so it can be null; unboxing a null into a primitive long throws a
     * NullPointerException.
     */
    private Long id;
    private String img_path;
    private String name;
    private String type;
    private String img_id;
    private String img_path_white;
    private String img_path_color;
    private String img_id_white;
    private String img_id_color;

    public Long getId() {
        return id;
    }

    public String getImg_path() {
        return img_path;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getImg_id() {
        return img_id;
    }

    public String getImg_path_white() {
        return img_path_white;
    }

    public String getImg_path_color() {
        return img_path_color;
    }

    public String getImg_id_white() {
        return img_id_white;
    }

    public String getImg_id_color() {
        return img_id_color;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImg_path(String img_path) {
        this.img_path = img_path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setImg_id(String img_id) {
        this.img_id = img_id;
    }

    public void setImg_path_white(String img_path_white) {
        this.img_path_white = img_path_white;
    }

    public void setImg_path_color(String img_path_color) {
        this.img_path_color = img_path_color;
    }

    public void setImg_id_white(String img_id_white) {
        this.img_id_white = img_id_white;
    }

    public void setImg_id_color(String img_id_color) {
        this.img_id_color = img_id_color;
    }
}
