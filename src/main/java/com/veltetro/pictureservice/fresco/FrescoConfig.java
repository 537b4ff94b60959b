package com.veltetro.pictureservice.fresco;

import android.content.Context;

import c.d.c.d.k_2;
import c.d.h.b.q;
import c.d.h.d.h_2;
import c.d.h.d.l_2;
import c.d.h.d.m;

import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.ReflectUtils;

import java.io.File;

public class FrescoConfig {

    /**
     * Read once at class load; caches are sized from the heap limit, not the device total.
     */
    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();

    /**
     * A quarter of the heap, e.g. 256 MB heap gives 64 MB for decoded bitmaps.
     */
    public static final int bitmapCacheSize = maxMemory / 4;
    private static h_2 pipelineConfig;
    private static File cacheDir;
    private static String cacheFolderName;
    private static String smallCacheFolderName;
    public static DecoderWrapper decoder;

    public static void initialize(Context context, String root, String cacheFolderName, String smallCacheFolderName) {
        cacheDir = new File(root);
        FrescoConfig.cacheFolderName = cacheFolderName;
        FrescoConfig.smallCacheFolderName = smallCacheFolderName;

        // Hooking must follow pipeline initialization, because it reads fields the initialized
        // pipeline holds.
        com.facebook.drawee.backends.pipeline.c_2.a(context, getPipelineConfig(context));
        hookDecoder();
    }

    public static com.facebook.drawee.e.a_2 createHierarchy(Context context) {
        return new com.facebook.drawee.e.b_2(context.getResources())
                .a();
    }

    public static h_2 getPipelineConfig(Context context) {
        // Built once; later calls, even with another context, return the first config.
        if (pipelineConfig == null) {
            pipelineConfig = buildPipelineConfig(context);
            if (FrescoImageLoader.loggingEnabled) {
                c.d.c.e.a_2.b(3);
            }
        }

        return pipelineConfig;
    }

    // Reads the pipeline's default decoder via reflection and wraps it.
    private static void hookDecoder() {
        try {
            // Depends on private field names of the pipeline library; if any is missing or
            // renamed, decoder stays null and loads proceed unwrapped.
            m producerSequenceFactory = (m) ReflectUtils.getFieldValue(com.facebook.drawee.backends.pipeline.c_2.a(), "mProducerSequenceFactory");
            if (producerSequenceFactory != null) {
                l_2 producer = (l_2) ReflectUtils.getFieldValue(producerSequenceFactory, "mProducerFactory");
                if (producer != null) {
                    c.d.h.f.c_2 decoder1 = (c.d.h.f.c_2) ReflectUtils.getFieldValue(producer, "mImageDecoder");
                    if (decoder1 != null) {
                        c.d.h.f.c_2 backend = (c.d.h.f.c_2) ReflectUtils.getFieldValue(decoder1, "mDefaultDecoder");
                        if (backend != null) {
                            decoder = new DecoderWrapper(backend);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.logThrowable(e);
        }

    }

    private static h_2 buildPipelineConfig(final Context context) {
        final q memoryParams = new q(
                bitmapCacheSize,   //最大内存缓存的总图片大小,会根据设备内存大小自适应
                Integer.MAX_VALUE,   //最大内存缓存的图片数量
                bitmapCacheSize,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);

        k_2<q> supplier = new k_2<q>() {
            @Override
            public q get() {
                return memoryParams;
            }
        };

        c.d.b.b.c_2.b_2 builder = c.d.b.b.c_2.a(context);
        builder.a(cacheDir);
        builder.a(smallCacheFolderName);
        // Small-image disk cache: 50 MB normal limit, 10 MB on low disk, 5 MB on very low disk.
        builder.a(52428800L);
        builder.b(10485760L);
        builder.c(5242880L);
        c.d.b.b.c_2 small = builder.a();

        c.d.b.b.c_2.b_2 builder2 = c.d.b.b.c_2.a(context);
        builder2.a(cacheDir);
        builder2.a(cacheFolderName);
        // Main disk cache: 50 MB normal, 30 MB low disk, 10 MB very low disk.
        builder2.a(52428800L);
        builder2.b(31457280L);
        builder2.c(10485760L);
        c.d.b.b.c_2 main = builder2.a();

        h_2.b_2 configBuilder = h_2.b(context);
        // Both caches live under the same root, separated only by folder name, so the two names
        // must differ.
        configBuilder.a(true);
        configBuilder.a(supplier);
        configBuilder.a(main);
        configBuilder.b(small);
        return configBuilder.a();
    }
}
