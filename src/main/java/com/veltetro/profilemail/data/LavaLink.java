/*
 * Parses link markup made of an optional quoted title followed by a parenthesized "(url:color)"
 * part. parseLavaLink handles the full text: it takes the title, then passes the part from the
 * first "(" to parseLavaLinkContent. That method drops the outer characters and splits on ":" to
 * get the URL and the color. getDecodedUrl and getFormatColor compute their values on first use
 * and cache them in fields.
 */
package com.veltetro.profilemail.data;

import android.text.TextUtils;

import app.util.ColorUtils;

import java.net.URLDecoder;
import java.util.regex.Pattern;

public class LavaLink {
    /**
     * Matches "(" followed by one or more of "http", "lavalavago" or ":", then at least one
     * character, up to the nearest ")".
     */
    public static final Pattern PATTERN_LAVA_LINK_CONTENT = Pattern.compile("\\((http|lavalavago|:)+[\\s\\S]{1,}?\\)");


    private String title = "";
    private String url = "";
    private String color = "";
    private String lavaLinkContent = "";
    private String formatColor = "";
    private String decoDedUrl = "";


    private LavaLink() {
    }

    public LavaLink(String text) {
        parseLavaLink(text);
    }


    /**
     * Returns null when no match is found anywhere in the content or when parsing throws. The
     * whole string is still parsed as the parenthesized part, not just the matched region.
     */
    public static LavaLink parseFromLavaContent(String content) {
        if (!LavaLink.PATTERN_LAVA_LINK_CONTENT.matcher(content).find()) {
            return null;
        }

        try {
            LavaLink lavaLink = new LavaLink();
            lavaLink.parseLavaLinkContent(content);
            return lavaLink;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getColor() {
        return color;
    }

    public String getDecodedUrl(){
        // URL-decodes once as UTF-8 and caches the result; if decoding throws, the cache stays
        // empty and the next call tries again.
        if (TextUtils.isEmpty(decoDedUrl) && !TextUtils.isEmpty(url)){
            try {
               decoDedUrl = URLDecoder.decode(url,"utf-8");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        return decoDedUrl;
    }
    public String getFormatColor() {
        // The normalized color is cached the same way, and only computed when a raw color exists.
        if (TextUtils.isEmpty(formatColor)&& !TextUtils.isEmpty(color)) {
            formatColor = ColorUtils.normalizeColor(color);
        }

        return formatColor;
    }

    public String getLavaLinkContent() {
        return lavaLinkContent;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    void parseLavaLink(String text) {
        try {
            // Looks for the closing quote after the first character. For example, "\"Home\"(x:y)"
            // finds it at index 5, which gives the title "Home"; an empty title (quote at index 1)
            // is skipped.
            int aIdx = text.indexOf("\"", 1);
            if (aIdx > 1) {
                title = text.substring(1, aIdx);
            }
            //截取掉描述
            int startIdx = text.indexOf("(");
            // With no "(", indexOf gives -1 and substring throws; the catch below leaves the title
            // already set and the content empty.
            lavaLinkContent = text.substring(startIdx);
            parseLavaLinkContent(text.substring(startIdx));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    void parseLavaLinkContent(String lavaContent) {
        lavaLinkContent = lavaContent;
        // Strips the first and last characters. For example, "(abc:red)" becomes "abc:red", so url
        // is "abc" and color is "red". Any parts after a second ":" are ignored, and with no ":"
        // the strs[1] access throws.
        String substring = lavaContent.substring(1, lavaContent.length() - 1);

        String[] strs = substring.split(":");

        url = strs[0];
        this.color = strs[1];
    }


    public void setColor(String color) {
        this.color = color;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
