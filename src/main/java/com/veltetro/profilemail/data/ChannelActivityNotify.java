/*
 * Public-field record that ties a space and a channel to an avatar URL and an unread count.
 */
package com.veltetro.profilemail.data;

public class ChannelActivityNotify {
    public long space_id;//空间Id
    public long channel_id;
    public String avatar_url;//空间头像
    public int unread_count;
}
