// Stand-in for RichText (com.zzhoujay.richtext): one image of the text, with the size it is shown at.
package com.zzhoujay.richtext;

public class ImageHolder {
    public enum ScaleType {
        /** The image keeps its own size and sits in the middle of its box. */
        center
    }

    /** The image's own size, known once it has been decoded. */
    public static class SizeHolder {
        public final int width;
        public final int height;

        SizeHolder(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final String source;
    private final int position;
    private int width;
    private int height;

    ImageHolder(String source, int position) {
        this.source = source;
        this.position = position;
    }

    public String getSource() {
        return source;
    }

    public int getPosition() {
        return position;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
