/*
 * Plus button of AudioLoopEffect's view and the counterpart of LoopCountDecreaseClickListener; it
 * reads and writes the count as text in audio_fade_in_length.
 */
package com.taldanor.effects;

import android.view.View;
import android.widget.TextView;

import com.taldanor.R;

/**
 * Raises the loop count by 1 up to 10 (9 becomes 10, and 10 stays 10). Any count above 1 shows the
 * crossfade controls.
 */
final class LoopCountIncreaseClickListener implements View.OnClickListener
{
    final AudioLoopEffect effect;
    final View crossfadeContainer;

    LoopCountIncreaseClickListener(AudioLoopEffect effect, View crossfadeContainer)
    {
        this.effect = effect;
        this.crossfadeContainer = crossfadeContainer;
    }

    @Override
    public final void onClick(View view)
    {
        TextView textView = (TextView) effect.view.findViewById(R.id.audio_fade_in_length);
        // The text must hold an integer, as written by either loop count listener.
        int value = Integer.parseInt(textView.getText().toString());

        if(value < 10)
        {
            value += 1;
            textView.setText(String.valueOf(value));
            // Undoes the hiding done by the decrease listener at 1; the check only skips a
            // redundant call.
            if(crossfadeContainer.getVisibility() != View.VISIBLE)
                crossfadeContainer.setVisibility(View.VISIBLE);
        }
    }
}
