/*
 * Narrows Glide's RequestOptions so that each chained setter returns GlideRequestOptions instead
 * of the base type, which lets calls chain without casts at the call site. Every override passes
 * its arguments unchanged to the superclass and casts the object it returns. The cast only holds
 * while the superclass hands back this instance or a copy of the same runtime class; otherwise it
 * throws ClassCastException. GlideRequests.setRequestOptions relies on this type and turns any
 * other options object into a new GlideRequestOptions through apply.
 */
package com.chinalwb.are.glide;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;

public final class GlideRequestOptions extends com.bumptech.glide.request.RequestOptions implements Cloneable {
    @Override
    public final GlideRequestOptions lock() {
        // Returns this directly instead of the result of super.lock().
        super.lock();
        return this;
    }

    @Override
    @CheckResult
    public final GlideRequestOptions skipMemoryCache(boolean val) {
        return (GlideRequestOptions) super.skipMemoryCache(val);
    }

    /**
     * Delegates to the no-argument dontTransform().
     */
    @CheckResult
    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @Override
    @CheckResult
    public final GlideRequestOptions clone() {
        // The cast holds because the copy comes from the superclass clone, which keeps the runtime
        // class as Object.clone does.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    public final GlideRequestOptions sizeMultiplier(float value) {
        return (GlideRequestOptions) super.sizeMultiplier(value);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions priority(@NonNull Priority level) {
        return (GlideRequestOptions) super.priority(level);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions onlyRetrieveFromCache(boolean flag) {
        return (GlideRequestOptions) super.onlyRetrieveFromCache(flag);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions override(int width, int height) {
        // Width and height pass through unchanged, and any checks on their range are left to the
        // superclass.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions format(@NonNull com.bumptech.glide.load.DecodeFormat format) {
        return (GlideRequestOptions) super.format(format);
    }

    @Override
    @CheckResult
    public final <T> GlideRequestOptions set(@NonNull com.bumptech.glide.load.Option<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions downsample(@NonNull DownsampleStrategy sampling) {
        return (GlideRequestOptions) super.downsample(sampling);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions transform(@NonNull Transformation<Bitmap> transform) {
        return (GlideRequestOptions) super.transform(transform);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions apply(@NonNull com.bumptech.glide.request.BaseRequestOptions<?> other) {
        // Copies the options set on other into this object; GlideRequests calls it on a fresh
        // instance to turn a plain RequestOptions into this type.
        return (GlideRequestOptions) super.apply(other);
    }

    @Override
    public final GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }
}
