/*
 * Wraps an echo delay in milliseconds as an aecho filter with fixed gains and decay.
 */
package com.taldanor.audiofilter;

import java.util.Locale;

public final class EchoFilter implements AudioFilter {
    private int delay;

    public EchoFilter(int delay) {
        this.delay = delay;
    }

    @Override
    public final String toFilterString() {
        return String.format(Locale.US, "aecho=0.8:0.88:%d:0.4", this.delay);
    }

    @Override
    public final boolean isNeeded() {
        // A delay of 0 or 1 ms counts as no echo, so the stage is skipped.
        return this.delay >= 2;
    }

    @Override
    public final String getLabel() {
        return null;
    }
}
