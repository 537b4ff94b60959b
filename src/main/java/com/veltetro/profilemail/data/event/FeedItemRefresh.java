/*
 * Wraps one Feed reference in a public field that the constructor sets.
 */
package com.veltetro.profilemail.data.event;

import com.veltetro.profilemail.data.Feed;

public class FeedItemRefresh {

    public Feed feed;

    public FeedItemRefresh(Feed feed) {
        this.feed = feed;
    }
}
