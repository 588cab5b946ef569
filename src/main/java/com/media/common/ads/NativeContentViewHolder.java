/*
 * Keeps no fields beyond what RecyclerView.ViewHolder stores, so the ad view is reached through
 * itemView.
 */
package com.media.common.ads;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * List row holding a content native ad view.
 */
public final class NativeContentViewHolder extends RecyclerView.ViewHolder {

    public NativeContentViewHolder(View itemView) {
        super(itemView);
    }
}
