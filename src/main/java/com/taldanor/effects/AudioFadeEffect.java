/*
 * Keeps fade-in and fade-out lengths, edited with four plus and minus buttons. While the view is
 * open, the lengths live as text in two TextViews. The click listeners change only that text,
 * syncModel parses it into the float fields, and syncUi writes the fields back.
 */
package com.taldanor.effects;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.media.audio.info.MediaInfo;
import com.taldanor.R;

import java.util.Locale;

public final class AudioFadeEffect extends BaseEffect
{
    public float fadeOutLength;
    public float fadeInLength;

    public AudioFadeEffect()
    {
        fadeOutLength = 0;
        fadeInLength = 0;
    }

    @Override
    public final void syncUi()
    {
        TextView tv = (TextView) view.findViewById(R.id.audio_fade_in_length);
        // Locale.US keeps a decimal point, which Float.parseFloat needs, so a length of 2.5 shows
        // as "2.5" and reads back as 2.5.
        String text = String.format(Locale.US, "%.1f", fadeInLength);
        tv.setText(text);

        tv = (TextView) view.findViewById(R.id.audio_fade_out_length);
        text = String.format(Locale.US, "%.1f", fadeOutLength);
        tv.setText(text);
    }

    @Override
    public final void syncModel()
    {
        TextView textView = (TextView) view.findViewById(R.id.audio_fade_in_length);
        // Throws NumberFormatException on text that is not a number, so these views should only
        // hold text written by this class or its listeners.
        fadeInLength = Float.parseFloat(textView.getText().toString());

        textView = (TextView) view.findViewById(R.id.audio_fade_out_length);
        fadeOutLength = Float.parseFloat(textView.getText().toString());
    }

    @Override
    public final View createSettingsView(Activity activity, MediaInfo mediaInfo)
    {
        // Later calls reuse the inflated view and skip wiring the buttons again.
        if(view != null)
        {
            view.setVisibility(View.VISIBLE);
            return view;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        view = layoutInflater.inflate(R.layout.audio_effect_fade_settings, null);

        ImageButton increaseBtn = (ImageButton) view.findViewById(R.id.audio_fade_in_increase_btn);
        increaseBtn.setOnClickListener(new FadeInIncreaseClickListener(this));

        ImageButton decreaseBtn = (ImageButton) view.findViewById(R.id.audio_fade_in_decrease_btn);
        decreaseBtn.setOnClickListener(new FadeInDecreaseClickListener(this));

        increaseBtn = (ImageButton) view.findViewById(R.id.audio_fade_out_increase_btn);
        increaseBtn.setOnClickListener(new FadeOutIncreaseClickListener(this));

        decreaseBtn = (ImageButton) view.findViewById(R.id.audio_fade_out_decrease_btn);
        decreaseBtn.setOnClickListener(new FadeOutDecreaseClickListener(this));

        // There is no syncUi call here, so the labels start with the layout's own text until
        // syncUi runs.
        return super.createSettingsView(activity, mediaInfo);
    }

    @Override
    public final EffectItem copyWithState()
    {
        AudioFadeEffect copy = new AudioFadeEffect();

        // Reads the on-screen text, not the fields, so the copy includes clicks that syncModel has
        // not saved yet; the view must exist.
        String text = ((TextView) view.findViewById(R.id.audio_fade_in_length)).getText().toString();
        copy.fadeInLength = Float.parseFloat(text);

        text = ((TextView) view.findViewById(R.id.audio_fade_out_length)).getText().toString();
        copy.fadeOutLength = Float.parseFloat(text);

        return copy;
    }

    @Override
    public final boolean hasPreview()
    {
        return true;
    }

    @Override
    public final int getIconRes()
    {
        return R.drawable.ic_fade_in_white;
    }

    @Override
    public final String getName()
    {
        return "AudioFade";
    }

    @Override
    public final int getTitleRes()
    {
        return R.string.FADING_EFFECT;
    }

    @Override
    public final int getLabelRes()
    {
        return R.string.AUDIO_EFFECT_FADE_ICON_LABEL;
    }
}
