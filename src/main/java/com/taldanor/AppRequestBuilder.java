/*
 * Extends Glide's RequestBuilder so option setters can be chained while the builder keeps its own
 * type. Each setter follows one pattern: when a() already gives an AppRequestOptions it calls the
 * option method on that object, otherwise it calls apply(this.b) on a fresh AppRequestOptions and
 * then the option method there. The result is stored back in b, and this builder is returned. The
 * overridden load and transition calls go through helpers that call the superclass version and
 * cast its result to AppRequestBuilder.
 */
package com.taldanor;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class AppRequestBuilder extends RequestBuilder implements Cloneable {
    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder load(@Nullable Uri imageURI) {
        // Delegates to loadFromUri, which calls super.load and casts the result to
        // AppRequestBuilder; a null uri is passed on unchanged.
        return loadFromUri(imageURI);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder transition(@NonNull TransitionOptions readable) {
        // Goes through loadFromModel, which calls super.transition with these options and casts
        // the result.
        return loadFromModel(readable);
    }

    /**
     * Package-private, so only code in com.taldanor, such as AppRequestManager.as, constructs this
     * builder.
     */
    AppRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class clazz, @NonNull Context context) {
        super(glide, requestManager, clazz, context);
    }

    @CheckResult
    @NonNull
    public final AppRequestBuilder diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // When a() is not an AppRequestOptions, apply(this.b) runs on the fresh object before the
        // strategy is set, so the strategy lands on top of whatever apply brings over from b.
        this.b = a() instanceof AppRequestOptions ? ((AppRequestOptions) a()).diskCacheStrategy(strategy) : new AppRequestOptions().apply(this.b).diskCacheStrategy(strategy);
        return this;
    }

    @CheckResult
    @NonNull
    public final AppRequestBuilder placeholderRes(@DrawableRes int drawableRes) {
        this.b = a() instanceof AppRequestOptions ? ((AppRequestOptions) a()).placeholder(drawableRes) : new AppRequestOptions().apply(this.b).placeholder(drawableRes);
        return this;
    }

    @CheckResult
    @NonNull
    public final AppRequestBuilder transform(@NonNull com.bumptech.glide.load.h transformation) {
        this.b = a() instanceof AppRequestOptions ? ((AppRequestOptions) a()).transform(transformation) : new AppRequestOptions().apply(this.b).transform(transformation);
        return this;
    }

    @CheckResult
    @NonNull
    public final AppRequestBuilder applyDefaults() {
        this.b = a() instanceof AppRequestOptions ? ((AppRequestOptions) a()).applyDefaults() : new AppRequestOptions().apply(this.b).applyDefaults();
        return this;
    }

    @CheckResult
    @NonNull
    public final AppRequestBuilder loadFromModel(@NonNull TransitionOptions model) {
        return (AppRequestBuilder) super.transition(model);
    }

    @CheckResult
    @NonNull
    public final AppRequestBuilder loadFromUri(@Nullable Uri uri) {
        return (AppRequestBuilder) super.load(uri);
    }

    @Override
    @CheckResult
    public final Object clone() {
        // The cast throws ClassCastException if super.b() gives another type, while the method
        // still declares Object as clone requires.
        return (AppRequestBuilder) super.b();
    }
}
