/*
 * Glide RequestManager subclass that hands out AppRequestBuilder instances and makes options
 * passed to a(RequestOptions) reach the superclass as AppRequestOptions. as(Class) builds each
 * builder from the fields a and b and this manager, and asBuilder casts the result of super.d() to
 * the same builder type.
 */
package com.taldanor;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public final class AppRequestManager extends RequestManager {

    public AppRequestManager(@NonNull Glide glide, @NonNull Lifecycle lifecycle, @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    public final AppRequestBuilder asBuilder() {
        return (AppRequestBuilder) super.d();
    }

    @Override
    protected final void a(@NonNull RequestOptions requestOptions) {
        // Options of any other type are wrapped in a new AppRequestOptions through apply before
        // being handed up.
        if (requestOptions instanceof AppRequestOptions) {
            super.a(requestOptions);
        } else {
            super.a(new AppRequestOptions().apply(requestOptions));
        }
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder as(@NonNull Class clazz) {
        return new AppRequestBuilder(this.a, this, clazz, this.b);
    }
}
