/*
 * Wraps one GifInfo together with a list of GifInfo entries.
 */
package com.veltetro.profilemail.data;

import com.ralnovo.fun.emojilibs.GifInfo;

import java.util.List;

public class GifData {

    private GifInfo image;
    private List<GifInfo> images;

    public GifInfo getImage() {
        return image;
    }

    public List<GifInfo> getImages() {
        return images;
    }

    public void setImage(GifInfo image) {
        this.image = image;
    }

    public void setImages(List<GifInfo> images) {
        this.images = images;
    }

}
