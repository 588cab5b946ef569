/*
 * Raises the loop effect's crossfade duration text by 0.5 per click; crossfadeDuration itself
 * changes only when syncModel runs.
 */
package com.taldanor.effects;

import android.view.View;
import android.widget.TextView;

import com.taldanor.R;

import java.util.Locale;

final class CrossfadeIncreaseClickListener implements View.OnClickListener
{
    final AudioLoopEffect effect;

    CrossfadeIncreaseClickListener(AudioLoopEffect effect)
    {
        this.effect = effect;
    }

    @Override
    public final void onClick(View view)
    {
        TextView textView = (TextView) effect.view.findViewById(R.id.audio_crossfade_duration);
        float value = Float.parseFloat(textView.getText().toString());
        // The last allowed step takes 19.5 to 20.0; at 20.0 or more, further clicks change
        // nothing.
        if(value < 20)
        {
            value += 0.5;
            textView.setText(String.format(Locale.US, "%.1f", value));
        }
    }
}
