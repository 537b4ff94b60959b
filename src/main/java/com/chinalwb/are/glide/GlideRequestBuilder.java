package com.chinalwb.are.glide;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * The constructor is package-private, so builders are only created from inside this package, as
 * GlideRequests.as(Class) does.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {
    GlideRequestBuilder(com.bumptech.glide.Glide glide, RequestManager requestManager,
                        Class<TranscodeType> transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> applyDefaultOptions() {
        // The builder holds its own options, so dontTransform is applied to it directly.
        dontTransform();
        return this;
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> options) {
        // Returns this rather than the result of super.apply, so the builder type survives chaining.
        super.apply(options);
        return this;

    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }

    @Override
    @CheckResult
    public GlideRequestBuilder<TranscodeType> load(@Nullable Object model) {
        super.load(model);
        return this;
    }

    /**
     * Typed entry points for loading. Both pass their argument to super.load, and null is accepted.
     */
    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadString(@Nullable String source) {
        super.load(source);
        return this;
    }

    @CheckResult
    public GlideRequestBuilder<TranscodeType> loadUri(@Nullable Uri uri){
        super.load(uri);
        return this;
    }
}
