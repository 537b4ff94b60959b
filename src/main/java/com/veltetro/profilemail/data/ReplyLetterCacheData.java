/*
 * Caches a half-written reply to a letter: the text, a mode, and optional gif, image or voice
 * attachments. Instances are keyed by letterid alone, since equals and hashCode both use only that
 * field, so they can be looked up in collections by letter.
 */
package com.veltetro.profilemail.data;

import com.veltetro.http.model.HttpImage;

public class ReplyLetterCacheData {
    private long letterid;
    private String content;
    private int mode;
    private long gif_id;
    private String gif_url;
    private HttpImage image;
    private String voice_url;
    private int voice_duration;

    public ReplyLetterCacheData() {
    }

    /**
     * Setting only the id is enough to build a lookup key, because equality ignores every other
     * field.
     */
    public ReplyLetterCacheData(long letterid) {
        this.letterid = letterid;
    }

    /**
     * Two caches with the same letterid are equal even if their content or attachments differ. So
     * contains or remove on a collection finds the entry for that letter, whatever draft it holds.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof ReplyLetterCacheData)) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        return letterid == ((ReplyLetterCacheData) obj).letterid;
    }

    /**
     * Matches equals by hashing the same single field with Long.hashCode, which for letterid 5
     * gives 5.
     */
    @Override
    public int hashCode() {
        return ((Long)letterid).hashCode();
    }

    public String getContent() {
        return content;
    }

    public long getGif_id() {
        return gif_id;
    }

    public String getGif_url() {
        return gif_url;
    }

    public HttpImage getImage() {
        return image;
    }

    public long getLetterid() {
        return letterid;
    }

    public int getMode() {
        return mode;
    }

    public int getVoice_duration() {
        return voice_duration;
    }

    public String getVoice_url() {
        return voice_url;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setGif_id(long gif_id) {
        this.gif_id = gif_id;
    }

    public void setGif_url(String gif_url) {
        this.gif_url = gif_url;
    }

    public void setImage(HttpImage image) {
        this.image = image;
    }

    public void setLetterid(long letterid) {
        this.letterid = letterid;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setVoice_duration(int voice_duration) {
        this.voice_duration = voice_duration;
    }

    public void setVoice_url(String voice_url) {
        this.voice_url = voice_url;
    }
}
