/*
 * Narrows Glide's RequestManager so the requests it starts are GlideRequest builders. as is where
 * GlideRequest objects are created. asBitmap and asDrawable rely on the parent building through
 * as, and the load helpers build on asDrawable. setRequestOptions makes the stored default options
 * a GlideOptions.
 */
package com.garnerix.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class GlideRequests extends RequestManager {

    /**
     * Hands everything to RequestManager; the glide and context fields that as reads are set by
     * this call.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }



    @NonNull
    @Override
    @CheckResult
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> clazz) {
        // The casts in asBitmap and asDrawable hold only if the parent builds its requests through this method.
        return new GlideRequest<>(glide, this, clazz, context);
    }



    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Bitmap> asBitmap() {
        // The parent configures a Bitmap request obtained through as; the cast only restates that
        // type.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<Drawable> load(@Nullable Drawable drawable) {
        // Built on asDrawable(), so the cast to GlideRequest<Drawable> depends on asDrawable returning that type.
        return (GlideRequest<Drawable>) asDrawable().load(drawable);
    }

    @NonNull
    @CheckResult
    public GlideRequest<Drawable> loadFromString(@Nullable String string) {
        // This is a separate name from the inherited load(String). It always decodes as Drawable
        // and ends in GlideRequest.load(String).
        return (GlideRequest<Drawable>) asDrawable().load(string);
    }

    // Wraps plain RequestOptions into GlideOptions before handing them on.
    @SuppressWarnings("CheckResult")
    @Override
    protected void setRequestOptions(@NonNull RequestOptions requestOptions) {
        // Options that are already GlideOptions are stored as they are. Anything else is merged
        // into a fresh GlideOptions, so a plain RequestOptions argument is never stored itself.
        if (requestOptions instanceof GlideOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions(new GlideOptions().apply(requestOptions));
        }
    }

}
