/*
 * Preview-button handler; when a settings listener is set it receives copyWithState(), which is
 * the effect itself unless a subclass overrides it, as TempoEffect does.
 */
package com.taldanor.effects;

import android.view.View;

final class PreviewClickListener implements View.OnClickListener {
    final BaseEffect owner;

    PreviewClickListener(BaseEffect baseEffect) {
        this.owner = baseEffect;
    }

    @Override
    public final void onClick(View view) {
        if (this.owner.settingsListener != null) {
            this.owner.settingsListener.onEffectPreview(this.owner.copyWithState());
        }
    }
}
