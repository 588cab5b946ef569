/*
 * Click handler for an effect's item icon; passes the effect to its select listener and does
 * nothing when none is set.
 */
package com.taldanor.effects;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {
    final BaseEffect owner;

    ItemClickListener(BaseEffect baseEffect) {
        this.owner = baseEffect;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.selectListener != null) {
            this.owner.selectListener.onEffectSelected(this.owner);
        }
    }
}
