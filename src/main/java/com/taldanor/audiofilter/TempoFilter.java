/*
 * Wraps a playback speed factor as an atempo filter with two decimals, so 1.25 becomes
 * atempo=1.25.
 */
package com.taldanor.audiofilter;

import java.util.Locale;

public final class TempoFilter implements AudioFilter {
    private double tempo;

    public TempoFilter(double tempo) {
        this.tempo = tempo;
    }

    @Override
    public final String toFilterString() {
        return String.format(Locale.US, "atempo=%.2f", this.tempo);
    }

    @Override
    public final boolean isNeeded() {
        // Skipped when the factor is within 0.001 of 1, since that leaves the speed unchanged.
        return !(Math.abs(this.tempo - 1) < 0.001);
    }

    @Override
    public final String getLabel() {
        return null;
    }
}
