/*
 * Shows rich text and makes its spans tappable. fromHtml parses the HTML with AreHtml, draws emoji
 * codes as pictures, and keeps the result in spannedText. It routes taps through a
 * TouchMovementMethod only when the text has spans, then sets the text and starts a Glide load for
 * each web picture. Each loaded bitmap is swapped into the same builder, but only while
 * spannedText is still that builder. Taps reach the ClickStrategy through spanClickListener; with
 * no strategy set, every callback returns false.
 */
package com.chinalwb.are.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chinalwb.are.listener.SpanClickListener;
import com.chinalwb.are.spans.AreAtSpan;
import com.chinalwb.are.spans.AreImageSpan;
import com.chinalwb.are.spans.AreLinkSpan;
import com.chinalwb.are.spans.AreMentionSpan;
import com.chinalwb.are.spans.AreSpan;
import com.chinalwb.are.spans.AreUrlSpan;
import com.chinalwb.are.spans.AreVideoSpan;
import com.chinalwb.are.strategies.ClickStrategy;
import com.chinalwb.are.touch.TouchMovementMethod;
import com.ralnovo.fun.emojilibs.EmojiconHandler;

/**
 * Shows rich text (see {@link AreHtml}): links, mentions, emoji and pictures. Taps on them go to
 * the click strategy; web pictures are loaded and put in place when they arrive.
 */
public class AreTextView extends TextView {

    /**
     * The text last rendered by {@link #fromHtml}, kept apart from what a subclass may show.
     */
    protected CharSequence spannedText = "";

    /**
     * May stay null; each callback below then reports the tap as not handled. It is read at tap
     * time, so it can be set before or after fromHtml.
     */
    private ClickStrategy clickStrategy;

    /**
     * Made once on first need and kept across fromHtml calls, so the identity checks below can
     * tell whether this view's own method is installed.
     */
    private TouchMovementMethod touchMovementMethod;

    /**
     * Each method hands one span type to the strategy and returns whether it took the tap; false
     * leaves the default behaviour.
     */
    private final SpanClickListener spanClickListener = new SpanClickListener() {
        @Override
        public boolean onImageSpanClick(Context context, AreImageSpan imageSpan) {
            return clickStrategy != null && clickStrategy.onClickImage(context, imageSpan);
        }

        @Override
        public boolean onVideoSpanClick(Context context, AreVideoSpan videoSpan) {
            return clickStrategy != null && clickStrategy.onClickVideo(context, videoSpan);
        }

        @Override
        public boolean onMentionSpanClick(Context context, AreMentionSpan mentionSpan) {
            // A mention span that is not an AreAtSpan never reaches the strategy and counts as
            // unhandled.
            return clickStrategy != null && mentionSpan instanceof AreAtSpan
                    && clickStrategy.onClickAt(context, (AreAtSpan) mentionSpan);
        }

        @Override
        public boolean onUrlSpanClick(Context context, AreUrlSpan urlSpan) {
            return clickStrategy != null && clickStrategy.onClickUrl(context, urlSpan);
        }

        @Override
        public boolean onLinkSpanClick(Context context, AreLinkSpan linkSpan) {
            return clickStrategy != null && clickStrategy.onClickLink(context, linkSpan);
        }
    };

    public AreTextView(Context context) {
        super(context);
    }

    public AreTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AreTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickStrategy(ClickStrategy clickStrategy) {
        this.clickStrategy = clickStrategy;
    }

    /**
     * Renders rich text; null shows nothing. Emoji codes in it are drawn as pictures at the text
     * size.
     */
    public void fromHtml(String html) {
        // The text size in pixels serves as the picture size for AreHtml and as both emoji size
        // and text size for the emoji pass; alignment 1 is baseline.
        int size = (int) getTextSize();
        // Copied into a mutable builder so emoji spans can be added now and web pictures replaced
        // later in this same object.
        SpannableStringBuilder text = new SpannableStringBuilder(AreHtml.fromHtml(getContext(), html, size));
        EmojiconHandler.addEmojis(getContext(), text, size, 1, size, false);
        // Stored before the loads start, because each load callback compares against this exact
        // instance.
        spannedText = text;
        // Taps are routed only when there is something to tap, so plain rows keep their own
        // click handling.
        if (text.getSpans(0, text.length(), AreSpan.class).length > 0
                || text.getSpans(0, text.length(), ClickableSpan.class).length > 0) {
            if (touchMovementMethod == null) {
                touchMovementMethod = new TouchMovementMethod(spanClickListener);
            }
            // Skips re-installing the method when it is already in place.
            if (getMovementMethod() != touchMovementMethod) {
                setMovementMethod(touchMovementMethod);
            }
        } else if (touchMovementMethod != null && getMovementMethod() == touchMovementMethod) {
            // Cleared only when the installed method is this view's own, so a method set by other
            // code is kept.
            setMovementMethod(null);
        }
        setText(text);
        // Runs after setText; results arrive later and update the builder the view already shows.
        loadWebPictures(text);
    }

    private void loadWebPictures(final SpannableStringBuilder text) {
        for (final AreImageSpan span : text.getSpans(0, text.length(), AreImageSpan.class)) {
            String src = span.getSource();
            // Only http and https addresses are fetched; file paths and resource sources are left
            // as AreHtml drew them.
            if (src == null || !(src.startsWith("http://") || src.startsWith("https://"))) {
                continue;
            }
            try {
                Glide.with(getContext()).asBitmap().load(src).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        // A row that was rebound to other text meanwhile is left alone.
                        if (spannedText != text) {
                            return;
                        }
                        Drawable drawable = new BitmapDrawable(getResources(), resource);
                        // Content width, for example 1080 minus 32 and 32 padding gives 1016;
                        // before layout it is 0 or less, and the bitmap's own width is used
                        // instead.
                        int width = getWidth() - getPaddingLeft() - getPaddingRight();
                        // setText is called again only when replacePicture reports a change, so
                        // the view lays out the new picture.
                        if (AreHtml.replacePicture(text, span, drawable, width > 0 ? width : resource.getWidth())) {
                            setText(text);
                        }
                    }

                    // Nothing from the bitmap is held by this target, so there is nothing to
                    // release.
                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {
                    }
                });
            } catch (RuntimeException e) {
                // Glide refuses a destroyed activity; the grey box stays.
                e.printStackTrace();
            }
        }
    }
}
