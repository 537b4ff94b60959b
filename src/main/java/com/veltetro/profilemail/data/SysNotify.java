/*
 * Read-only record of one system notice: its id, title, text, image, link and publish time. It
 * declares no setters and no constructor, so ordinary code can only read its fields.
 */
package com.veltetro.profilemail.data;

public class SysNotify {

    private long notify_id;
    private String title;
    private String content;
    private ImageInfo image;
    private String link_url;
    private long publish_time;

    public long getNotify_id() {
        return notify_id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public ImageInfo getImage() {
        return image;
    }

    public String getLink_url() {
        return link_url;
    }

    public long getPublish_time() {
        return publish_time;
    }
}
