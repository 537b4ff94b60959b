package com.chinalwb.are.strategies;

import android.content.Context;
import android.text.style.URLSpan;

import com.chinalwb.are.spans.AreAtSpan;
import com.chinalwb.are.spans.AreImageSpan;
import com.chinalwb.are.spans.AreUrlSpan;
import com.chinalwb.are.spans.AreVideoSpan;

/**
 * What a rich-text view does when one of its spans is tapped. Returning false leaves the default:
 * links open in a browser, the other spans do nothing.
 */
public interface ClickStrategy {

    boolean onClickLink(Context context, URLSpan urlSpan);

    boolean onClickUrl(Context context, AreUrlSpan span);

    boolean onClickImage(Context context, AreImageSpan imageSpan);

    boolean onClickVideo(Context context, AreVideoSpan videoSpan);

    boolean onClickAt(Context context, AreAtSpan atSpan);
}
