package com.chinalwb.are.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import c.c.a.l_2;
import c.c.a.q.h_2;
import c.c.a.q.m;

public class GlideRequests extends l_2 {

    public GlideRequests(c.c.a.e_2 glide, h_2 lifecycle,
                                m treeNode,
                                Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> a(Class<ResourceType> type) {
        // Every builder requested through this manager is a GlideRequestBuilder.
        return new GlideRequestBuilder<>(a, this, type, b);

    }

    @Override
    @CheckResult
    public GlideRequestBuilder<Bitmap> b() {
        return (GlideRequestBuilder<Bitmap>)super.b();
    }

    @Override
    protected void a(@NonNull c.c.a.s.e_2 instructions) {
        // Options arriving here reach super as GlideRequestOptions. Any other type is first passed
        // to a new instance through a(other).
        if (instructions instanceof GlideRequestOptions) {
            super.a(instructions);
        } else {
            super.a(new GlideRequestOptions().a(instructions));
        }
    }
}
