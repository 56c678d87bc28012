/*
 * Narrows Glide's RequestBuilder so each chained call hands back a GlideRequest instead of the
 * base type, keeping the methods found only here (c_4, a, applyOptions, placeholderId) reachable
 * in the same chain. Each override forwards to the matching RequestBuilder method and casts the
 * result, while lock returns this directly. GlideRequests.as is where these builders are created,
 * and the asBitmap, asDrawable and load methods there cast to this type on the strength of that.
 */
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
 * TranscodeType is the resource type the finished request delivers, such as Bitmap or Drawable,
 * and is fixed by the Class passed to the constructor.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * transcodeClass must match TranscodeType; GlideRequests.as keeps them in step by passing on
     * the same Class object it was given.
     */
    public GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
                 @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> apply(@NonNull BaseRequestOptions<?> options) {
        // Each cast in this class holds only while the parent returns this object or a clone of
        // it; a clone keeps the runtime class, so the result is still a GlideRequest.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Drawable drawable) {
        // A null drawable is passed on unchanged rather than rejected here.
        return (GlideRequest<TranscodeType>) super.load(drawable);
    }


    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable Object o) {
        // This is the catch-all model load: overloads are picked by static type, so a String held
        // in an Object variable lands here, not in load(String).
        return (GlideRequest<TranscodeType>) super.load(o);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> load(@Nullable String s) {
        // GlideRequests.loadFromString sends its string through here, so both string loads end in
        // super.load.
        return (GlideRequest<TranscodeType>) super.load(s);
    }

    @NonNull
    @Override
    public GlideRequest<TranscodeType> lock() {
        // Unlike the other overrides, this ignores the parent's return value and gives back this
        // very object, so no cast is needed.
        super.lock();
        return this;
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> error(@Nullable Drawable drawable) {
        return (GlideRequest<TranscodeType>) super.error(drawable);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        // The id is checked only by the @DrawableRes lint annotation; any int reaches the parent
        // at runtime.
        return (GlideRequest<TranscodeType>) super.error(resourceId);
    }

    @NonNull
    @Override
    @CheckResult
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        // This is the same forwarding as placeholderId below.
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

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
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> centerInside() {
        return (GlideRequest<TranscodeType>) super.centerInside();
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public <T> GlideRequest<TranscodeType> set(@NonNull Option<T> option, @NonNull T value) {
        // The shared T ties the value's type to the option's type, so the compiler rejects a
        // mismatched value.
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
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skipMemoryCache) {
        // The flag goes to the parent as is; true means a result already held in the memory cache
        // is not used for this request.
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skipMemoryCache);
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
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        // Casts the result like the other overrides.
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> onlyRetrieveFromCache(boolean isTransformationRequired) {
        return (GlideRequest<TranscodeType>) super.onlyRetrieveFromCache(isTransformationRequired);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap>... transformations) {
        // Varargs reach the parent as one array, so a call with no transformations passes an empty
        // array.
        return (GlideRequest<TranscodeType>) super.transform(transformations);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Width and height go to the parent unchanged; no range check happens here.
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    @Override
    public GlideRequest<TranscodeType> priority(@NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @CheckResult
    public GlideRequest<TranscodeType> c_4() {
        // super.clone() names RequestBuilder.clone, not the clone override below, so clone calling
        // c_4 ends after one step instead of recursing. The copy keeps the runtime class, which
        // lets the cast succeed.
        return (GlideRequest<TranscodeType>) super.clone();
    }

    @SuppressWarnings({"unchecked", "CheckResult"})
    @NonNull
    public GlideRequest<TranscodeType> a(@NonNull BaseRequestOptions<?> o) {
        // Forwards to super.apply, so a, apply and applyOptions apply options in the same
        // way.
        return (GlideRequest<TranscodeType>) super.apply(o);
    }

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        // Delegates to c_4, so both names return the same kind of copy and can be used
        // interchangeably.
        return c_4();
    }

    @NonNull
    @CheckResult
    // Casting to/from the generic type T confuses the compiler.
    @SuppressWarnings({"unchecked"})
    public GlideRequest<TranscodeType> applyOptions(@NonNull BaseRequestOptions<?> requestOptions) {
        // Same call as apply, but not an override, so it is only reachable through the GlideRequest
        // type.
        return (GlideRequest<TranscodeType>) super.apply(requestOptions);
    }

    @NonNull
    @CheckResult
    public GlideRequest<TranscodeType> placeholderId(@DrawableRes int resourceId) {
        // Same call as placeholder(resourceId), returning the narrowed type.
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

}
