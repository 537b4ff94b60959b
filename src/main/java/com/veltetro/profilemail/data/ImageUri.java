/*
 * Describes where an image comes from: a local file path (type 1) or a drawable resource id (type
 * 3). The two factories set the type, and isLocal and isDrawable test it. An instance made with
 * the no-argument constructor has type 0, so both tests are false until setType is called.
 */
package com.veltetro.profilemail.data;

public class ImageUri {
    private String path;
    private int drawableId;
    private int type;

    //本地图片
    public static ImageUri obatainLoaclImg(String path) {
        // Type 1 is the value isLocal checks for; drawableId stays 0.
        return new ImageUri(path,1);
    }

    //drawable 图片
    public static ImageUri obtainDrawableImg(int drawableId) {
        return new ImageUri(drawableId);
    }

    public ImageUri() {
    }

    public ImageUri(String path, int type) {
        this.path = path;
        this.type = type;
    }

    /**
     * Fixes the type at 3 so isDrawable reports true; path stays null.
     */
    public ImageUri(int drawableId) {
        this.drawableId = drawableId;
        this.type = 3;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    public boolean isDrawable() {
        return type == 3;
    }
    public boolean isLocal() {
        return type == 1;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setType(int type) {
        this.type = type;
    }
}
