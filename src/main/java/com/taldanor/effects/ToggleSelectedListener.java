/*
 * Click handler that flips the clicked view's selected state, so each output type button toggles
 * independently of the others.
 */
package com.taldanor.effects;

import android.view.View;

final class ToggleSelectedListener implements View.OnClickListener {
    final OutputTypeEffect owner;

    ToggleSelectedListener(OutputTypeEffect outputTypeEffect) {
        this.owner = outputTypeEffect;
    }

    @Override
    public final void onClick(View view) {
        view.setSelected(!view.isSelected());
    }
}
