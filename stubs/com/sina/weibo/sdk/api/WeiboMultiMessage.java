// Stand-in for the Weibo SDK 4.x (com.sina.weibo.sdk), a sign-in and share service that cannot be had here: a share of text and an image.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
}
