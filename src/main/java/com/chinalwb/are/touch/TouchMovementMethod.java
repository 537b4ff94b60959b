/*
 * Extends arrow-key text movement so that lifting a finger over a span triggers a click. On
 * ACTION_UP the touch point becomes a text offset, and the first AreSpan there is sent to the
 * SpanClickListener according to its concrete type. If the listener does not report handling it,
 * the first ClickableSpan at that offset is clicked instead. Events that none of this consumes,
 * including every action other than ACTION_UP, fall through to ArrowKeyMovementMethod.
 */
package com.chinalwb.are.touch;

import android.content.Context;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.chinalwb.are.listener.SpanClickListener;
import com.chinalwb.are.spans.AreImageSpan;
import com.chinalwb.are.spans.AreLinkSpan;
import com.chinalwb.are.spans.AreMentionSpan;
import com.chinalwb.are.spans.AreSpan;
import com.chinalwb.are.spans.AreUrlSpan;
import com.chinalwb.are.spans.AreVideoSpan;

/**
 * Passes taps on ARE spans to the handler; other clickable spans are clicked directly.
 */
public class TouchMovementMethod extends ArrowKeyMovementMethod {

    private SpanClickListener mHandler;

    public TouchMovementMethod(SpanClickListener handler) {
        mHandler = handler;
    }

    // Maps the touch position to a text offset in the widget's layout.
    public static int getTouchOffset(TextView widget, Spannable buffer, MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();

        // Moves from view coordinates to layout coordinates by removing padding and adding the
        // current scroll. A tap 30px down, with 10px top padding and 100px scrolled, lands at
        // layout y 120.
        x -= widget.getTotalPaddingLeft();
        y -= widget.getTotalPaddingTop();

        x += widget.getScrollX();
        y += widget.getScrollY();

        Layout layout = widget.getLayout();
        int line = layout.getLineForVertical(y);
        int off = layout.getOffsetForHorizontal(line, x);

        return off;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            int off = getTouchOffset(widget, buffer, event);
            // Only spans[0] is examined; when several AreSpans cover the offset, the others are
            // ignored.
            AreSpan[] spans = buffer.getSpans(off, off, AreSpan.class);

            Context context = widget.getContext();
            boolean clicked = false;
            if (mHandler != null && spans != null && spans.length > 0) {
                if (spans[0] instanceof AreImageSpan) {
                    clicked = mHandler.onImageSpanClick(context, (AreImageSpan) spans[0]);
                } else if (spans[0] instanceof AreVideoSpan) {
                    clicked = mHandler.onVideoSpanClick(context, (AreVideoSpan) spans[0]);
                } else if (spans[0] instanceof AreMentionSpan) {
                    clicked = mHandler.onMentionSpanClick(context, (AreMentionSpan) spans[0]);
                } else if (spans[0] instanceof AreUrlSpan) {
                    clicked = mHandler.onUrlSpanClick(context, (AreUrlSpan) spans[0]);
                } else if (spans[0] instanceof AreLinkSpan) {
                    clicked = mHandler.onLinkSpanClick(context, (AreLinkSpan) spans[0]);
                }
            }

            // A false return from the handler, a null handler or no AreSpan at this offset all
            // lead to the plain ClickableSpan fallback.
            if (clicked) {
                return true;
            } else {
                ClickableSpan[] link = buffer.getSpans(off, off, ClickableSpan.class);

                if (link.length != 0) {
                    if (action == MotionEvent.ACTION_UP) {
                        link[0].onClick(widget);
                    } else if (action == MotionEvent.ACTION_DOWN) {
                        Selection.setSelection(buffer, buffer.getSpanStart(link[0]), buffer.getSpanEnd(link[0]));
                    }
                    // Returning true consumes the lift, so the superclass does not also handle it.
                    return true;
                }
            }
        }

        return super.onTouchEvent(widget, buffer, event);
    }
}
