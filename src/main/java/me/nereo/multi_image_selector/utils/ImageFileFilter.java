/*
 * Matches a file name, ignoring case, against a fixed set of picture extensions.
 */
package me.nereo.multi_image_selector.utils;

import java.util.Locale;

/**
 * Tells picture files by their name's extension.
 */
public final class ImageFileFilter {

    private static final String[] EXTENSIONS = {".jpg", ".jpeg", ".png", ".gif", ".webp", ".bmp"};

    private ImageFileFilter() {
    }

    public static boolean isImageFile(String name) {
        if (name == null) {
            return false;
        }
        // Locale.ROOT keeps the lowercasing independent of the device language.
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ext : EXTENSIONS) {
            // The name must be longer than the extension, so "a.PNG" matches but ".png" alone does
            // not.
            if (lower.endsWith(ext) && lower.length() > ext.length()) {
                return true;
            }
        }
        return false;
    }
}
