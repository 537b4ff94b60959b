/*
 * Builds the Fresco pipeline configuration, with a bitmap memory cache sized from the heap and two
 * disk caches under one root directory, initializes Fresco with it, and then wraps the default
 * decoder in DecoderWrapper. initialize stores the root and folder names that buildPipelineConfig
 * reads, so it must run before the config is built, and hookDecoder can only reach the pipeline
 * after Fresco.initialize. The config is built once and cached, so later calls keep the first
 * folder names. The decoder field stays null when the reflection chain breaks, and
 * FrescoImageLoader then leaves requests on default decoding.
 */
package com.veltetro.pictureservice.fresco;

import android.content.Context;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ProducerFactory;
import com.facebook.imagepipeline.core.ProducerSequenceFactory;

import com.veltetro.base.util.LogUtil;
import com.veltetro.base.util.ReflectUtils;

import java.io.File;

public class FrescoConfig {

    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();

    /**
     * A quarter of the heap limit; for example, a 256 MiB maximum heap gives 64 MiB for decoded
     * bitmaps.
     */
    public static final int bitmapCacheSize = maxMemory / 4;
    private static ImagePipelineConfig pipelineConfig;
    private static File cacheDir;
    private static String cacheFolderName;
    private static String smallCacheFolderName;
    /**
     * Set by hookDecoder and read by FrescoImageLoader.buildRequest for each request.
     */
    public static DecoderWrapper decoder;

    public static void initialize(Context context, String root, String cacheFolderName, String smallCacheFolderName) {
        cacheDir = new File(root);
        FrescoConfig.cacheFolderName = cacheFolderName;
        FrescoConfig.smallCacheFolderName = smallCacheFolderName;

        // The folder fields above must already be set because getPipelineConfig builds the disk
        // caches from them, and hookDecoder reads the pipeline that this call creates.
        com.facebook.drawee.backends.pipeline.Fresco.initialize(context, getPipelineConfig(context));
        hookDecoder();
    }

    public static com.facebook.drawee.generic.GenericDraweeHierarchy createHierarchy(Context context) {
        return new com.facebook.drawee.generic.GenericDraweeHierarchyBuilder(context.getResources())
                .build();
    }

    public static ImagePipelineConfig getPipelineConfig(Context context) {
        // Built on the first call only; the context and folder fields seen by later calls are
        // ignored.
        if (pipelineConfig == null) {
            pipelineConfig = buildPipelineConfig(context);
            if (FrescoImageLoader.loggingEnabled) {
                com.facebook.common.logging.FLog.setMinimumLoggingLevel(3);
            }
        }

        return pipelineConfig;
    }

    // Reads the pipeline's default decoder via reflection and wraps it.
    private static void hookDecoder() {
        // Walks pipeline, mProducerSequenceFactory, mProducerFactory, mImageDecoder and then
        // mDefaultDecoder; a null at any step, or any throwable from reflection or the casts,
        // leaves decoder as it was and requests keep stock decoding.
        try {
            ProducerSequenceFactory producerSequenceFactory = (ProducerSequenceFactory) ReflectUtils.getFieldValue(com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline(), "mProducerSequenceFactory");
            if (producerSequenceFactory != null) {
                ProducerFactory producer = (ProducerFactory) ReflectUtils.getFieldValue(producerSequenceFactory, "mProducerFactory");
                if (producer != null) {
                    com.facebook.imagepipeline.decoder.ImageDecoder imageDecoder = (com.facebook.imagepipeline.decoder.ImageDecoder) ReflectUtils.getFieldValue(producer, "mImageDecoder");
                    if (imageDecoder != null) {
                        com.facebook.imagepipeline.decoder.ImageDecoder backend = (com.facebook.imagepipeline.decoder.ImageDecoder) ReflectUtils.getFieldValue(imageDecoder, "mDefaultDecoder");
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

    private static ImagePipelineConfig buildPipelineConfig(final Context context) {
        // The third value repeats the quarter-heap limit for the eviction queue, while the entry
        // counts and per-entry size are left unbounded.
        final MemoryCacheParams memoryParams = new MemoryCacheParams(
                bitmapCacheSize,   //最大内存缓存的总图片大小,会根据设备内存大小自适应
                Integer.MAX_VALUE,   //最大内存缓存的图片数量
                bitmapCacheSize,
                Integer.MAX_VALUE,
                Integer.MAX_VALUE);

        // Always hands back the same params object, so the cache limits never change after
        // startup.
        Supplier<MemoryCacheParams> supplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                return memoryParams;
            }
        };

        // Small-image cache in <root>/<smallCacheFolderName>: 50 MiB normally, 10 MiB on low disk
        // space and 5 MiB on very low.
        com.facebook.cache.disk.DiskCacheConfig.Builder builder = com.facebook.cache.disk.DiskCacheConfig.newBuilder(context);
        builder.setBaseDirectoryPath(cacheDir);
        builder.setBaseDirectoryName(smallCacheFolderName);
        builder.setMaxCacheSize(52428800L);
        builder.setMaxCacheSizeOnLowDiskSpace(10485760L);
        builder.setMaxCacheSizeOnVeryLowDiskSpace(5242880L);
        com.facebook.cache.disk.DiskCacheConfig small = builder.build();

        // Main cache beside it in <root>/<cacheFolderName>: 50 MiB, shrinking to 30 MiB and then
        // 10 MiB as free space falls.
        com.facebook.cache.disk.DiskCacheConfig.Builder mainBuilder = com.facebook.cache.disk.DiskCacheConfig.newBuilder(context);
        mainBuilder.setBaseDirectoryPath(cacheDir);
        mainBuilder.setBaseDirectoryName(cacheFolderName);
        mainBuilder.setMaxCacheSize(52428800L);
        mainBuilder.setMaxCacheSizeOnLowDiskSpace(31457280L);
        mainBuilder.setMaxCacheSizeOnVeryLowDiskSpace(10485760L);
        com.facebook.cache.disk.DiskCacheConfig main = mainBuilder.build();

        ImagePipelineConfig.Builder configBuilder = ImagePipelineConfig.newBuilder(context);
        // Downsampling lets the ResizeOptions set by the loader's resized methods shrink images
        // during decode.
        configBuilder.setDownsampleEnabled(true);
        configBuilder.setBitmapMemoryCacheParamsSupplier(supplier);
        configBuilder.setMainDiskCacheConfig(main);
        configBuilder.setSmallImageDiskCacheConfig(small);
        return configBuilder.build();
    }
}
