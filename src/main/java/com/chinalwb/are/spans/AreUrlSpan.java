package com.chinalwb.are.spans;

import android.text.style.URLSpan;

/**
 * A bare web address found in the text. Unless a handler takes the tap, it opens like any link.
 */
public class AreUrlSpan extends URLSpan implements AreSpan {

    public AreUrlSpan(String url) {
        super(url);
    }
}
