/*
 * Holds a start, an end and a resource id, set once in the constructor and read back only through
 * getters.
 */
package com.ralnovo.fun.emojilibs;

public class EmojiInfo {
    private int start,end;
    private int resourceId;

    public EmojiInfo(int start, int end, int resourceId) {
        this.start = start;
        this.end = end;
        this.resourceId = resourceId;
    }

    public int getEnd() {
        return end;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getStart() {
        return start;
    }
}
