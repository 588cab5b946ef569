/*
 * Lowers the fade-in length text by 0.5 per click; fadeInLength is updated only when syncModel
 * parses that text.
 */
package com.taldanor.effects;

import android.view.View;
import android.widget.TextView;

import com.taldanor.R;

import java.util.Locale;

final class FadeInDecreaseClickListener implements View.OnClickListener
{
    final AudioFadeEffect effect;

    FadeInDecreaseClickListener(AudioFadeEffect effect)
    {
        this.effect = effect;
    }

    @Override
    public final void onClick(View view)
    {
        TextView textView = (TextView) effect.view.findViewById(R.id.audio_fade_in_length);
        float value = Float.parseFloat(textView.getText().toString());
        // When the value moves in 0.5 steps, this guard stops it at 0.0.
        if(value > 0)
        {
            value -= 0.5;
            textView.setText(String.format(Locale.US, "%.1f", value));
        }
    }
}
