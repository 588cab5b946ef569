/*
 * Holds a volume multiplier picked on a seek bar and shows it with two decimals. The view is
 * inflated once, and the listener sends every bar move to updateVolume. The progress field carries
 * the bar position between syncModel and syncUi. A default progress of 100 matches the starting
 * volume of 1.0.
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

public final class VolumeLevelEffect extends BaseEffect
{
    private final double minLevel;
    private final double maxLevel;
    private final double lowStep;
    private final double highStep;
    private final int midpointProgress;
    public double volume;

    private SeekBar volumeSeekBar;
    private TextView volumeText;
    private int progress;

    public VolumeLevelEffect()
    {
        minLevel = 0;
        maxLevel = 1;
        lowStep = 0.01;
        highStep = 0.03;
        midpointProgress = 100;

        volume = 1.0;
        volumeText = null;
        volumeSeekBar = null;
        progress = 100;
    }

    @Override
    public final void syncUi()
    {
        updateVolume(progress, true);
    }

    @Override
    public final void syncModel()
    {
        progress = volumeSeekBar.getProgress();
    }

    @Override
    public final View createSettingsView(Activity activity, MediaInfo mediaInfo)
    {
        // A second call only shows the existing view again, so the listener is not attached twice.
        if(view != null)
        {
            view.setVisibility(View.VISIBLE);
            return view;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        view = layoutInflater.inflate(R.layout.audio_effect_volume_level_settings, null);

        volumeText = (TextView) view.findViewById(R.id.audio_effect_volume_text);

        volumeSeekBar = (SeekBar) view.findViewById(R.id.audio_effect_volume_level_setting_seekbar);
        volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekBarListener(this));

        // This sets the label even when the bar is already at the saved position and setProgress
        // reports no change.
        updateVolume(progress, true);
        return super.createSettingsView(activity, mediaInfo);
    }

    void updateVolume(int progress, boolean updateSeekBar)
    {
        // Without a view, the call does nothing and volume keeps its old value.
        if(view == null)
            return;

        if(updateSeekBar)
            volumeSeekBar.setProgress(progress);

        volume = progressToVolume(progress);

        // The two-decimal format rounds only the label; volume keeps the full double.
        String text = String.format(Locale.US, "%.2f", volume);
        volumeText.setText(text);
    }

    @Override
    public final EffectItem copyWithState()
    {
        VolumeLevelEffect copy = new VolumeLevelEffect();

        // Uses the bar's live position rather than the saved progress field, so the view must
        // exist.
        int progress = volumeSeekBar.getProgress();
        copy.volume = progressToVolume(progress);
        copy.progress = progress;

        return copy;
    }

    // Up to progress 100 the level rises by 0.01 per step, above that by 0.03 per step.
    private static double progressToVolume(int progress)
    {
        double volume = 0.0;
        // Both branches give 1.0 at progress 100, so the curve has no jump there.
        if(progress <= 100)
        {
            volume += progress * 0.01;
        }
        else
        {
            int p = progress - 100;
            // Example: progress 150 gives p = 50 and 1.0 + 1.5 = 2.5, while progress 50 gives 0.5
            // from the first branch.
            volume += 1.0 + (p * 0.03);
        }

        return volume;
    }

    @Override
    public final boolean hasPreview()
    {
        return true;
    }

    @Override
    public final int getIconRes()
    {
        return R.drawable.ic_volume_down_white;
    }

    @Override
    public final String getName()
    {
        return "Audio Level";
    }

    @Override
    public final int getTitleRes()
    {
        return R.string.ADJUST_AUDIO_VOLUME;
    }

    @Override
    public final int getLabelRes()
    {
        return R.string.VOLUME;
    }
}
