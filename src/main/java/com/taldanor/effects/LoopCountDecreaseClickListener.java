/*
 * Minus button of AudioLoopEffect's view. The count lives only in the audio_fade_in_length text,
 * which is read and written back on each click.
 */
package com.taldanor.effects;

import android.view.View;
import android.widget.TextView;

import com.taldanor.R;

/**
 * Lowers the loop count by 1 down to 1. On reaching 1, the crossfade shown is set to 0 and its
 * controls are hidden, since one loop has nothing to crossfade; OK commits both.
 */
final class LoopCountDecreaseClickListener implements View.OnClickListener
{
    final AudioLoopEffect effect;
    final View crossfadeContainer;

    LoopCountDecreaseClickListener(AudioLoopEffect effect, View crossfadeContainer)
    {
        this.effect = effect;
        this.crossfadeContainer = crossfadeContainer;
    }

    @Override
    public final void onClick(View view)
    {
        TextView textView = (TextView) effect.view.findViewById(R.id.audio_fade_in_length);
        // The text must hold an integer. For example, "3" becomes 2, and 2 becomes 1, which also
        // resets and hides the crossfade.
        int value = Integer.parseInt(textView.getText().toString());
        // At 1 nothing changes, so the count never drops below 1.
        if(value > 1)
        {
            value -= 1;
            textView.setText(String.valueOf(value));
            if(value == 1)
            {
                ((TextView) effect.view.findViewById(R.id.audio_crossfade_duration)).setText("0.0");
                crossfadeContainer.setVisibility(View.GONE);
            }
        }
    }
}
