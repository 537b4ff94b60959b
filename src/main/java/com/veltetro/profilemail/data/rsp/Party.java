/*
 * Plain holder for one Party: chatbox and creator ids, a cover URL, a name, a member count, an int
 * type and a list of recent users, each behind a plain getter and setter with no checks or
 * conversions.
 */
package com.veltetro.profilemail.data.rsp;

import com.veltetro.profilemail.data.User;

import java.util.List;

public class Party {

    private long chatbox_id;
    private String cover_url;
    private long creator_id;
    /**
     * The list is stored and returned by reference, so a caller that modifies the returned list
     * changes this object's list too.
     */
    private List<User> latest_users;
    /**
     * Kept on its own and not derived from the size of latest_users, so the two can differ.
     */
    private int member_count;
    private String name;
    private int type;

    public long getChatbox_id() {
        return chatbox_id;
    }

    public String getCover_url() {
        return cover_url;
    }

    public long getCreator_id() {
        return creator_id;
    }

    public List<User> getLatest_users() {
        return latest_users;
    }

    public int getMember_count() {
        return member_count;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setChatbox_id(long chatbox_id) {
        this.chatbox_id = chatbox_id;
    }

    public void setCover_url(String cover_url) {
        this.cover_url = cover_url;
    }

    public void setCreator_id(long creator_id) {
        this.creator_id = creator_id;
    }

    public void setLatest_users(List<User> latest_users) {
        this.latest_users = latest_users;
    }

    public void setMember_count(int member_count) {
        this.member_count = member_count;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(int type) {
        this.type = type;
    }

}
