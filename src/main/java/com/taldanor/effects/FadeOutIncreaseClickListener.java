/*
 * Raises the fade-out length text by 0.5 per click; fadeOutLength changes only when syncModel
 * reads the text.
 */
package com.taldanor.effects;

import android.view.View;
import android.widget.TextView;

import com.taldanor.R;

import java.util.Locale;

final class FadeOutIncreaseClickListener implements View.OnClickListener
{
    final AudioFadeEffect effect;

    FadeOutIncreaseClickListener(AudioFadeEffect effect)
    {
        this.effect = effect;
    }

    @Override
    public final void onClick(View view)
    {
        TextView textView = (TextView) effect.view.findViewById(R.id.audio_fade_out_length);
        float value = Float.parseFloat(textView.getText().toString());
        // The cap is checked before adding, so 19.5 steps to 20.0 and later clicks leave it there.
        if(value < 20)
        {
            value += 0.5;
            textView.setText(String.format(Locale.US, "%.1f", value));
        }
    }
}
