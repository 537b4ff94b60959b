package com.ralnovo.fun.emojilibs.emoji;

import java.io.Serializable;

/**
 * One emoji as the text it puts into a message. Type 0 is an inline emoji, drawn as a picture in
 * the text where the emoji resources have one; other types come from categories that say so.
 */
public class Emojicon implements Serializable {

    public static final int TYPE_INLINE = 0;

    private final String emoji;
    private final int type;

    public Emojicon(String emoji, int type) {
        this.emoji = emoji;
        this.type = type;
    }

    public static Emojicon fromCodePoint(int codePoint) {
        return new Emojicon(new String(Character.toChars(codePoint)), TYPE_INLINE);
    }

    public static Emojicon fromChar(char ch) {
        return new Emojicon(Character.toString(ch), TYPE_INLINE);
    }

    public static Emojicon fromChars(String chars) {
        return new Emojicon(chars, TYPE_INLINE);
    }

    public String getEmoji() {
        return emoji;
    }

    public int getType() {
        return type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Emojicon && emoji.equals(((Emojicon) o).emoji);
    }

    @Override
    public int hashCode() {
        return emoji.hashCode();
    }
}
