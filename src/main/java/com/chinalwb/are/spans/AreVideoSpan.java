package com.chinalwb.are.spans;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * A video shown in the text by a still frame; the span keeps the video's address.
 */
public class AreVideoSpan extends ImageSpan implements AreSpan {

    private final String videoUrl;

    public AreVideoSpan(Drawable frame, String videoUrl) {
        super(frame, videoUrl, ALIGN_BOTTOM);
        this.videoUrl = videoUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public String toHtml() {
        return "<video src=\"" + videoUrl + "\" />";
    }
}
