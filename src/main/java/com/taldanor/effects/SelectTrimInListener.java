/*
 * Click handler for the trim-in view: deselects the trim-out view and selects the trim-in view, so
 * exactly one of the pair is selected for TrimTypeEffect.syncModel to read.
 */
package com.taldanor.effects;

import android.view.View;

final class SelectTrimInListener implements View.OnClickListener {
    final TrimTypeEffect owner;
    final View outView;
    final View inView;

    SelectTrimInListener(TrimTypeEffect trimTypeEffect, View trimOutView, View trimInView) {
        this.owner = trimTypeEffect;
        this.outView = trimOutView;
        this.inView = trimInView;
    }

    @Override
    public final void onClick(View view) {
        this.outView.setSelected(false);
        this.inView.setSelected(true);
    }
}
