package com.ralnovo.fun.emojilibs.emoji;

import java.util.ArrayList;
import java.util.List;

/**
 * A tab of the downloaded emoji resources, read from chat_emoji_array.json.
 */
public class LavaEmojiCategory {

    private int id;
    private String name;
    /**
     * The Emojicon type its emoji get; 0 (inline) when the file has none.
     */
    private int type;
    private List<LavaEmoji> emojis;

    public int getId() {
        return id;
    }

    public List<Emojicon> getEmojiIconValues() {
        List<Emojicon> values = new ArrayList<>();
        if (emojis != null) {
            for (LavaEmoji emoji : emojis) {
                if (emoji != null && emoji.getName() != null) {
                    values.add(new Emojicon(emoji.getName(), type));
                }
            }
        }
        return values;
    }
}
