/*
 * Subclasses Glide's RequestManager so that the builders and default options it hands out use this
 * package's types. as() builds a GlideRequestBuilder from the inherited glide and context fields,
 * with this manager as owner. setRequestOptions stores options only as GlideRequestOptions, and
 * GlideHelper.with casts Glide.with results to this class.
 */
package com.chinalwb.are.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

public class GlideRequests extends RequestManager {

    public GlideRequests(com.bumptech.glide.Glide glide, Lifecycle lifecycle,
                                RequestManagerTreeNode treeNode,
                                Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @Override
    @CheckResult
    public <ResourceType> GlideRequestBuilder<ResourceType> as(Class<ResourceType> type) {
        return new GlideRequestBuilder<>(glide, this, type, context);

    }

    @Override
    @CheckResult
    public GlideRequestBuilder<Bitmap> asBitmap() {
        // The cast holds because the superclass obtains its builder through the overridden as().
        return (GlideRequestBuilder<Bitmap>)super.asBitmap();
    }

    @Override
    protected void setRequestOptions(@NonNull com.bumptech.glide.request.RequestOptions instructions) {
        // Options arriving here reach super as GlideRequestOptions. Any other type is first passed
        // to a new instance through apply(other).
        if (instructions instanceof GlideRequestOptions) {
            super.setRequestOptions(instructions);
        } else {
            super.setRequestOptions(new GlideRequestOptions().apply(instructions));
        }
    }
}
