/*
 * Tempo effect whose panel holds a seek bar and a text label; progressToTempo turns the bar
 * position into tempo, shown with two decimals. TempoSeekListener feeds every bar change into
 * applyProgress, OK stores the bar position through syncModel, and Cancel's syncUi moves the bar
 * back to the stored one. The preview button receives a new TempoEffect built from the bar's
 * current position instead of this object.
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

public final class TempoEffect extends BaseEffect {
    private final double minTempo = 0.5d;
    private final double maxTempo = 1.0d;
    private final double stepFine = 0.01d;
    private final double stepCoarse = 0.01d;
    private final int midpoint = 50;
    private SeekBar seekBar = null;
    private TextView speedText = null;
    public double tempo = 1.0d;
    /**
     * Starts at 50, which maps to 1.0 and matches tempo's initial value.
     */
    private int progress = midpoint;

    @Override
    public final void syncUi() {
        applyProgress(this.progress, true);
    }

    @Override
    public final void syncModel() {
        // progress changes only here (and in a new copy), while tempo follows the bar live through
        // applyProgress.
        this.progress = this.seekBar.getProgress();
    }

    @Override
    public final View createSettingsView(Activity act, MediaInfo info) {
        if (this.view != null) {
            this.view.setVisibility(View.VISIBLE);
            return this.view;
        }
        this.view = LayoutInflater.from(act).inflate(R.layout.audio_effect_tempo_settings, null);
        this.speedText = (TextView) this.view.findViewById(R.id.audio_effect_speed_text);
        this.seekBar = (SeekBar) this.view.findViewById(R.id.audio_effect_tempo_setting_seekbar);
        this.seekBar.setOnSeekBarChangeListener(new TempoSeekListener(this));
        // view is already set here, so this places the bar and label instead of returning early.
        applyProgress(this.progress, true);
        return super.createSettingsView(act, info);
    }

    /**
     * fromOutside is true when this class moves the bar and false from TempoSeekListener;
     * setProgress may call that listener and re-enter here, and both passes write the same tempo
     * and text.
     */
    void applyProgress(int progress, boolean fromOutside) {
        if (this.view == null) {
            return;
        }
        if (fromOutside) {
            this.seekBar.setProgress(progress);
        }
        this.tempo = progressToTempo(progress);
        // Locale.US keeps the dot separator: tempo 1.25 shows as "1.25" whatever the device
        // locale.
        String formattedTempo = String.format(Locale.US, "%.2f", this.tempo);
        this.speedText.setText(formattedTempo);
    }

    @Override
    public final EffectItem copyWithState() {
        TempoEffect copy = new TempoEffect();
        // Reads the live bar; the preview button that leads here exists only after the panel was
        // built, so seekBar is set.
        copy.tempo = progressToTempo(this.seekBar.getProgress());
        copy.progress = this.seekBar.getProgress();
        return copy;
    }

    // Progress 0..50 maps to 0.5..1.0, above 50 grows from 1.0 in steps of 0.01.
    private static double progressToTempo(int progress) {
        // Example: progress 30 gives 0.80 and progress 80 gives 1.30; at 50 both branches give
        // 1.0.
        if (progress <= 50) {
            return 0.5d + (progress * 0.01d);
        }
        return 1.0d + ((progress - 50) * 0.01d);
    }

    @Override
    public final boolean hasPreview() {
        return true;
    }

    @Override
    public final int getIconRes() {
        return R.drawable.ic_speedometer_white;
    }

    @Override
    public final String getName() {
        return "Audio Tempo";
    }

    @Override
    public final int getTitleRes() {
        return R.string.TEMPO;
    }

    @Override
    public final int getLabelRes() {
        return R.string.TEMPO;
    }
}
