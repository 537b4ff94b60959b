/*
 * Mirrors FeedLikeParams with two public boolean flags, false until set.
 */
package com.veltetro.profilemail.data.rsp;

public class FeedUnLikeParams {
    public boolean unLiked;
    public boolean unDeclared;
}
