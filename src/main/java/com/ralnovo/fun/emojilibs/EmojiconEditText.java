package com.ralnovo.fun.emojilibs;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An editing field that draws emoji codes as the emoji pictures (see {@link EmojiconHandler}) as
 * they are typed, at the text size.
 */
public class EmojiconEditText extends EditText {

    public EmojiconEditText(Context context) {
        super(context);
    }

    public EmojiconEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmojiconEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // getText() is null while the super constructor sets the first text.
        if (getText() != null && (lengthBefore > 0 || lengthAfter > 0)) {
            int size = (int) getTextSize();
            EmojiconHandler.addEmojis(getContext(), getText(), size, 1, size, false);
        }
    }
}
