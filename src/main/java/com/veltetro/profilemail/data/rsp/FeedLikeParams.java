/*
 * Holds two public boolean flags, both false until set.
 */
package com.veltetro.profilemail.data.rsp;

public class FeedLikeParams {
    public boolean liked;
    public boolean declared;
}
