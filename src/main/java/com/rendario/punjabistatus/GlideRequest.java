/*
 * Typed request builder in which each override forwards to Glide's RequestBuilder and casts the
 * result back to GlideRequest. Option calls, transitions, listeners and load can therefore be
 * chained while the TranscodeType, such as Bitmap or Drawable, stays in the static type. Instances
 * come from GlideRequests.as. The superclass's asBitmap, asDrawable and load paths go through that
 * method, so the runtime class always matches the casts. load only records the model, and the
 * chain is run later on a target through the inherited methods.
 */
package com.rendario.punjabistatus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import java.io.File;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private; only GlideRequests.as creates these, passing itself as the request manager.
     */
    GlideRequest(@androidx.annotation.NonNull Glide glide,
                 @androidx.annotation.NonNull RequestManager requestManager,
                 @androidx.annotation.NonNull Class<TranscodeType> transcodeClass,
                 @androidx.annotation.NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    public GlideRequest<TranscodeType> sizeMultiplier(float sizeMultiplier) {
        // Must lie between 0 and 1; for example, 0.25 on a 400x400 view decodes at 100x100.
        return (GlideRequest<TranscodeType>) super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    public GlideRequest<TranscodeType> useAnimationPool(boolean flag) {
        return (GlideRequest<TranscodeType>) super.useAnimationPool(flag);
    }

    @Override
    public GlideRequest<TranscodeType> diskCacheStrategy(
            @androidx.annotation.NonNull DiskCacheStrategy strategy) {
        // Chooses whether source data, transformed data, both or neither go to the disk cache.
        return (GlideRequest<TranscodeType>) super.diskCacheStrategy(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> priority(
            @androidx.annotation.NonNull Priority priority) {
        return (GlideRequest<TranscodeType>) super.priority(priority);
    }

    @Override
    public GlideRequest<TranscodeType> placeholder(
            @androidx.annotation.Nullable Drawable drawable) {
        // Setting a drawable clears any placeholder resource id set earlier, and the other
        // overload does the reverse, so the last call wins.
        return (GlideRequest<TranscodeType>) super.placeholder(drawable);
    }

    @Override
    public GlideRequest<TranscodeType> placeholder(
            @androidx.annotation.DrawableRes int resourceId) {
        return (GlideRequest<TranscodeType>) super.placeholder(resourceId);
    }

    @Override
    public GlideRequest<TranscodeType> skipMemoryCache(boolean skip) {
        return (GlideRequest<TranscodeType>) super.skipMemoryCache(skip);
    }

    @Override
    public GlideRequest<TranscodeType> override(int width, int height) {
        // Pixel size used instead of the target's measured size, for example override(200, 200)
        // for a fixed grid cell.
        return (GlideRequest<TranscodeType>) super.override(width, height);
    }

    @Override
    public GlideRequest<TranscodeType> signature(
            @androidx.annotation.NonNull Key signature) {
        return (GlideRequest<TranscodeType>) super.signature(signature);
    }

    @Override
    public <T> GlideRequest<TranscodeType> set(
            @androidx.annotation.NonNull Option<T> option,
            @androidx.annotation.NonNull T value) {
        return (GlideRequest<TranscodeType>) super.set(option, value);
    }

    @Override
    public GlideRequest<TranscodeType> decode(
            @androidx.annotation.NonNull Class<?> resourceClass) {
        return (GlideRequest<TranscodeType>) super.decode(resourceClass);
    }

    @Override
    public GlideRequest<TranscodeType> downsample(
            @androidx.annotation.NonNull DownsampleStrategy strategy) {
        return (GlideRequest<TranscodeType>) super.downsample(strategy);
    }

    @Override
    public GlideRequest<TranscodeType> optionalCenterCrop() {
        // The optional form skips the crop for resource types it cannot transform, whereas
        // centerCrop below fails for them.
        return (GlideRequest<TranscodeType>) super.optionalCenterCrop();
    }

    @Override
    public GlideRequest<TranscodeType> centerCrop() {
        return (GlideRequest<TranscodeType>) super.centerCrop();
    }

    @Override
    public GlideRequest<TranscodeType> optionalFitCenter() {
        return (GlideRequest<TranscodeType>) super.optionalFitCenter();
    }

    @Override
    public GlideRequest<TranscodeType> optionalCenterInside() {
        return (GlideRequest<TranscodeType>) super.optionalCenterInside();
    }

    @Override
    public GlideRequest<TranscodeType> circleCrop() {
        // Crops to the circle inscribed in the image and leaves the pixels outside it transparent.
        return (GlideRequest<TranscodeType>) super.circleCrop();
    }

    @Override
    public GlideRequest<TranscodeType> transform(
            @androidx.annotation.NonNull Transformation<Bitmap> transformation) {
        return (GlideRequest<TranscodeType>) super.transform(transformation);
    }

    @Override
    public GlideRequest<TranscodeType> dontAnimate() {
        // Turns off the transition when the resource is shown.
        return (GlideRequest<TranscodeType>) super.dontAnimate();
    }

    @Override
    public GlideRequest<TranscodeType> lock() {
        // Locks the options; a later option change on this builder throws.
        return (GlideRequest<TranscodeType>) super.lock();
    }

    @androidx.annotation.NonNull
    @Override
    public GlideRequest<TranscodeType> apply(
            @androidx.annotation.NonNull BaseRequestOptions<?> options) {
        // Copies the given options over the current ones; calls made afterwards on this builder
        // still override them.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @androidx.annotation.NonNull
    @Override
    public GlideRequest<TranscodeType> transition(
            @androidx.annotation.NonNull TransitionOptions<?, ? super TranscodeType> options) {
        // Replaces the transition used when the loaded resource is displayed.
        return (GlideRequest<TranscodeType>) super.transition(options);
    }

    @androidx.annotation.NonNull
    @Override
    public GlideRequest<TranscodeType> addListener(
            @androidx.annotation.Nullable RequestListener<TranscodeType> listener) {
        // Adds to any listeners already set instead of replacing them.
        return (GlideRequest<TranscodeType>) super.addListener(listener);
    }

    @androidx.annotation.NonNull
    @Override
    public GlideRequest<TranscodeType> thumbnail(float sizeMultiplier) {
        // First loads the same model at this fraction of the size and shows it until the full load
        // finishes; the value must be between 0 and 1.
        return (GlideRequest<TranscodeType>) super.thumbnail(sizeMultiplier);
    }

    @androidx.annotation.NonNull
    @Override
    public GlideRequest<TranscodeType> load(
            @androidx.annotation.Nullable Object model) {
        // Each load overload only records the model, and nothing is fetched until the request runs
        // on a target.
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @androidx.annotation.NonNull
    @Override
    public GlideRequest<TranscodeType> load(@androidx.annotation.Nullable String string) {
        return (GlideRequest<TranscodeType>) super.load(string);
    }

    @androidx.annotation.NonNull
    @Override
    public GlideRequest<TranscodeType> load(@androidx.annotation.Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @androidx.annotation.NonNull
    @Override
    public GlideRequest<TranscodeType> load(
            @androidx.annotation.Nullable @androidx.annotation.DrawableRes Integer resourceId) {
        return (GlideRequest<TranscodeType>) super.load(resourceId);
    }

    @Override
    public GlideRequest<TranscodeType> clone() {
        // Copies the builder and its options, so later changes to the copy leave this builder
        // unchanged.
        return (GlideRequest<TranscodeType>) super.clone();
    }

}
