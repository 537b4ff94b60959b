// Stand-in for RichText (com.zzhoujay.richtext): renders HTML into a TextView: images (from assets, files or the web) sized by
// the fix callback, links coloured by the link fix, and taps on links and images sent to the listeners.
package com.zzhoujay.richtext;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.ImageFixCallback;
import com.zzhoujay.richtext.callback.LinkFixCallback;
import com.zzhoujay.richtext.callback.OnImageClickListener;
import com.zzhoujay.richtext.callback.OnUrlClickListener;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichTextConfig {
    private static final Map<String, Bitmap> webImages = new HashMap<>();

    public static class RichTextConfigBuild {
        private final String html;
        private ImageFixCallback imageFix;
        private ImageHolder.ScaleType scaleType;
        private LinkFixCallback linkFix;
        private boolean clickable;
        private OnImageClickListener imageClick;
        private OnUrlClickListener urlClick;

        RichTextConfigBuild(String html) {
            this.html = html == null ? "" : html;
        }

        public RichTextConfigBuild fix(ImageFixCallback callback) {
            imageFix = callback;
            return this;
        }

        public RichTextConfigBuild scaleType(ImageHolder.ScaleType type) {
            scaleType = type;
            return this;
        }

        public RichTextConfigBuild linkFix(LinkFixCallback callback) {
            linkFix = callback;
            return this;
        }

        public RichTextConfigBuild clickable(boolean clickable) {
            this.clickable = clickable;
            return this;
        }

        public RichTextConfigBuild imageClick(OnImageClickListener listener) {
            imageClick = listener;
            return this;
        }

        public RichTextConfigBuild urlClick(OnUrlClickListener listener) {
            urlClick = listener;
            return this;
        }

        /**
         * The library's into returns a RichText object, but this stub returns nothing. It parses
         * the HTML and sets the text at once on the caller's thread, and only web images load in
         * the background.
         */
        public void into(final TextView textView) {
            final List<String> sources = new ArrayList<>();
            Spanned spanned = Html.fromHtml(html, source -> image(textView, source, sources), null);
            SpannableStringBuilder text = new SpannableStringBuilder(spanned);
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                final LinkHolder holder = new LinkHolder(span.getURL(), textView.getLinkTextColors().getDefaultColor());
                if (linkFix != null) {
                    linkFix.fix(holder);
                }
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(View widget) {
                        if (urlClick != null) {
                            urlClick.urlClicked(holder.getUrl());
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        ds.setColor(holder.getColor());
                        ds.setUnderlineText(holder.isUnderLine());
                    }
                }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            if (clickable) {
                ImageSpan[] images = text.getSpans(0, text.length(), ImageSpan.class);
                for (int i = 0; i < images.length; i++) {
                    final int index = sources.indexOf(images[i].getSource());
                    text.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(View widget) {
                            if (imageClick != null) {
                                imageClick.imageClicked(sources, index);
                            }
                        }

                        @Override
                        public void updateDrawState(TextPaint ds) {
                        }
                    }, text.getSpanStart(images[i]), text.getSpanEnd(images[i]), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setMovementMethod(LinkMovementMethod.getInstance());
            }
            textView.setText(text);
        }

        private Drawable image(final TextView textView, final String source, List<String> sources) {
            sources.add(source);
            ImageHolder holder = new ImageHolder(source, sources.size() - 1);
            if (imageFix != null) {
                imageFix.onInit(holder);
                imageFix.onLoading(holder);
            }
            Bitmap bitmap;
            try {
                bitmap = load(textView, source);
            } catch (IOException e) {
                if (imageFix != null) {
                    imageFix.onFailure(holder, e);
                }
                return empty(holder);
            }
            if (bitmap == null) {
                return empty(holder);
            }
            if (imageFix != null) {
                imageFix.onSizeReady(holder, bitmap.getWidth(), bitmap.getHeight(),
                        new ImageHolder.SizeHolder(bitmap.getWidth(), bitmap.getHeight()));
            }
            int width = holder.getWidth() > 0 ? holder.getWidth() : bitmap.getWidth();
            int height = holder.getHeight() > 0 ? holder.getHeight() : bitmap.getHeight();
            BitmapDrawable drawable = new BitmapDrawable(textView.getResources(), bitmap);
            if (scaleType == ImageHolder.ScaleType.center) {
                drawable.setGravity(Gravity.CENTER);
            }
            drawable.setBounds(0, 0, width, height);
            if (imageFix != null) {
                imageFix.onImageReady(holder, width, height);
            }
            return drawable;
        }

        /**
         * A failed or still-loading image gets a transparent box of the size the fix callback set.
         * The library would show its placeholder or error drawable there instead.
         */
        private static Drawable empty(ImageHolder holder) {
            Drawable drawable = new ColorDrawable(0);
            drawable.setBounds(0, 0, Math.max(0, holder.getWidth()), Math.max(0, holder.getHeight()));
            return drawable;
        }

        /** Reads an asset, file or cached web image; a web image not yet cached is fetched and the text drawn again. */
        private Bitmap load(final TextView textView, final String source) throws IOException {
            String assetPrefix = "file:///android_asset/";
            if (source.startsWith(assetPrefix)) {
                try (InputStream in = textView.getContext().getAssets().open(source.substring(assetPrefix.length()))) {
                    return BitmapFactory.decodeStream(in);
                }
            }
            if (source.startsWith("http://") || source.startsWith("https://")) {
                // Fetched web images are kept only in this static in-memory map for the life of
                // the process. The library can also cache images on disk once
                // RichText.initCacheDir has been called.
                synchronized (webImages) {
                    if (webImages.containsKey(source)) {
                        return webImages.get(source);
                    }
                }
                final Handler main = new Handler(Looper.getMainLooper());
                new Thread(() -> {
                    try (InputStream in = new URL(source).openStream()) {
                        Bitmap bitmap = BitmapFactory.decodeStream(in);
                        if (bitmap != null) {
                            synchronized (webImages) {
                                webImages.put(source, bitmap);
                            }
                            main.post(() -> into(textView));
                        }
                    } catch (IOException ignored) {
                        // The image keeps its empty box.
                    }
                }).start();
                return null;
            }
            String path = source.startsWith("file://") ? source.substring("file://".length()) : source;
            try (InputStream in = new FileInputStream(path)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }
}
