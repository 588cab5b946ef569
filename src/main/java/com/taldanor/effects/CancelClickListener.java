/*
 * Cancel-button handler: copies value and secondaryValue into the saved pair, calls syncUi so the
 * effect redraws its widgets from its model, then dismisses the panel with animation.
 */
package com.taldanor.effects;

import android.app.Activity;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {
    final BaseEffect owner;
    final Activity activity;

    CancelClickListener(BaseEffect baseEffect, Activity activity) {
        this.owner = baseEffect;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.owner.savedValue = this.owner.value;
        this.owner.savedSecondaryValue = this.owner.secondaryValue;
        this.owner.syncUi();
        this.owner.dismissSettings(this.activity, true);
    }
}
