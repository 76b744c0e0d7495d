/*
 * Request manager whose request factory returns GlideRequest and whose stored options are always
 * GlideOptions. The typed builder and options classes therefore come back from each entry point
 * shown here. The constructor passes Glide's lifecycle wiring straight to the superclass.
 */
package com.rendario.punjabistatus;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequests extends RequestManager {
    public GlideRequests(@androidx.annotation.NonNull Glide glide,
                         @androidx.annotation.NonNull Lifecycle lifecycle,
                         @androidx.annotation.NonNull RequestManagerTreeNode treeNode,
                         @androidx.annotation.NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @androidx.annotation.NonNull
    @Override
    public GlideRequest<Bitmap> asBitmap() {
        // The cast holds because the superclass builds this request through as(), which is
        // overridden below.
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @androidx.annotation.NonNull
    @Override
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    @androidx.annotation.NonNull
    @Override
    public GlideRequest<Drawable> load(@androidx.annotation.Nullable String string) {
        return (GlideRequest<Drawable>) super.load(string);
    }

    @androidx.annotation.NonNull
    @Override
    public GlideRequest<Drawable> load(@androidx.annotation.Nullable File file) {
        return (GlideRequest<Drawable>) super.load(file);
    }

    @androidx.annotation.NonNull
    @Override
    public GlideRequest<Drawable> load(
            @androidx.annotation.Nullable @androidx.annotation.DrawableRes Integer resourceId) {
        return (GlideRequest<Drawable>) super.load(resourceId);
    }

    @Override
    protected void setRequestOptions(
            @androidx.annotation.NonNull RequestOptions toSet) {
        // A plain RequestOptions is copied into a new GlideOptions by apply, so the stored options
        // can later be cast to GlideOptions.
        if (toSet instanceof GlideOptions) {
            super.setRequestOptions(toSet);
        } else {
            super.setRequestOptions(new GlideOptions().apply(toSet));
        }
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(
            @androidx.annotation.NonNull Class<ResourceType> resourceClass) {
        // Factory for every typed request; passing this manager ties the request to the manager's
        // lifecycle.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

}
