/*
 * Keeps a loop count and a crossfade duration, edited with plus and minus buttons in an inflated
 * settings view. While editing, the values are held as TextView text. syncModel copies that text
 * into the fields and syncUi copies the fields back. When the view is first built, the crossfade
 * row is shown only if loopCount is above 1.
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

public final class AudioLoopEffect extends BaseEffect
{
    public int loopCount;
    public float crossfadeDuration;

    public AudioLoopEffect()
    {
        // One loop and no crossfade are the defaults, so the crossfade row is hidden when the view
        // is first built.
        loopCount = 1;
        crossfadeDuration = 0;
    }

    @Override
    public final void syncUi()
    {
        // The loop count is shown in the view with id audio_fade_in_length, and its buttons use
        // the fade-in button ids.
        TextView textView = (TextView) view.findViewById(R.id.audio_fade_in_length);
        textView.setText(String.valueOf(loopCount));

        textView = (TextView) view.findViewById(R.id.audio_crossfade_duration);
        String text = String.format(Locale.US, "%.1f", crossfadeDuration);
        textView.setText(text);
    }

    @Override
    public final void syncModel()
    {
        TextView textView = (TextView) view.findViewById(R.id.audio_fade_in_length);
        // Integer.parseInt needs whole-number text here, while the crossfade value is parsed as a
        // float.
        loopCount = Integer.parseInt(textView.getText().toString());

        textView = (TextView) view.findViewById(R.id.audio_crossfade_duration);
        crossfadeDuration = Float.parseFloat(textView.getText().toString());
    }

    @Override
    public final View createSettingsView(Activity activity, MediaInfo mediaInfo)
    {
        // Later calls reuse the view and skip wiring the buttons again.
        if(view != null)
        {
            view.setVisibility(View.VISIBLE);
            return view;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        view = layoutInflater.inflate(R.layout.audio_effect_loop_settings, null);

        View crossfadeContainer = view.findViewById(R.id.audio_crossfade_container);

        // Unlike the crossfade listeners, the loop count listeners also receive the crossfade
        // container.
        ImageButton increaseBtn = (ImageButton) view.findViewById(R.id.audio_fade_in_increase_btn);
        increaseBtn.setOnClickListener(new LoopCountIncreaseClickListener(this, crossfadeContainer));

        ImageButton decreaseBtn = (ImageButton) view.findViewById(R.id.audio_fade_in_decrease_btn);
        decreaseBtn.setOnClickListener(new LoopCountDecreaseClickListener(this, crossfadeContainer));

        increaseBtn = (ImageButton) view.findViewById(R.id.audio_crossfade_increase_btn);
        increaseBtn.setOnClickListener(new CrossfadeIncreaseClickListener(this));

        decreaseBtn = (ImageButton) view.findViewById(R.id.audio_crossfade_decrease_btn);
        decreaseBtn.setOnClickListener(new CrossfadeDecreaseClickListener(this));

        if(loopCount > 1)
            crossfadeContainer.setVisibility(View.VISIBLE);
        else
            crossfadeContainer.setVisibility(View.GONE);

        return super.createSettingsView(activity, mediaInfo);
    }

    @Override
    public final int getIconRes()
    {
        return R.drawable.ic_repeat_white;
    }

    @Override
    public final String getName()
    {
        return "AudioLoop";
    }

    @Override
    public final int getTitleRes()
    {
        return R.string.AUDIO_EFFECT_LOOP_TITLE;
    }

    @Override
    public final int getLabelRes()
    {
        return R.string.LOOP;
    }
}
