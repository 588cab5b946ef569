/*
 * Forwards every seek bar change, whether from the user or from setProgress, to
 * AudioEchoEffect.updateDelay, so delayMs and its label follow the bar; touch start and stop do
 * nothing.
 */
package com.taldanor.effects;

import android.widget.SeekBar;

final class EchoSeekBarListener implements SeekBar.OnSeekBarChangeListener
{
    final AudioEchoEffect effect;

    EchoSeekBarListener(AudioEchoEffect effect)
    {
        this.effect = effect;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser)
    {
        effect.updateDelay(progress, false);
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {}

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {}
}
