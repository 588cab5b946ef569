/*
 * Passes every tempo bar change, dragged or set in code, to applyProgress with fromOutside false
 * so the bar is not set again; touch start and stop do nothing.
 */
package com.taldanor.effects;

import android.widget.SeekBar;

final class TempoSeekListener implements SeekBar.OnSeekBarChangeListener {
    final TempoEffect owner;

    TempoSeekListener(TempoEffect tempoEffect) {
        this.owner = tempoEffect;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.owner.applyProgress(progress, false);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
