/*
 * Cuts audio to a start and end given in milliseconds, written as seconds with three decimals.
 */
package com.taldanor.audiofilter;

import java.util.Locale;

public final class TrimFilter implements AudioFilter {
    private int startMs;
    private int endMs;

    public TrimFilter(int startMs, int endMs) {
        this.startMs = startMs;
        this.endMs = endMs;
    }

    @Override
    public final String toFilterString() {
        float startSeconds = startMs / 1000f;
        float endSeconds = endMs / 1000f;
        // Example: 1500 and 4250 ms give atrim=start=1.500:end=4.250.
        return String.format(Locale.US, "atrim=start=%.3f:end=%.3f", startSeconds, endSeconds);
    }

    @Override
    public final boolean isNeeded() {
        return true;
    }

    @Override
    public final String getLabel() {
        return null;
    }
}
