/*
 * Carries one recommended subject or theme: its id and name, two feed counts, a User, an icon path
 * and a list of image strings. It is a plain holder with getters and setters and no validation, so
 * any field may be null or zero when it is not supplied.
 */
package com.veltetro.profilemail.data;

import java.util.ArrayList;

public class RecSubjectsOrTheme {

    private long id;
    private String name;
    private long feed_count;
    private long pic_feed_count;
    private User user;
    private String icon_path;
    /**
     * The getter and setter hand over the same list object, so changes made by a caller are seen
     * here too.
     */
    private ArrayList<String> img_list;


    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public long getFeed_count() {
        return feed_count;
    }

    public long getPic_feed_count() {
        return pic_feed_count;
    }

    public User getUser() {
        return user;
    }

    public String getIcon_path() {
        return icon_path;
    }

    public ArrayList<String> getImg_list() {
        return img_list;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFeed_count(long feed_count) {
        this.feed_count = feed_count;
    }

    public void setPic_feed_count(long pic_feed_count) {
        this.pic_feed_count = pic_feed_count;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setIcon_path(String icon_path) {
        this.icon_path = icon_path;
    }

    public void setImg_list(ArrayList<String> img_list) {
        this.img_list = img_list;
    }
}
