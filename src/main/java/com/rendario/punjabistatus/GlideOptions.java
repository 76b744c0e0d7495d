/*
 * Subclass of Glide's RequestOptions in which each override calls the superclass method and casts
 * the result to GlideOptions. This keeps the subtype through a chain such as new
 * GlideOptions().placeholder(id).override(100, 100). The casts hold because the superclass returns
 * this instance or a clone of it, and a clone keeps the runtime class. GlideRequests uses this
 * class to wrap any plain RequestOptions it receives.
 */
package com.rendario.punjabistatus;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions {
    @Override
    public GlideOptions sizeMultiplier(float sizeMultiplier) {
        // Glide rejects multipliers outside 0 to 1; 0.5 loads at half of the target's size.
        return (GlideOptions) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideOptions useAnimationPool(boolean flag) {
        return (GlideOptions) super.useAnimationPool(flag);
    }

    @Override
    public GlideOptions diskCacheStrategy(
            @androidx.annotation.NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideOptions priority(@androidx.annotation.NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @Override
    public GlideOptions placeholder(
            @androidx.annotation.Nullable Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @Override
    public GlideOptions placeholder(@androidx.annotation.DrawableRes int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    @Override
    public GlideOptions skipMemoryCache(boolean skip) {
        // true makes the load bypass the in-memory cache; the disk cache is chosen separately
        // through diskCacheStrategy.
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    @Override
    public GlideOptions override(int width, int height) {
        // Fixed pixel size, used instead of the target view's measured size.
        return (GlideOptions) super.override(width, height);
    }

    @Override
    public GlideOptions signature(@androidx.annotation.NonNull Key signature) {
        return (GlideOptions) super.signature(signature);
    }

    @Override
    public GlideOptions clone() {
        // Returns an independent copy; Object.clone keeps the GlideOptions runtime class, so the
        // cast holds.
        return (GlideOptions) super.clone();
    }

    @Override
    public <T> GlideOptions set(
            @androidx.annotation.NonNull Option<T> option,
            @androidx.annotation.NonNull T value) {
        return (GlideOptions) super.set(option, value);
    }

    @Override
    public GlideOptions decode(@androidx.annotation.NonNull Class<?> resourceClass) {
        return (GlideOptions) super.decode(resourceClass);
    }

    @Override
    public GlideOptions downsample(
            @androidx.annotation.NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @Override
    public GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @Override
    public GlideOptions optionalFitCenter() {
        return (GlideOptions) super.optionalFitCenter();
    }

    @Override
    public GlideOptions optionalCenterInside() {
        return (GlideOptions) super.optionalCenterInside();
    }

    @Override
    public GlideOptions transform(
            @androidx.annotation.NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @Override
    public GlideOptions apply(@androidx.annotation.NonNull BaseRequestOptions<?> options) {
        // Merges the given options over these. GlideRequests relies on this to turn a plain
        // RequestOptions into GlideOptions.
        return (GlideOptions) super.apply(options);
    }

    @Override
    public GlideOptions lock() {
        // After lock, any further change throws unless autoClone was also called.
        return (GlideOptions) super.lock();
    }

    @Override
    public GlideOptions autoClone() {
        // Locks the options and makes later changes apply to a copy instead of throwing.
        return (GlideOptions) super.autoClone();
    }

}
