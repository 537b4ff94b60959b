/*
 * Image helpers that compress a file with the Luban library into the external cache directory,
 * stamp a bitmap with an image resource and a white date/time text near its lower-right corner,
 * render a string into a bitmap, and resize a bitmap. addWatermark builds on createTextBitmap and
 * scaleBitmap. Every size and position there is a fraction of the source width or height, so the
 * stamp keeps the same proportions at any resolution.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.Luban;

public class ImageUtils {

    /**
     * Returns the first output file's path, or the original path when Luban throws or returns no
     * file. ignoreBy(100) sets the size in KB below which Luban does not compress, and the filter
     * excludes empty paths and paths ending in ".gif" in any letter case.
     */
    public static String compressImage(String path) {
        List<String> list = new ArrayList<>();
        list.add(path);
        try {
            Luban.Builder builder = Luban.with(BaseApplication.getInstance());
            builder.load(list);
            builder.ignoreBy(100);
            builder.setTargetDir(BaseApplication.getApp().getExternalCacheDir().getAbsolutePath());
            builder.filter(s -> {
                return !TextUtils.isEmpty(s) && !s.toLowerCase().endsWith(".gif");
            });
            List<File> temp = builder.get();
            if (temp != null && !temp.isEmpty()) {
                return temp.get(0).getAbsolutePath();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return path;
    }

    public static Bitmap addWatermark(Bitmap src, String dateTime, int watermark) {
        if (src == null) {
            return null;
        }
        try {
            int w = src.getWidth();
            int h = src.getHeight();
            Bitmap newb = Bitmap.createBitmap(w, h, src.getConfig());
            Canvas canvas = new Canvas(newb);
            canvas.drawBitmap(src, 0, 0, null);

            Bitmap dc = BitmapFactory.decodeResource(BaseApplication.getInstance().getResources(), watermark);

            // The mark is scaled to 16.1% of the image width, keeping its aspect ratio. Its
            // bottom-right corner sits at 97.3% of the width and 94.9% of the height. For example,
            // a 200x100 mark on a 1000x800 image becomes 161x80, with its top at 679 and its left
            // at about 812.
            float dcScale = w * 0.161f / dc.getWidth();
            dc = scaleBitmap(dc, (int) (dc.getWidth() * dcScale), (int) (dc.getHeight() * dcScale));
            int dcTop = (int) (h * 0.949f - dc.getHeight());
            int dcLeft = (int) (w * 0.973f - dc.getWidth());
            // If the scaled mark does not fit, the untouched source is returned, not the copy
            // being drawn on.
            if (dcTop < 0 || dcLeft < 0) {
                return src;
            }
            canvas.drawBitmap(dc, dcLeft, dcTop, null);


            // The text is drawn white at 14dp, then scaled to 70% of the mark's height,
            // right-aligned with the mark, with its bottom edge at 98.5% of the image height.
            Bitmap db = createTextBitmap(BaseApplication.getInstance(), dateTime, 0xFFFFFFFF, DensityUtil.dpToPx(BaseApplication.getInstance(), 14f));

            float dbScale = dc.getHeight() * 0.7f / db.getHeight();
            db = scaleBitmap(db, (int) (db.getWidth() * dbScale), (int) (db.getHeight() * dbScale));
            int dbTop = (int) ((h * 0.985f) - db.getHeight());
            int dbLeft = (int) (w * 0.973f - db.getWidth());
            // If the text does not fit, the copy is returned with only the mark drawn.
            if (dbTop < 0 || dbLeft < 0) {
                return newb;
            }
            canvas.drawBitmap(db, dbLeft, dbTop, null);
            return newb;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Any failure during decoding, scaling or drawing ends here and yields null.
        return null;
    }

    /**
     * Width is the smaller of the text bounds plus 20 and the measured advance width. Height is
     * ascent plus descent plus 4 px, times the layout's line count.
     */
    public static Bitmap createTextBitmap(Context context, String content, int contentColor,
                                           int fontSize) {
        TextPaint textPaint = new TextPaint();
        textPaint.setColor(contentColor);
        textPaint.setTextSize(fontSize);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setStrokeWidth(5.0F);
        int textLineSpacing = 2;
        float textlineFeed = 2;
        float drawTop = (int) (-textPaint.ascent() + 1);
        Rect rect = new Rect();
        textPaint.getTextBounds(content, 0, content.length(), rect);
        int realTextWidth = rect.width() + 20;

        int contentWidth = (int) textPaint.measureText(content);
        realTextWidth = realTextWidth > contentWidth ? contentWidth : realTextWidth;
        // The wrap width is the full measured width of the text, so text without line breaks stays
        // on one line.
        StaticLayout layout = new StaticLayout(content, 0, content.length(), textPaint, contentWidth,
                Layout.Alignment.ALIGN_NORMAL, textLineSpacing, textlineFeed, false);
        int textLines = layout.getLineCount();
        int contentHeight = (int) (drawTop + textPaint.descent() + 3) * (textLines);
        // The 1x1 bitmap covers empty content: there contentWidth is 0, so realTextWidth becomes
        // 0, and createBitmap would throw for a zero width.
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        if (realTextWidth > 0 && contentHeight > 0) {
            bitmap = Bitmap.createBitmap(realTextWidth, contentHeight, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        layout.draw(canvas);
        return bitmap;
    }

    /**
     * Passing false for filter turns off bilinear filtering during scaling; the caller must keep
     * the aspect ratio.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
    }
}
