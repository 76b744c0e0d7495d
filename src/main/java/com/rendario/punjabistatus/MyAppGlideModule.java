/*
 * Declares the app's Glide module, which adds no settings or components of its own.
 */
package com.rendario.punjabistatus;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public final class MyAppGlideModule extends AppGlideModule {}
