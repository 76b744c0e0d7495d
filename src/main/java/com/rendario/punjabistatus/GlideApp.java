/*
 * Wraps Glide.with for contexts, activities, fragments and views, casting each result to
 * GlideRequests. The casts hold because the generated module's factory makes every request manager
 * a GlideRequests.
 */
package com.rendario.punjabistatus;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Entry point for the app's Glide requests: the same as Glide.with(...), typed as GlideRequests.
 */
public final class GlideApp {
    /**
     * Only the static entry points are used; no instance is ever made.
     */
    private GlideApp() {
    }

    @NonNull
    public static GlideRequests with(@NonNull Context context) {
        return (GlideRequests) Glide.with(context);
    }

    @NonNull
    public static GlideRequests with(@NonNull Activity activity) {
        return (GlideRequests) Glide.with(activity);
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        return (GlideRequests) Glide.with(fragment);
    }

    @NonNull
    public static GlideRequests with(@NonNull View view) {
        return (GlideRequests) Glide.with(view);
    }
}
