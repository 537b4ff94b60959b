package com.veltetro.http.model;

import java.io.Serializable;

/**
 * An image the server holds: the id it was stored under and the address it is served from.
 */
public class HttpImage implements Serializable {

    private long id;
    private String url;
    private int width;
    private int height;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
