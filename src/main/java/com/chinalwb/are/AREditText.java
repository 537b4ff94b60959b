/*
 * Watches its own text with one TextWatcher. A single "@" typed by the user records its index and
 * asks the at-strategy to open the at-page. A deletion that touches an AreAtSpan queues the span
 * in beforeTextChanged, and afterTextChanged then deletes the rest of that mention. insertAtItem,
 * reached through AREditor once the page answers, puts the mention in place of the recorded "@".
 * The changing flag is set during the watcher's own edits and during insertAtItem, so those edits
 * neither open the at-page nor queue spans.
 */
package com.chinalwb.are;

import android.content.Context;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.chinalwb.are.mention.AtItem;
import com.chinalwb.are.render.AreHtml;
import com.chinalwb.are.spans.AreAtSpan;
import com.chinalwb.are.strategies.AtStrategy;
import com.chinalwb.are.touch.TouchMovementMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The editing field of the rich-text editor. Typing "@" asks the at-strategy for someone to
 * mention; a mention is then one piece: a backspace into it removes all of it.
 */
public class AREditText extends EditText {

    /**
     * While this is null, typing "@" opens nothing and taps on mentions fall through to normal
     * handling.
     */
    private AtStrategy atStrategy;

    /**
     * Where the "@" that opened the at-page was typed, or -1.
     */
    private int pendingAtIndex = -1;

    /**
     * Spans hit by the edit in progress: filled in beforeTextChanged and drained in
     * afterTextChanged of the same change.
     */
    private final List<AreAtSpan> cutMentions = new ArrayList<>();

    /**
     * True while this class edits the text itself, so the watcher ignores those changes.
     */
    private boolean changing;

    public AREditText(Context context) {
        this(context, null);
    }

    public AREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // count == 0 is a pure insertion that removes nothing, so no mention can be cut.
                if (changing || count == 0 || !(s instanceof Spanned)) {
                    return;
                }
                Spanned text = (Spanned) s;
                for (AreAtSpan span : text.getSpans(start, start + count, AreAtSpan.class)) {
                    // getSpans also returns spans that only touch the removed range, so real
                    // overlap is tested. With a mention at 5..10, a backspace removing 9..10
                    // queues it (5 < 10 and 10 > 9); a span at 10..15 is not queued (10 < 10
                    // fails).
                    if (text.getSpanStart(span) < start + count && text.getSpanEnd(span) > start) {
                        cutMentions.add(span);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only one character inserted over nothing counts, so pasting "a@b" or replacing a
                // selection with "@" opens no page.
                if (!changing && count == 1 && before == 0 && s.charAt(start) == '@' && atStrategy != null) {
                    pendingAtIndex = start;
                    atStrategy.openAtPage();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (changing || cutMentions.isEmpty()) {
                    return;
                }
                // The queue is copied and cleared before any delete, and changing stays true, so
                // the deletes below neither re-enter this logic nor queue spans again.
                List<AreAtSpan> cut = new ArrayList<>(cutMentions);
                cutMentions.clear();
                changing = true;
                for (AreAtSpan span : cut) {
                    // Bounds are read after the user's edit has already shrunk the span. They are
                    // -1 when the edit dropped the span, in which case it is only removed.
                    int start = s.getSpanStart(span);
                    int end = s.getSpanEnd(span);
                    s.removeSpan(span);
                    if (start >= 0 && end > start) {
                        s.delete(start, end);
                    }
                }
                changing = false;
            }
        });
    }

    public void setAtStrategy(AtStrategy atStrategy) {
        this.atStrategy = atStrategy;
    }

    /**
     * Puts the mention in place of the "@" that opened the at-page, or at the cursor.
     */
    public void insertAtItem(AtItem item) {
        Editable text = getText();
        String shown = AreAtSpan.displayText(item);
        // getSelectionStart is -1 when there is no selection, hence the clamp to 0.
        int start = Math.max(0, getSelectionStart());
        int end = Math.max(0, getSelectionEnd());
        // The recorded index is used only if an "@" is still there, since text may have moved in
        // the meantime. Example: pendingAtIndex 4 with '@' at 4 replaces 4..5.
        if (pendingAtIndex >= 0 && pendingAtIndex < text.length() && text.charAt(pendingAtIndex) == '@') {
            start = pendingAtIndex;
            end = pendingAtIndex + 1;
        }
        // Cleared at once, so a later insert without a new "@" goes to the cursor.
        pendingAtIndex = -1;
        changing = true;
        text.replace(Math.min(start, end), Math.max(start, end), shown);
        int from = Math.min(start, end);
        // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge out of the mention.
        text.setSpan(new AreAtSpan(item), from, from + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        changing = false;
        setSelection(from + shown.length());
    }

    /**
     * The text in the rich-text form that {@link AreHtml#fromHtml} reads.
     */
    public String getHtml() {
        return AreHtml.toHtml(getText());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_UP needs a layout to map the finger to a text offset. Only the first mention at
        // that offset is offered, and the strategy's true consumes the tap.
        if (event.getAction() == MotionEvent.ACTION_UP && atStrategy != null && getLayout() != null) {
            int off = TouchMovementMethod.getTouchOffset(this, getText(), event);
            AreAtSpan[] spans = getText().getSpans(off, off, AreAtSpan.class);
            if (spans.length > 0 && atStrategy.onAtItemClick(spans[0].getAtItem())) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
