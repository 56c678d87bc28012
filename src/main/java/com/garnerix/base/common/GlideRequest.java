package com.garnerix.base.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

/**
 * Request builder whose overrides keep the GlideRequest type through a chain of calls. Each one
 * forwards to the parent and casts the result without a check, so each assumes the parent hands
 * back a GlideRequest.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * All four arguments go to the parent unchanged. GlideRequests.as creates instances this way.
     */
    public GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> E_2(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequest<TranscodeType>) super.E_2(options);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> L(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.L(drawable);
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> M(@Nullable Object o) {
        return (GlideRequest<TranscodeType>) super.O(o);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> N(@Nullable String s) {
        // GlideRequests.loadFromString sends its string through here, so both string loads end in
        // super.O.
        return (GlideRequest<TranscodeType>) super.O(s);
    }

    // Marks the options as locked without going through the parent implementation.
    @NonNull
    @Override
    public GlideRequest<TranscodeType> k() {
        t=true;
        // Returns this instance rather than a new one, so the flag stays set on the caller's own
        // builder.
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> r(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.r(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> q(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.q(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> i(@DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.i(resourceId);
    }

    /**
     * The result is returned to the caller, so the CheckResult warning on the super call is
     * suppressed.
     */
    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> l() {
        return (GlideRequest<TranscodeType>) super.l();
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> m() {
        return (GlideRequest<TranscodeType>) super.m();
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> n() {
        return (GlideRequest<TranscodeType>) super.n();
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public <T> GlideRequest<TranscodeType> set(@NonNull Option<T> option, @NonNull T value) {
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> signature(@NonNull Key signature) {
        return (GlideRequest<TranscodeType>) super.signature(signature);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> w(boolean skipMemoryCache) {
        return (GlideRequest<TranscodeType>) super.w(skipMemoryCache);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> decode(@NonNull Class<?> clazz) {
        return (GlideRequest<TranscodeType>) super.decode(clazz);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> x(@NonNull Transformation<Bitmap> transformation) {
        // Calls the two-argument transform with true instead of super.x, then casts that result
        // like the other overrides.
        return (GlideRequest<TranscodeType>) transform(transformation, true);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> B(boolean isTransformationRequired) {
        return (GlideRequest<TranscodeType>) super.B(isTransformationRequired);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> A(@NonNull Transformation<Bitmap>... transformations) {
        return (GlideRequest<TranscodeType>) super.A(transformations);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> C(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.C(requestListener);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> c_4() {
        return (GlideRequest<TranscodeType>) super.c_4();
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> a(@NonNull BaseRequestOptions<?> o) {
        // Forwards to super.E_2, not super.a, so a, E_2 and applyOptions apply options in the same
        // way.
        return (GlideRequest<TranscodeType>) super.E_2(o);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        // Uses this class's c_4, so the copy already comes back typed as GlideRequest.
        return c_4();
    }

    @NonNull
    @CheckResult
    // Casting to/from the generic type T confuses the compiler.
    @SuppressWarnings({"unchecked"})
    public GlideRequest<TranscodeType> applyOptions(@NonNull BaseRequestOptions<?> requestOptions) {
        // Same call as E_2, but not an override, so it is only reachable through the GlideRequest
        // type.
        return (GlideRequest<TranscodeType>) super.E_2(requestOptions);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholderId(@DrawableRes int resourceId) {
        // Same call as i(resourceId), returning the narrowed type.
        return (GlideRequest<TranscodeType>) super.i(resourceId);
    }

}
