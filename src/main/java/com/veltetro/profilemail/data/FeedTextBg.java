/*
 * Describes one text background theme: an id, background image paths, and colour strings for text,
 * hint and cursor. loadTextStyle applies the colours to a TextView. It reaches into TextView
 * internals by reflection to tint an EditText cursor. loadBgRepeat tiles the decoded background
 * image across a view. The first decode is cached in colorThemeIcon, so later bindings paint at
 * once. A static weak map records the last theme bound to each view. An asynchronous decode
 * therefore paints only if its theme is still bound to that view. Image paths are resolved through
 * FeedTextBgManager.
 */
package com.veltetro.profilemail.data;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.PorterDuff;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.ColorUtils;
import app.util.CommonUtils;

import com.ralnovo.fun.emojilibs.R;
import com.veltetro.base.BaseApplication;
import com.veltetro.base.util.LogUtil;
import com.veltetro.profilemail.base.CCActivity;
import com.veltetro.profilemail.ui.feed.FeedTextBgManager;
import com.veltetro.profilemail.ui.feed.adapter.FeedAdapter;
import com.facebook.common.executors.UiThreadImmediateExecutorService;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.WeakHashMap;

public class FeedTextBg {

    private int id;
    private String bg;
    private String bg_thumb;
    private String text_color;
    private String text_placeholder_color;
    private String cursor_color;
    /**
     * Negative ids mark built-in themes. getBg_thumbDrawable maps these to bundled thumbnail
     * drawables.
     */
    public static final int LOCAL_BLANK = -1;
    public static final int LOCAL_RANK = -2;


    /**
     * The decoded background for this theme instance. It is reused while the reference is still
     * valid, and it is handed to the activity once it is stored.
     */
    private CloseableReference<CloseableImage> colorThemeIcon;

    /**
     * Latest theme bound to each view (a recycled feed view, the composer), so a late decode
     * paints only its own view.
     */
    private static final Map<View, FeedTextBg> BOUND_THEMES = new WeakHashMap<>();

    /**
     * The placeholder and cursor colours stay null here, so loadTextStyle skips the hint and the
     * cursor until their setters are called.
     */
    public FeedTextBg(int id, String bg_thumb, String bg, String text_color) {
        this.id = id;
        this.bg_thumb = bg_thumb;
        this.bg = bg;
        this.text_color = text_color;
    }

    /**
     * The string is normalized through ColorUtils and then parsed. A null or empty string, or any
     * parse error, falls back to the white colour resource.
     */
    public static int parseColor(String colorStr) {
        try {
            if (!TextUtils.isEmpty(colorStr)) {
                return Color.parseColor(ColorUtils.normalizeColor(colorStr));
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return BaseApplication.getInstance().getResources().getColor(R.color.white);
    }

    /**
     * Reads the cursor drawable resource id and the editor object from private TextView fields. It
     * then replaces the editor's cursor drawable array with two copies of that drawable tinted
     * with SRC_IN. Any reflection failure is swallowed and leaves the cursor as it was.
     */
    public static void setCursorDrawableColor(EditText editText, int color) {
        try {
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int mCursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            Drawable[] drawables = new Drawable[2];
            drawables[0] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
            drawables[1] = editText.getContext().getResources().getDrawable(mCursorDrawableRes);
            drawables[0].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            drawables[1].setColorFilter(color, PorterDuff.Mode.SRC_IN);
            fCursorDrawable.set(editor, drawables);
        } catch (Throwable th) {
        }

    }

    /**
     * The stored value is resolved through FeedTextBgManager, and the resulting path is opened as
     * a local file in loadBgRepeat.
     */
    public String getBg() {
        return FeedTextBgManager.getInstance(BaseApplication.getApp()).getResPath(this.bg);
    }

    public String getBg_thumb() {
        return FeedTextBgManager.getInstance(BaseApplication.getApp()).getResPath(this.bg_thumb);
    }

    /**
     * Returns 0 for any id other than the two local constants, which means there is no bundled
     * thumbnail.
     */
    public int getBg_thumbDrawable() {
        if (id == LOCAL_BLANK) {
            return com.veltetro.lightyear.R.drawable.ic_text_bg_thumb_white;
        } else if (id == LOCAL_RANK) {
            return com.veltetro.lightyear.R.drawable.ic_text_bg_thumb_rank;
        }
        return 0;
    }

    public String getCursor_color() {
        return cursor_color;
    }

    public int getId() {
        return id;
    }

    public String getText_color() {
        return text_color;
    }

    public String getText_placeholder_color() {
        return text_placeholder_color;
    }

    /**
     * The binding is recorded before any early return. This way, even a white fallback replaces an
     * older theme's claim on the view and stops that theme's pending decode from painting.
     */
    public void loadBgRepeat(CCActivity activity, View view, int targetW, int targetH) {
        BOUND_THEMES.put(view, this);
        // The check is on the thumbnail path, but the image that gets decoded is the full
        // background from getBg().
        if (TextUtils.isEmpty(getBg_thumb())) {
            view.setBackgroundResource(R.color.white);
            return;
        }
        // A closed or non-bitmap cached reference is not reused. Control falls through to a fresh
        // decode instead.
        if (colorThemeIcon != null && colorThemeIcon.isValid() && colorThemeIcon.get() instanceof CloseableBitmap) {
            Drawable drawable = CommonUtils.createTiledDrawable(((CloseableBitmap) colorThemeIcon.get()).getUnderlyingBitmap());
            view.setBackgroundDrawable(drawable);
        } else {
            // A neutral placeholder colour shows until the decode finishes. The empty failure
            // callback leaves it in place.
            view.setBackgroundResource(R.color.color_f6f6f6);
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(getBg())));
            builder.setResizeOptions(new ResizeOptions(targetW, targetH));
            ImageRequest request = builder.build();
            // The decode is sized to the target dimensions. Callbacks run on the main thread, so
            // they may touch the view directly.
            Fresco.getImagePipeline().fetchDecodedImage(request, null)
                    .subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                        }

                        @Override
                        public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> datasource) {
                            // Intermediate results are ignored. Only the final result is applied.
                            if (!datasource.isFinished()) {
                                return;
                            }

                            if (activity.isFinishing()) {
                                return;
                            }
                            CloseableReference<CloseableImage> imageReference = datasource.getResult();
                            if (imageReference != null && imageReference.get() instanceof CloseableBitmap) {
                                colorThemeIcon = imageReference;
                                activity.holdImageReference(colorThemeIcon);
                                // Identity check: if a recycled view has since been bound to
                                // another theme, this theme keeps the bitmap but does not paint
                                // it.
                                if (BOUND_THEMES.get(view) == FeedTextBg.this) {
                                    Drawable drawable = CommonUtils.createTiledDrawable(((CloseableBitmap) colorThemeIcon.get()).getUnderlyingBitmap());
                                    view.setBackgroundDrawable(drawable);
                                }
                            } else {
                                // closeSafely tolerates a null reference, so an empty result needs
                                // no separate check.
                                CloseableReference.closeSafely(imageReference);
                            }
                        }
                    }, UiThreadImmediateExecutorService.getInstance());
        }
    }

    public void loadTextStyle(TextView tv) {
        if (tv == null) {
            return;
        }
        if (!TextUtils.isEmpty(text_color)) {
            tv.setTextColor(parseColor(text_color));
        }
        if (!TextUtils.isEmpty(text_placeholder_color)) {
            tv.setHintTextColor(parseColor(text_placeholder_color));
        }
        if (tv instanceof EditText) {
            if (!TextUtils.isEmpty(cursor_color)) {
                setCursorDrawableColor((EditText) tv, parseColor(cursor_color));
            }
        }
    }


    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setBg_thumb(String bg_thumb) {
        this.bg_thumb = bg_thumb;
    }

    public void setCursor_color(String cursor_color) {
        this.cursor_color = cursor_color;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public void setText_placeholder_color(String text_placeholder_color) {
        this.text_placeholder_color = text_placeholder_color;
    }

    /**
     * After the normal colours are applied, a vertical gradient replaces the paint colour. It runs
     * from the text colour at y to transparent (0) at y2, and CLAMP keeps the area below y2
     * transparent. For example, y=100 and y2=200 give solid text above 100 that fades out by 200.
     * The gradient is applied only when y > 0 and y2 > y.
     */
    public void loadTextStyle(TextView tv, int y, int y2) {
        loadTextStyle(tv);
        if (y > 0 && y2 > y) {
            LinearGradient linearGradient =
                    new LinearGradient((float) 0, (float) y, 0,
                            y2, parseColor(text_color), 0, Shader.TileMode.CLAMP);
            tv.getPaint().setShader(linearGradient);

        }
    }

    /**
     * Same flow as the activity version. Here the activity is taken from the adapter's context
     * when the decode finishes.
     */
    public void loadBgRepeat(FeedAdapter adapter, View view, int targetW, int targetH, int feedViewType) {
        BOUND_THEMES.put(view, this);
        if (TextUtils.isEmpty(getBg_thumb())) {
            view.setBackgroundResource(R.color.white);
            return;
        }
        if (colorThemeIcon != null && colorThemeIcon.isValid() && colorThemeIcon.get() instanceof CloseableBitmap) {
            Drawable drawable = CommonUtils.createTiledDrawable(((CloseableBitmap) colorThemeIcon.get()).getUnderlyingBitmap());
            view.setBackgroundDrawable(drawable);
        } else {
            view.setBackgroundResource(R.color.color_f6f6f6);


            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(Uri.fromFile(new File(getBg())));
            builder.setResizeOptions(new ResizeOptions(targetW, targetH));
            ImageRequest request = builder.build();
            Fresco.getImagePipeline().fetchDecodedImage(request, null)
                    .subscribe(new BaseDataSubscriber<CloseableReference<CloseableImage>>() {
                        @Override
                        protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                            LogUtil.logDebug("jdoe", "onFailureImpl");
                        }

                        @Override
                        public void onNewResultImpl(DataSource<CloseableReference<CloseableImage>> datasource) {
                            if (!datasource.isFinished()) {
                                return;
                            }

                            CCActivity activity = null;
                            if (adapter.getContext() instanceof CCActivity) {
                                activity = (CCActivity) adapter.getContext();
                            }
                            // If the adapter's context is not a CCActivity, or the activity is
                            // finishing, the decoded result is not applied.
                            if (activity == null || activity.isFinishing()) {
                                return;
                            }
                            CloseableReference<CloseableImage> imageReference = datasource.getResult();
                            if (imageReference != null && imageReference.get() instanceof CloseableBitmap) {
                                colorThemeIcon = imageReference;
                                activity.holdImageReference(colorThemeIcon);
                                if (BOUND_THEMES.get(view) == FeedTextBg.this) {
                                    Drawable drawable = CommonUtils.createTiledDrawable(((CloseableBitmap) colorThemeIcon.get()).getUnderlyingBitmap());
                                    view.setBackgroundDrawable(drawable);
                                }
                            } else {
                                CloseableReference.closeSafely(imageReference);
                            }
                        }
                    }, UiThreadImmediateExecutorService.getInstance());
        }
    }
}
