package com.chinalwb.are.spans;

import com.chinalwb.are.mention.AtItem;

/**
 * An "@name" put into the text by the editor or read from "@name(key) " in rich text. It is
 * written back as that same form.
 */
public class AreAtSpan extends AreMentionSpan {

    public AreAtSpan(AtItem atItem) {
        super(atItem);
    }

    /**
     * The text shown for the item: "@" only when the item shows it, and a trailing space only
     * when it keeps one.
     */
    public static String displayText(AtItem item) {
        return (item.showAt() ? "@" : "") + item.getTargetName() + (item.showSpace() ? " " : "");
    }

    public String toRichText() {
        return getAtItem().toRichText();
    }
}
