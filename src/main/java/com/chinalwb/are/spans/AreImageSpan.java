package com.chinalwb.are.spans;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/**
 * An inline picture. A picture read from an emoji tag keeps its size, so it is written back as
 * {@code <emoji src size/>}; any other as {@code <img src/>}.
 */
public class AreImageSpan extends ImageSpan implements AreSpan {

    private final int emojiSize;

    public AreImageSpan(Drawable drawable, String source) {
        this(drawable, source, 0);
    }

    public AreImageSpan(Drawable drawable, String source, int emojiSize) {
        super(drawable, source, ALIGN_BOTTOM);
        this.emojiSize = emojiSize;
    }

    public boolean isEmoji() {
        return emojiSize > 0;
    }

    public String toHtml() {
        if (isEmoji()) {
            return "<emoji src=\"" + getSource() + "\" size=\"" + emojiSize + "\" />";
        }
        return "<img src=\"" + getSource() + "\" />";
    }
}
