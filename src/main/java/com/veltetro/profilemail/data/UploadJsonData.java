/*
 * Holds the image, video and voice descriptors parsed from an upload response, and getImg can fall
 * back across all three.
 */
package com.veltetro.profilemail.data;

import com.veltetro.http.model.HttpImage;

//服务器上传文件后返回的数据类
public class UploadJsonData {
    private HttpImage img;
    private HttpImage video;
    private HttpImage voice;


    /**
     * Returns the first non-null of img, video and voice, in that order, or null when all three
     * are absent.
     */
    public HttpImage getImg() {
        if (img != null) {
            return img;
        }
        if (video != null) {
            return video;
        }
        if (voice != null) {
            return voice;
        }
        return null;
    }

    public HttpImage getVideo() {
        return video;
    }

    public HttpImage getVoice() {
        return voice;
    }
}
