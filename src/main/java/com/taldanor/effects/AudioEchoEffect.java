/*
 * Holds an echo delay picked on a seek bar and shows it in milliseconds. The settings view is
 * inflated once, and the seek bar listener sends each move to updateDelay, which recomputes
 * delayMs and the label. The progress field keeps the bar position between calls: syncModel reads
 * it from the bar, which must already exist, and syncUi pushes it back through updateDelay.
 */
package com.taldanor.effects;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.media.audio.info.MediaInfo;
import com.taldanor.R;

import java.util.Locale;

public final class AudioEchoEffect extends BaseEffect
{
    private final double minValue;
    private final double midpoint;
    private final double lowFactor;
    private final double highFactor;
    private final int midpointProgress;
    public int delayMs;

    private SeekBar delaySeekBar;
    private TextView delayText;
    private int progress;

    public AudioEchoEffect()
    {
        minValue = 0;
        midpoint = 100;
        lowFactor = 1;
        highFactor = 15;
        midpointProgress = 100;

        delayMs = 0;
        delayText = null;
        delaySeekBar = null;
        progress = 0;
    }

    @Override
    public final void syncUi()
    {
        updateDelay(progress, true);
    }

    @Override
    public final void syncModel()
    {
        progress = delaySeekBar.getProgress();
    }

    @Override
    public final View createSettingsView(Activity activity, MediaInfo mediaInfo)
    {
        // A second call only makes the existing view visible and returns it, so the listener and
        // label are not set up twice.
        if(view != null)
        {
            view.setVisibility(View.VISIBLE);
            return view;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        view = layoutInflater.inflate(R.layout.audio_effect_echo_settings, null);

        delayText = (TextView) view.findViewById(R.id.echo_delay_text);

        delaySeekBar = (SeekBar) view.findViewById(R.id.audio_effect_echo_delay_seekbar);
        delaySeekBar.setOnSeekBarChangeListener(new EchoSeekBarListener(this));

        // This sets the label even when setProgress reports no change, for example when the bar
        // already sits at the saved position.
        updateDelay(progress, true);
        return super.createSettingsView(activity, mediaInfo);
    }

    void updateDelay(int progress, boolean updateSeekBar)
    {
        // Before createSettingsView has run there is no bar or label, so the call does nothing and
        // delayMs keeps its old value.
        if(view == null)
            return;

        // Calls from code pass true; the listener passes false because the bar already shows this
        // position.
        if(updateSeekBar)
            delaySeekBar.setProgress(progress);

        delayMs = progressToDelay(progress);

        String text = String.format(Locale.US, "%d ms", delayMs);
        delayText.setText(text);
    }

    @Override
    public final EffectItem copyWithState()
    {
        AudioEchoEffect effect = new AudioEchoEffect();
        // Reads the bar itself rather than the progress field, so the copy includes moves that
        // syncModel has not saved yet; the view must already exist.
        int progress = delaySeekBar.getProgress();
        effect.delayMs = progressToDelay(progress);
        effect.progress = progress;
        return effect;
    }

    // Up to progress 100 each step is 1 ms, above that each step adds 15 ms.
    private static int progressToDelay(int progress)
    {
        double delay = 0.0;
        if(progress <= 100)
        {
            delay += progress * 1.0;
        }
        else
        {
            int p = progress - 100;
            // Example: progress 110 gives p = 10 and 100 + 150 = 250 ms, and progress 100 gives
            // 100 ms from either branch, so the two ranges meet there.
            delay += 100 + (p * 15.0);
        }

        return (int) delay;
    }

    @Override
    public final boolean hasPreview()
    {
        return true;
    }

    @Override
    public final int getIconRes()
    {
        return R.drawable.ic_audio_echo;
    }

    @Override
    public final String getName()
    {
        return "Audio Echo";
    }

    @Override
    public final int getTitleRes()
    {
        return R.string.ECHO;
    }

    @Override
    public final int getLabelRes()
    {
        return R.string.ECHO;
    }
}
