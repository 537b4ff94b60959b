/*
 * Carries one feed channel id in a public field that the constructor sets.
 */
package com.veltetro.profilemail.data.event;

public class RefreshFeedChannel {

    public long feedChannelId;

    public RefreshFeedChannel(long feedChannelId) {
        this.feedChannelId = feedChannelId;

    }
}
