/*
 * Stateless static helpers for views and data: HTML snippet builders for TextView text, time
 * formatting, null-tolerant emptiness checks, rounded clipping, margins and show-or-hide text,
 * GradientDrawable factories, number parsing that falls back to zero, raw file reading, vibration
 * and debug stack logging. Most methods stand alone. readProcessCmdline goes through
 * readStringUntil, which goes through readFileBytes, and toLinkHtml nests toFontColorHtml. Int
 * color arguments pass through BaseApplication.getColorRes before use, while
 * createRoundedColorDrawable parses a color string.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.EditText;
import android.widget.TextView;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.util.Collection;
import java.util.Map;

public class CommonUtils {

    public static String toBoldHtml(String text) {
        return "<strong>" + text + "</strong>";
    }

    public static String toStrikeHtml(String text) {
        return "<strike>" + text + "</strike>";
    }

    /**
     * The attribute holds the decimal int returned by getColorRes, not a "#RRGGBB" string.
     */
    public static String toFontColorHtml(String text, int color) {
        int colorValue = BaseApplication.getColorRes(color);
        return "<font color=\"" + colorValue + "\">" + text + "</font>";
    }

    /**
     * The snippet begins with a space before the anchor tag, and the link text inside it is
     * wrapped in a font tag.
     */
    public static String toLinkHtml(String text, String link, int color) {
        return " <a href=\""+link+"\">" + toFontColorHtml(text, color) + "</a>";
    }

    /**
     * Formats seconds as m:ss, e.g. 5 gives "0:05", 42 gives "0:42" and 125 gives "2:05". Minutes
     * never roll into hours, so 3725 gives "62:05".
     */
    public static String formatTime(long s) {
        if (s < 10) {
            return "0:0" + s;
        }
        if (s < 60) {
            return "0:" + s;
        } else {
            return (s / 60) + ":" + (s % 60 < 10 ? "0" : "") + (s % 60);
        }
    }

    /**
     * Truncates to whole seconds with no zero padding: 59999 gives "59s" and 125000 gives "2m5s".
     */
    public static String formatSeconds(long millis) {
        long secs = millis / 1000;
        if (secs < 60) {
            return secs + "s";
        } else {
            return secs / 60 +"m" + secs % 60 + "s";
        }
    }

    /**
     * Raw types accept any Collection, and the Map overload below accepts any Map; null counts as
     * empty in both.
     */
    public static boolean isNotEmpty(Collection collection) {
        return collection != null && !collection.isEmpty();
    }

    public static boolean isNotEmpty(Map map) {
        return map != null && !map.isEmpty();
    }

    /**
     * The rounded rectangle is built from the view's width and height when the outline is queried,
     * so it follows later size changes. Below Lollipop the view is left unchanged.
     */
    public static void setRoundedClip(View targetView, int radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            targetView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(new Rect(0, 0, view.getWidth(), view.getHeight()), radius);
                }
            });
            // The outline alone only shapes shadows; clipping the drawn content also needs this
            // flag.
            targetView.setClipToOutline(true);
        }
    }

    /**
     * Null or empty text sets the view to GONE, so it takes no layout space. Other text is set and
     * the view is made VISIBLE again in case an earlier call hid it.
     */
    public static void setTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(text);
            textView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same as setTextOrHide, but the text is parsed as HTML, such as the strings built by the
     * to...Html helpers above.
     */
    public static void setHtmlTextOrHide(TextView textView, String text) {
        if (TextUtils.isEmpty(text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setText(Html.fromHtml(text));
            textView.setVisibility(View.VISIBLE);
        }
    }

    public static GradientDrawable createOvalDrawable(int fillColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(BaseApplication.getColorRes(fillColor));
        return shape;
    }

    public static GradientDrawable createRoundedDrawable(int fillColor, int radius) {
        GradientDrawable radiusShape = new GradientDrawable();
        radiusShape.setCornerRadius(radius);
        radiusShape.setColor(BaseApplication.getColorRes(fillColor));
        return radiusShape;
    }

    /**
     * Color.parseColor throws IllegalArgumentException on a bad string, and unlike
     * ColorUtils.parseColor nothing here catches it.
     */
    public static GradientDrawable createRoundedColorDrawable(String fillColor, int radius) {
        GradientDrawable radiusShape = new GradientDrawable();
        radiusShape.setCornerRadius(radius);
        radiusShape.setColor(Color.parseColor(fillColor));
        return radiusShape;
    }


    /**
     * Only a stroke is set and no fill, so the inside of the shape stays transparent.
     */
    public static GradientDrawable createStrokedRoundedDrawable(int strokedColor, int strokeWidth, int radius) {
        GradientDrawable radiusShape = new GradientDrawable();
        radiusShape.setCornerRadius(radius);
        radiusShape.setStroke(strokeWidth, BaseApplication.getColorRes(strokedColor));
        return radiusShape;
    }

    /**
     * Any Throwable, including a null or malformed string, yields 0.0, so a real zero can't be
     * told from a failure. parseInt and parseLong below follow the same rule with 0.
     */
    public static Double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (Throwable e) {
            e.printStackTrace();
            return 0.0;
        }
    }

    public static int parseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the file's text up to, but not including, the first byte equal to limiter, or the
     * whole file if none matches, decoded with the platform default charset. The result is null if
     * the file can't be read. Because bytes are signed, only limiter values 0 to 127 can ever
     * match.
     */
    public static String readStringUntil(String path, char limiter) {
        final byte[] bytes = readFileBytes(path);
        if (bytes == null) {
            return null;
        }
        for (int i = 0; i < bytes.length; i++) {
            if (limiter == bytes[i]) {
                return new String(bytes, 0, i);
            }
        }
        return new String(bytes);
    }

    /**
     * Reads the whole file into memory in 256-byte chunks. Any exception, such as a missing or
     * unreadable file, returns null instead of partial data.
     */
    public static byte[] readFileBytes(String path) {
        int len = 0;
        ByteArrayOutputStream os = null;
        byte buffer[] = new byte[BUFFER_SIZE_256];
        try {
            FileInputStream fis = new FileInputStream(path);
            os = new ByteArrayOutputStream(BUFFER_SIZE_256);
            while ((len = fis.read(buffer)) > 0) {
                os.write(buffer, 0, len);
            }
            fis.close();
        } catch (Exception e) {
            return null;
        }
        return os.toByteArray();
    }


    /**
     * Vibrates once for millis. API 26 and up uses a one-shot VibrationEffect at default
     * amplitude, API 21 to 25 uses the duration overload with notification audio attributes, and
     * older versions use the plain duration call. Any error, including a SecurityException when
     * the vibrate permission is absent, is caught and printed.
     */
    public static void vibrate(long millis) {
        try {
            Vibrator vibrator = (Vibrator) BaseApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
                    vibrator.vibrate(VibrationEffect.createOneShot(millis, VibrationEffect.DEFAULT_AMPLITUDE), audioAttributes);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    AudioAttributes audioAttributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                            .build();
                    vibrator.vibrate(millis, audioAttributes);
                } else {
                    vibrator.vibrate(millis);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing for a null view or for layout params that carry no margins. The params are set
     * back so that setLayoutParams requests a new layout with the changed margin.
     */
    public static void setMarginStart(View view, int start) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMarginStart(start);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Same checks as setMarginStart, but sets the start and end margins in one layout pass.
     */
    public static void setMargins(View view, int start, int end) {
        if (view != null && view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            layoutParams.setMarginStart(start);
            layoutParams.setMarginEnd(end);
            view.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only when LogUtil.enabled is set, logs the current thread's stack as one "[class.method]"
     * line per frame. Frames named getThreadStackTrace, getStackTrace or printMethodCallStack are
     * skipped so the output starts near the caller. Matching is by method name alone, so any other
     * frame with one of those names is skipped too.
     */
    public static void printMethodCallStack() {
        if (!LogUtil.enabled) {
            return;
        }
        try {
            StackTraceElement[] elements = Thread.currentThread().getStackTrace();
            if (elements != null && elements.length > 0) {
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < elements.length; i++) {
                    if ("getThreadStackTrace".equals(elements[i].getMethodName())) {
                        continue;
                    }
                    if ("getStackTrace".equals(elements[i].getMethodName())) {
                        continue;
                    }
                    if ("printMethodCallStack".equals(elements[i].getMethodName())) {
                        continue;
                    }
                    builder.append('\n');
                    builder.append('[');
                    builder.append(elements[i].getClassName());
                    builder.append(".");
                    builder.append(elements[i].getMethodName());
                    builder.append(']');
                }
                LogUtil.logDebugDefault("printMethodCallStack:");
                LogUtil.logDebugDefault(builder.toString());
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * The cmdline file holds NUL-separated arguments, so stopping at the first NUL keeps only the
     * first argument. The result is null when the file can't be read.
     */
    public static String readProcessCmdline(int pid) {
        String procCmdline = null;
        try {
            procCmdline = readStringUntil("/proc/" + pid + "/cmdline", (char) 0x00);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return procCmdline;
    }

    /**
     * Repeat mode on both axes tiles the bitmap across the drawable's bounds instead of stretching
     * it.
     */
    public static Drawable createTiledDrawable(Bitmap bitmap) {
        BitmapDrawable bitmapDrawable = new BitmapDrawable(BaseApplication.getInstance().getResources(), bitmap);
        bitmapDrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        return bitmapDrawable;
    }

    /**
     * Puts the caret after the last character so that typing continues at the end.
     */
    public static void moveCursorToEnd(EditText editText) {
        if (editText.getText() != null) {
            editText.setSelection(editText.getText().length());
        }
    }


    /**
     * Read buffer size and initial output capacity used by readFileBytes.
     */
    private static final int BUFFER_SIZE_256 = 256;
}
