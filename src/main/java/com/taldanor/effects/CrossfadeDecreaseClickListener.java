/*
 * Lowers the loop effect's crossfade duration by 0.5 per click by editing the TextView text
 * directly; crossfadeDuration changes only when syncModel runs.
 */
package com.taldanor.effects;

import android.view.View;
import android.widget.TextView;

import com.taldanor.R;

import java.util.Locale;

final class CrossfadeDecreaseClickListener implements View.OnClickListener
{
    final AudioLoopEffect effect;

    CrossfadeDecreaseClickListener(AudioLoopEffect effect)
    {
        this.effect = effect;
    }

    @Override
    public final void onClick(View view)
    {
        TextView textView = (TextView) effect.view.findViewById(R.id.audio_crossfade_duration);
        float value = Float.parseFloat(textView.getText().toString());

        // Starting from a multiple of 0.5, the value stops at 0.0 and does not go below it.
        if(value > 0)
        {
            value -= 0.5;
            textView.setText(String.format(Locale.US, "%.1f", value));
        }
    }
}
