package com.chinalwb.are.spans;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

import com.chinalwb.are.mention.AtItem;

/**
 * Draws a mentioned name in the item's own colour (a blue when it has none), bold when the item
 * asks for it.
 */
public class AreMentionSpan extends CharacterStyle implements UpdateAppearance, AreSpan {

    public static final int DEFAULT_COLOR = 0xFF3CC1F6;

    private final AtItem atItem;

    public AreMentionSpan(AtItem atItem) {
        this.atItem = atItem;
    }

    public AtItem getAtItem() {
        return atItem;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setColor(atItem.hasValidColor() ? atItem.getColor() : DEFAULT_COLOR);
        if (atItem.showBold()) {
            tp.setTypeface(Typeface.create(tp.getTypeface(), Typeface.BOLD));
            tp.setFakeBoldText(true);
        }
    }
}
