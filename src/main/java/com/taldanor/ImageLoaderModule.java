/*
 * Configures the GlideBuilder by storing RequestOptions that prefer ARGB_8888 decoding in its
 * field l before the superclass applyOptions runs, and answers false from c().
 */
package com.taldanor;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.taldanor.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public final class ImageLoaderModule extends AppGlideModule {
    @Override
    public final void applyOptions(Context context, GlideBuilder glideBuilder) {
        glideBuilder.l = new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888);
        super.applyOptions(context, glideBuilder);
    }

    @Override
    public final boolean c() {
        return false;
    }
}
