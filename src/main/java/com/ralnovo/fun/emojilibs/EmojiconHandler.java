package com.ralnovo.fun.emojilibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.LruCache;

import com.ralnovo.fun.emojilibs.emoji.LavaEmoji;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Draws emoji codes in a text as the pictures of the downloaded emoji resources: a bracket code
 * such as "[smile]", or a Unicode emoji that the resources have a picture for. Codes without a
 * picture stay text (the system font draws Unicode emoji).
 */
public final class EmojiconHandler {

    private static final Pattern BRACKET_CODE = Pattern.compile("\\[[^\\[\\]\\s]{1,10}\\]");

    private static final LruCache<String, Bitmap> BITMAPS = new LruCache<>(64);

    /**
     * Marks a picture put in by this handler, so the next pass can take it away first.
     */
    public static class EmojiconSpan extends ImageSpan {
        EmojiconSpan(Drawable drawable, String source, int alignment) {
            super(drawable, source, alignment);
        }
    }

    private EmojiconHandler() {
    }

    /**
     * @param emojiSize the picture's side in pixels; textSize is used when it is 0 or less
     * @param alignment a DynamicDrawableSpan alignment (0 bottom, 1 baseline)
     * @param useSystemDefault true leaves every emoji to the system font
     */
    public static void addEmojis(Context context, Spannable text, int emojiSize, int alignment, int textSize,
                                 boolean useSystemDefault) {
        if (text == null) {
            return;
        }
        for (EmojiconSpan old : text.getSpans(0, text.length(), EmojiconSpan.class)) {
            text.removeSpan(old);
        }
        if (useSystemDefault || context == null || text.length() == 0) {
            return;
        }
        int size = emojiSize > 0 ? emojiSize : textSize;
        String s = text.toString();
        Matcher m = BRACKET_CODE.matcher(s);
        while (m.find()) {
            addSpan(context, text, m.group(), m.start(), m.end(), size, alignment);
        }
        int i = 0;
        while (i < s.length()) {
            int cp = s.codePointAt(i);
            int next = i + Character.charCount(cp);
            if (isEmojiCodePoint(cp) && text.getSpans(i, next, EmojiconSpan.class).length == 0) {
                int end = next;
                // A variation selector after the emoji belongs to it.
                if (end < s.length() && s.charAt(end) == '\uFE0F') {
                    end++;
                }
                if (!addSpan(context, text, s.substring(i, next), i, end, size, alignment) && end > next) {
                    addSpan(context, text, s.substring(i, end), i, end, size, alignment);
                }
                next = end;
            }
            i = next;
        }
    }

    static boolean isEmojiCodePoint(int cp) {
        return cp >= 0x1F000 || (cp >= 0x2190 && cp <= 0x2BFF) || cp == 0x3030 || cp == 0x303D
                || cp == 0x3297 || cp == 0x3299;
    }

    private static boolean addSpan(Context context, Spannable text, String code,
                                   int start, int end, int size, int alignment) {
        EmojiResManager manager = EmojiResManager.getInstance(context);
        LavaEmoji emoji = manager.geItemByEmojiName(code);
        if (emoji == null || emoji.getFile() == null) {
            return false;
        }
        Bitmap bitmap = loadBitmap(manager.getResRealPath(emoji.getFile()));
        if (bitmap == null) {
            return false;
        }
        Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
        drawable.setBounds(0, 0, size, size);
        text.setSpan(new EmojiconSpan(drawable, code, alignment), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }

    private static Bitmap loadBitmap(String path) {
        Bitmap bitmap = BITMAPS.get(path);
        if (bitmap == null && new File(path).isFile()) {
            bitmap = BitmapFactory.decodeFile(path);
            if (bitmap != null) {
                BITMAPS.put(path, bitmap);
            }
        }
        return bitmap;
    }
}
