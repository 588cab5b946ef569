/*
 * Click handler for the trim-out view: selects it and deselects the trim-in view, so exactly one
 * of the pair is selected for TrimTypeEffect.syncModel to read.
 */
package com.taldanor.effects;

import android.view.View;

final class SelectTrimOutListener implements View.OnClickListener {
    final TrimTypeEffect owner;
    final View outView;
    final View inView;

    SelectTrimOutListener(TrimTypeEffect trimTypeEffect, View trimOutView, View trimInView) {
        this.owner = trimTypeEffect;
        this.outView = trimOutView;
        this.inView = trimInView;
    }

    @Override
    public final void onClick(View view) {
        this.outView.setSelected(true);
        this.inView.setSelected(false);
    }
}
