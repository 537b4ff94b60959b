package com.veltetro.profilemail.connection;

/**
 * The user's permissions in a channel changed (e.g. removed from it).
 */
public class PermissionChangeEvent {

    private final long channelId;

    public PermissionChangeEvent(long channelId) {
        this.channelId = channelId;
    }

    public long getChannelId() {
        return channelId;
    }
}
