package com.chinalwb.are.listener;

import android.content.Context;

import com.chinalwb.are.spans.AreImageSpan;
import com.chinalwb.are.spans.AreLinkSpan;
import com.chinalwb.are.spans.AreMentionSpan;
import com.chinalwb.are.spans.AreUrlSpan;
import com.chinalwb.are.spans.AreVideoSpan;

/**
 * Receives taps on the rich-text spans. Each method returns true when it handled the tap; false
 * lets a link open as usual.
 */
public interface SpanClickListener {

    boolean onImageSpanClick(Context context, AreImageSpan imageSpan);

    boolean onVideoSpanClick(Context context, AreVideoSpan videoSpan);

    boolean onMentionSpanClick(Context context, AreMentionSpan mentionSpan);

    boolean onUrlSpanClick(Context context, AreUrlSpan urlSpan);

    boolean onLinkSpanClick(Context context, AreLinkSpan linkSpan);
}
