/*
 * Carries a channel id and, depending on which of its three constructors is used, also a channel
 * name or a space id with an int type. Only channelId and channelName have getters and setters.
 * space_id is private with no accessor, and type is package-private.
 */
package com.veltetro.profilemail.data.event;

public class ChannelDetailSync {

    private long channelId;

    private long space_id;

    private String channelName;
    int type;

    public ChannelDetailSync(long channelId) {
        this.channelId = channelId;
    }


    public long getChannelId() {
        return channelId;
    }


    public String getChannelName() {
        return channelName;
    }

    public void setChannelId(long channelId) {
        this.channelId = channelId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public ChannelDetailSync(long channelId, String channelName) {
        this.channelId = channelId;
        this.channelName = channelName;
    }

    /**
     * Takes the space id first and the channel id second, and both are long, so swapping them
     * still compiles; channelName stays null here.
     */
    public ChannelDetailSync(long space_id, long channelId, int type) {
        this.channelId = channelId;
        this.space_id = space_id;
        this.type = type;
    }
}
