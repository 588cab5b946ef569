/*
 * Passes each seek bar change to VolumeLevelEffect.updateVolume with false, since the bar already
 * shows that position, so volume and its label follow the bar; touch start and stop do nothing.
 */
package com.taldanor.effects;

import android.widget.SeekBar;

final class VolumeSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final VolumeLevelEffect effect;

    VolumeSeekBarListener(VolumeLevelEffect effect)
    {
        this.effect = effect;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        effect.updateVolume(progress, false);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {}
}
