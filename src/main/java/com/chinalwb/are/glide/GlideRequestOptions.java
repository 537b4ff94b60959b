package com.chinalwb.are.glide;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import c.c.a.i_2;
import c.c.a.p.m;
import c.c.a.p.o.h_2;

import com.bumptech.glide.load.resource.bitmap.g_2;

/**
 * Every override calls super and casts the result back, so chained calls keep the
 * GlideRequestOptions type. The casts hold only while each super call returns an instance of this
 * class.
 */
public final class GlideRequestOptions extends c.c.a.s.e_2 implements Cloneable {
    @Override
    public final GlideRequestOptions A() {
        // Returns this directly instead of the result of super.A().
        super.A();
        return (GlideRequestOptions) this;
    }

    @Override
    @CheckResult
    public final GlideRequestOptions b(boolean val) {
        return (GlideRequestOptions) super.b(val);
    }

    /**
     * Delegates to the no-argument b(), not b(boolean).
     */
    @CheckResult
    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    @CheckResult
    public final GlideRequestOptions clone() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    @CheckResult
    public final GlideRequestOptions a(float value) {
        return (GlideRequestOptions) super.a(value);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions a(@NonNull h_2 strategy) {
        return (GlideRequestOptions) super.a(strategy);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions a(@NonNull i_2 level) {
        return (GlideRequestOptions) super.a(level);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions a(boolean flag) {
        return (GlideRequestOptions) super.a(flag);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions a(int width, int height) {
        return (GlideRequestOptions) super.a(width, height);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions a(@NonNull c.c.a.p.h_2 format) {
        return (GlideRequestOptions) super.a(format);
    }

    @Override
    @CheckResult
    public final <T> GlideRequestOptions a(@NonNull c.c.a.p.i_2<T> option, @NonNull T value) {
        return (GlideRequestOptions) super.a(option, value);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions a(@NonNull Class<?> resourceClass) {
        return (GlideRequestOptions) super.a(resourceClass);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions a(@NonNull g_2 sampling) {
        return (GlideRequestOptions) super.a(sampling);
    }

    @Override
    @CheckResult
    public final GlideRequestOptions a(@NonNull m<Bitmap> transform) {
        return (GlideRequestOptions) super.a(transform);
    }

    /**
     * Used by GlideRequests and GlideRequestBuilder to bring other option objects into this type.
     */
    @Override
    @CheckResult
    public final GlideRequestOptions a(@NonNull c.c.a.s.e_2 other) {
        return (GlideRequestOptions) super.a(other);
    }

    @Override
    public final GlideRequestOptions a() {
        return (GlideRequestOptions) super.a();
    }
}
