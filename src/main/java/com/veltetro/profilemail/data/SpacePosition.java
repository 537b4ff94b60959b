/*
 * Carries one ordering slot: a position together with a space id, a space and role id, or a
 * channel id, with isChannel marking the channel form. Fields that a constructor does not set stay
 * 0 or false.
 */
package com.veltetro.profilemail.data;

public class SpacePosition {

    private long space_id;
    private long channel_id;
    private long role_id;
    private int position;
    private boolean isChannel;

    public SpacePosition(long space_id, int position) {
        this.space_id = space_id;
        this.position = position;
    }

    /**
     * Role form: channel_id stays 0 and isChannel stays false.
     */
    public SpacePosition(long space_id, long role_id, int position) {
        this.space_id = space_id;
        this.role_id = role_id;
        this.position = position;
    }

    /**
     * The only constructor that sets channel_id and isChannel; space_id stays 0.
     */
    public SpacePosition(long channel_id, int position, boolean isChannel) {
        this.channel_id = channel_id;
        this.position = position;
        this.isChannel = isChannel;
    }

    public long getSpace_id() {
        return space_id;
    }

    public void setSpace_id(long space_id) {
        this.space_id = space_id;
    }

    public long getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(long channel_id) {
        this.channel_id = channel_id;
    }

    public long getRole_id() {
        return role_id;
    }

    public void setRole_id(long role_id) {
        this.role_id = role_id;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isChannel() {
        return isChannel;
    }

    public void setChannel(boolean channel) {
        isChannel = channel;
    }
}
