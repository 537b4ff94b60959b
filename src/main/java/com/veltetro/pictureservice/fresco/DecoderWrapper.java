package com.veltetro.pictureservice.fresco;

import c.d.h.h.h_2;

/**
 * Delegates decoding and returns null instead of letting a decode error propagate.
 */
public class DecoderWrapper implements c.d.h.f.c_2 {
    /**
     * Any decode error, including Errors, ends as a null result, so the pipeline treats the image
     * as undecodable instead of crashing.
     */
    c.d.h.f.c_2 decoder;

    public DecoderWrapper(c.d.h.f.c_2 decoder) {
        this.decoder = decoder;
    }

    @Override
    public c.d.h.h.c_2 a(c.d.h.h.e_2 encodedImage, int length, h_2 qualityInfo, c.d.h.c.b_2 options) {
        try {
            return decoder.a(encodedImage, length, qualityInfo, options);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return null;
    }
}
