/*
 * fromHtml walks the source one character at a time: a known tag opens or closes a stack entry
 * that becomes a span on close, a picture tag appends a placeholder at once, a known entity is
 * decoded, and anything else is copied. Tags still open at the end are closed, then mentions are
 * replaced by their shown text and bare addresses get link spans. toHtml walks a Spanned and
 * writes links, mentions, pictures and escaped characters back in the same form. loadDrawable,
 * fitWidth and replacePicture resolve and size pictures, including swapping in one loaded later.
 */
package com.chinalwb.are.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.graphics.Typeface;

import com.chinalwb.are.mention.AtItem;
import com.chinalwb.are.spans.AreAtSpan;
import com.chinalwb.are.spans.AreImageSpan;
import com.chinalwb.are.spans.AreLinkSpan;
import com.chinalwb.are.spans.AreMentionSpan;
import com.chinalwb.are.spans.AreUrlSpan;
import com.chinalwb.are.spans.AreVideoSpan;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads and writes the rich text of the app. It is plain text (line breaks kept) in which these
 * are read:
 * <ul>
 * <li>the tags a, font (color), b/strong, i/em, u, br, p, div, and the pictures
 * {@code <emoji src size/>}, {@code <img src/>} and {@code <video src/>}; any other "&lt;" stays
 * text;</li>
 * <li>the entities &amp;lt; &amp;gt; &amp;amp; &amp;quot; &amp;apos; &amp;nbsp; and &amp;#NN;;</li>
 * <li>mentions "@name(key) " (see {@link AtItem}), shown as the name alone;</li>
 * <li>bare http(s) addresses, which become links.</li>
 * </ul>
 * A picture's src is a resource id, a drawable or mipmap name, a file path, or a web address
 * (shown as a grey box until a view loads it).
 */
public final class AreHtml {

    /**
     * Group 1 is "/" for a closing tag, group 2 the name, group 3 the attributes and group 4 a
     * self-closing "/". The \b keeps "<bold>" from reading as b, and case is ignored.
     */
    private static final Pattern TAG = Pattern.compile(
            "<(/?)(a|font|b|strong|i|em|u|br|p|div|emoji|img|video)\\b([^<>]*?)(/?)>",
            Pattern.CASE_INSENSITIVE);
    /**
     * Value in group 2 (double quotes), group 3 (single quotes) or group 4 (unquoted).
     */
    private static final Pattern ATTR = Pattern.compile(
            "([a-zA-Z_-]+)\\s*=\\s*(?:\"([^\"]*)\"|'([^']*)'|([^\\s\"'>/]+))");
    /**
     * Decimal codes of up to 7 digits, hex of up to 6, or a name of 2 to 6 letters.
     */
    private static final Pattern ENTITY = Pattern.compile("&(#[0-9]{1,7}|#[xX][0-9a-fA-F]{1,6}|[a-zA-Z]{2,6});");
    private static final Pattern MENTION = Pattern.compile("@([^@()\\n]{1,64}?)\\(([0-9]+(?::[0-9A-Za-z#]*){0,6})\\) ?");
    /**
     * An address ends at the first whitespace, quote, '<', '>' or other character outside this
     * set.
     */
    private static final Pattern URL = Pattern.compile("https?://[A-Za-z0-9\\-._~:/?#@!$&'*+,;=%]+");

    private static final Map<String, String> ENTITIES = new HashMap<>();

    static {
        ENTITIES.put("lt", "<");
        ENTITIES.put("gt", ">");
        ENTITIES.put("amp", "&");
        ENTITIES.put("quot", "\"");
        ENTITIES.put("apos", "'");
        ENTITIES.put("nbsp", "\u00A0");
    }

    private AreHtml() {
    }

    /**
     * Without a context, picture tags are left out.
     */
    public static Spanned fromHtml(String source) {
        return fromHtml(null, source, 0);
    }

    /**
     * @param textSize the size, in pixels, of an emoji without a size attribute
     */
    public static Spanned fromHtml(Context context, String source, int textSize) {
        SpannableStringBuilder out = new SpannableStringBuilder();
        if (source == null) {
            return out;
        }
        // The stack holds tags still open; close searches it from the top.
        List<Object[]> open = new ArrayList<>(); // {name, start, attributes}
        Matcher tag = TAG.matcher(source);
        Matcher entity = ENTITY.matcher(source);
        int i = 0;
        int n = source.length();
        while (i < n) {
            char ch = source.charAt(i);
            // region plus lookingAt matches only at i; a '<' that starts no known tag is copied as
            // text.
            if (ch == '<' && tag.region(i, n).lookingAt()) {
                String name = tag.group(2).toLowerCase();
                Map<String, String> attrs = attributes(tag.group(3));
                if (tag.group(1).length() > 0) {
                    close(out, open, name);
                } else {
                    handleOpen(context, out, open, name, attrs, textSize);
                }
                i = tag.end();
                continue;
            }
            // An unknown name such as "&foo;" decodes to null, and the '&' is then copied as text.
            if (ch == '&' && entity.region(i, n).lookingAt()) {
                String decoded = decode(entity.group(1));
                if (decoded != null) {
                    out.append(decoded);
                    i = entity.end();
                    continue;
                }
            }
            out.append(ch);
            i++;
        }
        // Closes innermost first, so each leftover span runs to the end of the text.
        while (!open.isEmpty()) {
            close(out, open, (String) open.get(open.size() - 1)[0]);
        }
        // Replacing mentions changes text length, so addresses are matched afterwards on the final
        // text to keep their offsets right.
        applyMentions(out);
        applyUrls(out);
        return out;
    }

    private static Map<String, String> attributes(String text) {
        Map<String, String> attrs = new HashMap<>();
        Matcher m = ATTR.matcher(text);
        while (m.find()) {
            // Names are lowercased and values kept as written; a repeated name keeps its last
            // value.
            String value = m.group(2) != null ? m.group(2) : m.group(3) != null ? m.group(3) : m.group(4);
            attrs.put(m.group(1).toLowerCase(), value);
        }
        return attrs;
    }

    private static String decode(String name) {
        if (name.startsWith("#")) {
            try {
                // "#65" and "#x41" both give 65, i.e. "A". A code above U+10FFFF makes toChars
                // throw IllegalArgumentException, and a bad number throws its subclass
                // NumberFormatException; both return null, leaving the text literal.
                int code = name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X')
                        ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
                return new String(Character.toChars(code));
            } catch (IllegalArgumentException e) {
                return null;
            }
        }
        // Named entities ignore case, so "&AMP;" gives "&".
        return ENTITIES.get(name.toLowerCase());
    }

    private static void handleOpen(Context context, SpannableStringBuilder out, List<Object[]> open,
                                   String name, Map<String, String> attrs, int textSize) {
        // Pictures are appended at once and pushed nowhere, so a closing </img> finds no entry and
        // is ignored.
        switch (name) {
            case "br":
                out.append('\n');
                return;
            case "p":
            case "div":
                // p and div start on a fresh line unless the output is empty or already ends with
                // one.
                if (out.length() > 0 && out.charAt(out.length() - 1) != '\n') {
                    out.append('\n');
                }
                open.add(new Object[]{name, out.length(), attrs});
                return;
            case "emoji":
            case "img":
            case "video":
                appendPicture(context, out, name, attrs, textSize);
                return;
            default:
                open.add(new Object[]{name, out.length(), attrs});
        }
    }

    @SuppressWarnings("unchecked")
    private static void close(SpannableStringBuilder out, List<Object[]> open, String name) {
        // Closes the most recent open tag of the same name; entries above it stay open, and a
        // closing tag with no match does nothing. In "<b><i>x</b>y</i>", bold covers "x" and
        // italic covers "xy".
        for (int k = open.size() - 1; k >= 0; k--) {
            Object[] entry = open.get(k);
            if (!name.equals(entry[0])) {
                continue;
            }
            open.remove(k);
            int start = (Integer) entry[1];
            int end = out.length();
            Map<String, String> attrs = (Map<String, String>) entry[2];
            Object span = null;
            switch (name) {
                case "a":
                    String href = attrs.get("href");
                    // An a tag with an empty or missing href adds no span.
                    span = TextUtils.isEmpty(href) ? null : new AreLinkSpan(href);
                    break;
                case "font":
                    Integer color = parseColor(attrs.get("color"));
                    span = color == null ? null : new ForegroundColorSpan(color);
                    break;
                case "b":
                case "strong":
                    span = new StyleSpan(Typeface.BOLD);
                    break;
                case "i":
                case "em":
                    span = new StyleSpan(Typeface.ITALIC);
                    break;
                case "u":
                    span = new UnderlineSpan();
                    break;
                default: // p, div
                    // p and div also end with a line break unless one is already there.
                    if (end > 0 && out.charAt(end - 1) != '\n') {
                        out.append('\n');
                    }
            }
            // Ranges that are empty get no span.
            if (span != null && end > start) {
                out.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return;
        }
    }

    /**
     * Reads "#RRGGBB", "#AARRGGBB", colour names and decimal colour ints such as "-16777216".
     */
    static Integer parseColor(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        value = value.trim();
        try {
            // Decimal values go through long, so both signed and unsigned forms work: "-16777216"
            // and "4278190080" both give opaque black after the cast.
            if (value.matches("-?[0-9]+")) {
                return (int) Long.parseLong(value);
            }
            // Color.parseColor throws IllegalArgumentException for an unknown name or format,
            // which returns null and leaves the text uncoloured.
            return Color.parseColor(value);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void appendPicture(Context context, SpannableStringBuilder out, String name,
                                      Map<String, String> attrs, int textSize) {
        String src = attrs.get("src");
        if (context == null || TextUtils.isEmpty(src)) {
            return;
        }
        // The base size is textSize, or 48 when none is given; a numeric size attribute overrides
        // it, and a non-numeric one is ignored.
        int size = textSize > 0 ? textSize : 48;
        if (attrs.get("size") != null) {
            try {
                size = Integer.parseInt(attrs.get("size").trim());
            } catch (NumberFormatException ignored) {
            }
        }
        Drawable drawable = loadDrawable(context, src);
        Object span;
        // A video is drawn 4:3 at four times the size, e.g. 192x144 for size 48, using a dark grey
        // box when no thumbnail loads.
        if ("video".equals(name)) {
            if (drawable == null) {
                drawable = new ColorDrawable(Color.DKGRAY);
            }
            drawable.setBounds(0, 0, size * 4, size * 3);
            span = new AreVideoSpan(drawable, src);
        } else if ("emoji".equals(name)) {
            if (drawable == null) {
                return;
            }
            drawable.setBounds(0, 0, size, size);
            span = new AreImageSpan(drawable, src, size);
        } else {
            // An image that cannot be loaded, such as a web address, becomes a light grey 4:3 box;
            // a loaded one is scaled to at most eight times the size in width.
            if (drawable == null) {
                drawable = new ColorDrawable(Color.LTGRAY);
                drawable.setBounds(0, 0, size * 4, size * 3);
            } else {
                fitWidth(drawable, size * 8);
            }
            span = new AreImageSpan(drawable, src);
        }
        int start = out.length();
        // One object-replacement character carries the picture span, and toHtml writes that span
        // back as its tag.
        out.append('\uFFFC');
        out.setSpan(span, start, out.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    static void fitWidth(Drawable drawable, int maxWidth) {
        // Drawables without an intrinsic size report -1, hence the floor of 1. Only width is
        // limited and nothing is enlarged: 1000x500 with max 384 gives 384x192.
        int w = Math.max(1, drawable.getIntrinsicWidth());
        int h = Math.max(1, drawable.getIntrinsicHeight());
        if (w > maxWidth) {
            h = h * maxWidth / w;
            w = maxWidth;
        }
        drawable.setBounds(0, 0, w, h);
    }

    /**
     * A resource id, a drawable or mipmap name, or a file path; null for a web address or
     * anything that can't be read.
     */
    static Drawable loadDrawable(Context context, String src) {
        try {
            // All digits are read as a resource id; an unknown id throws
            // Resources.NotFoundException, which is caught below and gives null.
            if (src.matches("[0-9]+")) {
                return ContextCompat.getDrawable(context, Integer.parseInt(src));
            }
            if (src.startsWith("http://") || src.startsWith("https://")) {
                return null;
            }
            String pkg = context.getPackageName();
            // getIdentifier returns 0 when nothing matches; drawable is tried before mipmap.
            int id = context.getResources().getIdentifier(src, "drawable", pkg);
            if (id == 0) {
                id = context.getResources().getIdentifier(src, "mipmap", pkg);
            }
            if (id != 0) {
                return ContextCompat.getDrawable(context, id);
            }
            String path = src.startsWith("file://") ? src.substring(7) : src;
            if (new File(path).isFile()) {
                Bitmap bitmap = BitmapFactory.decodeFile(path);
                if (bitmap != null) {
                    return new BitmapDrawable(context.getResources(), bitmap);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static void applyMentions(SpannableStringBuilder out) {
        // Matches are collected on a snapshot, then replaced from last to first, so replacing one
        // match never shifts the offsets of those still to be replaced.
        Matcher m = MENTION.matcher(out.toString());
        List<int[]> ranges = new ArrayList<>();
        List<AtItem> items = new ArrayList<>();
        while (m.find()) {
            ranges.add(new int[]{m.start(), m.end()});
            items.add(new AtItem(m.group(2), m.group(1)));
        }
        for (int k = ranges.size() - 1; k >= 0; k--) {
            int[] r = ranges.get(k);
            AtItem item = items.get(k);
            String shown = AreAtSpan.displayText(item);
            out.replace(r[0], r[1], shown);
            out.setSpan(new AreAtSpan(item), r[0], r[0] + shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private static void applyUrls(SpannableStringBuilder out) {
        Matcher m = URL.matcher(out.toString());
        while (m.find()) {
            // Skips addresses that already lie under a URLSpan or an AreMentionSpan.
            if (out.getSpans(m.start(), m.end(), URLSpan.class).length > 0
                    || out.getSpans(m.start(), m.end(), AreMentionSpan.class).length > 0) {
                continue;
            }
            out.setSpan(new AreUrlSpan(m.group()), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Writes text back in the form {@link #fromHtml} reads: mentions as "@name(key) ", pictures
     * as tags, written links as {@code <a href>}, and "&lt;", "&gt;", "&amp;" escaped.
     */
    public static String toHtml(Spanned text) {
        // At each index the kinds are checked in order (link, mention, image, video); the first
        // kind whose span starts there is written whole, and i jumps to its end. Math.max(i + 1,
        // ...) always moves forward. Style, colour and underline spans are not checked here.
        StringBuilder sb = new StringBuilder();
        if (text == null) {
            return "";
        }
        int i = 0;
        int n = text.length();
        while (i < n) {
            AreLinkSpan[] links = text.getSpans(i, i + 1, AreLinkSpan.class);
            if (links.length > 0 && text.getSpanStart(links[0]) == i) {
                int end = Math.max(i + 1, text.getSpanEnd(links[0]));
                // The link's text is copied and its link spans are removed before the recursive
                // call, so the inner text is written without re-entering the same link.
                SpannableStringBuilder inner = new SpannableStringBuilder(text, i, end);
                for (AreLinkSpan link : inner.getSpans(0, inner.length(), AreLinkSpan.class)) {
                    inner.removeSpan(link);
                }
                sb.append(links[0].toHtml(toHtml(inner)));
                i = end;
                continue;
            }
            AreAtSpan[] ats = text.getSpans(i, i + 1, AreAtSpan.class);
            if (ats.length > 0 && text.getSpanStart(ats[0]) == i) {
                sb.append(ats[0].toRichText());
                i = Math.max(i + 1, text.getSpanEnd(ats[0]));
                continue;
            }
            AreImageSpan[] images = text.getSpans(i, i + 1, AreImageSpan.class);
            if (images.length > 0 && text.getSpanStart(images[0]) == i) {
                sb.append(images[0].toHtml());
                i = Math.max(i + 1, text.getSpanEnd(images[0]));
                continue;
            }
            AreVideoSpan[] videos = text.getSpans(i, i + 1, AreVideoSpan.class);
            if (videos.length > 0 && text.getSpanStart(videos[0]) == i) {
                sb.append(videos[0].toHtml());
                i = Math.max(i + 1, text.getSpanEnd(videos[0]));
                continue;
            }
            // Only &, < and > are escaped; quotes and line breaks are written as they are, and
            // fromHtml keeps line breaks.
            sb.append(escape(String.valueOf(text.charAt(i))));
            i++;
        }
        return sb.toString();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /**
     * Puts a loaded picture in place of the span that showed a grey box for the same web address.
     */
    static boolean replacePicture(Spannable text, AreImageSpan old, Drawable drawable, int maxWidth) {
        // A start of -1 means the old span is no longer in the text, so the caller is told nothing
        // was replaced.
        int start = text.getSpanStart(old);
        if (start < 0) {
            return false;
        }
        int end = text.getSpanEnd(old);
        text.removeSpan(old);
        fitWidth(drawable, maxWidth);
        // The old source is kept so toHtml still writes the same src for the loaded picture.
        text.setSpan(new AreImageSpan(drawable, old.getSource()), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return true;
    }
}
