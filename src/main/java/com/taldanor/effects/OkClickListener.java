/*
 * OK-button handler: copies the saved pair into value and secondaryValue, calls syncModel so the
 * effect reads its widgets into its model, then dismisses the panel with animation.
 */
package com.taldanor.effects;

import android.app.Activity;
import android.view.View;

final class OkClickListener implements View.OnClickListener {
    final BaseEffect owner;
    final Activity activity;

    OkClickListener(BaseEffect baseEffect, Activity activity) {
        this.owner = baseEffect;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.owner.value = this.owner.savedValue;
        this.owner.secondaryValue = this.owner.savedSecondaryValue;
        this.owner.syncModel();
        this.owner.dismissSettings(this.activity, true);
    }
}
