/*
 * FrescoConfig.hookDecoder builds one of these around the pipeline's default decoder, and
 * FrescoImageLoader.buildRequest sets it as the custom decoder on every request once it exists.
 * Catching Throwable covers errors such as OutOfMemoryError as well, with the trace printed.
 */
package com.veltetro.pictureservice.fresco;

import com.facebook.imagepipeline.image.QualityInfo;

/**
 * Delegates decoding and returns null instead of letting a decode error propagate.
 */
public class DecoderWrapper implements com.facebook.imagepipeline.decoder.ImageDecoder {
    com.facebook.imagepipeline.decoder.ImageDecoder decoder;

    public DecoderWrapper(com.facebook.imagepipeline.decoder.ImageDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public com.facebook.imagepipeline.image.CloseableImage decode(com.facebook.imagepipeline.image.EncodedImage encodedImage, int length, QualityInfo qualityInfo, com.facebook.imagepipeline.common.ImageDecodeOptions options) {
        try {
            return decoder.decode(encodedImage, length, qualityInfo, options);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }
}
