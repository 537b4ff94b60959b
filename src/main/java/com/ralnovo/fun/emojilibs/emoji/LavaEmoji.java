package com.ralnovo.fun.emojilibs.emoji;

/**
 * An emoji of the downloaded emoji resources (chat_emoji_dic.json / chat_emoji_array.json): the
 * text that stands for it in a message, and the picture file in the emoji folder.
 */
public class LavaEmoji {

    private String name;
    private String file;

    public String getName() {
        return name;
    }

    public String getFile() {
        return file;
    }
}
