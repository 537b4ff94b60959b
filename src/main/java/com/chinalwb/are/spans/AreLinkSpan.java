package com.chinalwb.are.spans;

import android.text.style.URLSpan;

/**
 * A link written as {@code <a href>}: its text differs from its address.
 */
public class AreLinkSpan extends URLSpan implements AreSpan {

    public AreLinkSpan(String url) {
        super(url);
    }

    public String toHtml(CharSequence text) {
        return "<a href=\"" + getURL() + "\">" + text + "</a>";
    }
}
