/*
 * Passes every non-empty text through EmojiconHandler before showing it, at baseline alignment.
 * getEmojiconSize sets the picture size, and setEmojiconSize reapplies a new size to the current
 * text.
 */
package com.ralnovo.fun.emojilibs;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view that draws emoji codes as the emoji pictures (see {@link EmojiconHandler}), at
 * emojiconSize pixels, the text size unless set.
 */
public class EmojiconTextView extends TextView {

    /**
     * 0 or less means the text size is used.
     */
    private int mEmojiconSize;
    private boolean mUseSystemDefault;

    public EmojiconTextView(Context context) {
        super(context);
    }

    public EmojiconTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Null or empty text is passed on unchanged.
        if (text != null && text.length() > 0) {
            SpannableStringBuilder builder = new SpannableStringBuilder(text);
            EmojiconHandler.addEmojis(getContext(), builder, getEmojiconSize(), 1, (int) getTextSize(), mUseSystemDefault);
            text = builder;
        }
        super.setText(text, type);
    }

    public int getEmojiconSize() {
        return mEmojiconSize > 0 ? mEmojiconSize : (int) getTextSize();
    }

    public void setEmojiconSize(int pixels) {
        mEmojiconSize = pixels;
        // Goes back through the setText override, which drops the old emoji spans and adds new
        // ones at the new size.
        super.setText(getText());
    }

    public void setUseSystemDefault(boolean useSystemDefault) {
        // Affects only the next setText call; text already shown keeps its pictures.
        mUseSystemDefault = useSystemDefault;
    }
}
