/*
 * Wraps a gain factor as a volume filter with two decimals, so 0.5 becomes volume=volume=0.50.
 */
package com.taldanor.audiofilter;

import java.util.Locale;

public final class VolumeFilter implements AudioFilter {
    private float volume;

    public VolumeFilter(float volume) {
        this.volume = volume;
    }

    @Override
    public final String toFilterString() {
        return String.format(Locale.US, "volume=volume=%.2f", this.volume);
    }

    @Override
    public final boolean isNeeded() {
        // A gain within 0.001 of 1 is left out as no change.
        return !(Math.abs(this.volume - 1) < 0.001);
    }

    @Override
    public final String getLabel() {
        return null;
    }
}
