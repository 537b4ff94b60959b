/*
 * Holds one public Feed reference, which stays null until it is assigned directly.
 */
package com.veltetro.profilemail.data.event;

import com.veltetro.profilemail.data.Feed;

public class ShareFeed {

    public Feed item;

}
