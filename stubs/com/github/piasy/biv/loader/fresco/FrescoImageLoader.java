// Stand-in for BigImageView (com.github.piasy.biv): loads images through Fresco's pipeline into files under the cache
// directory; local files and file: URIs are used as they are.
package com.github.piasy.biv.loader.fresco;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.request.ImageRequest;
import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FrescoImageLoader implements ImageLoader {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    private FrescoImageLoader(Context context) {
        this.context = context;
    }

    public static FrescoImageLoader with(Context context) {
        return new FrescoImageLoader(context.getApplicationContext());
    }

    @Override
    public void loadImage(Uri uri, final Callback callback) {
        if (uri.getScheme() == null || "file".equals(uri.getScheme())) {
            File file = new File(uri.getPath());
            if (file.canRead()) {
                callback.onSuccess(file);
            } else {
                callback.onFail(new IOException("cannot read " + file));
            }
            return;
        }
        final File target = new File(new File(context.getCacheDir(), "biv"), Integer.toHexString(uri.toString().hashCode()));
        if (target.length() > 0) {
            callback.onSuccess(target);
            return;
        }
        DataSource<CloseableReference<PooledByteBuffer>> source =
                Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(uri), null);
        source.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if (!dataSource.isFinished()) {
                    return;
                }
                CloseableReference<PooledByteBuffer> ref = dataSource.getResult();
                if (ref == null) {
                    main.post(() -> callback.onFail(new IOException("no image")));
                    return;
                }
                try (InputStream in = new PooledByteBufferInputStream(ref.get())) {
                    target.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                    main.post(() -> callback.onSuccess(target));
                } catch (IOException e) {
                    main.post(() -> callback.onFail(e));
                } finally {
                    CloseableReference.closeSafely(ref);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                Throwable cause = dataSource.getFailureCause();
                main.post(() -> callback.onFail(cause instanceof Exception ? (Exception) cause : new IOException(cause)));
            }
        }, CallerThreadExecutor.getInstance());
    }
}
