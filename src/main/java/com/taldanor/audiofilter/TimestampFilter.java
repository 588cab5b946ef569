/*
 * Always-applied asetpts stage that rebuilds timestamps from the sample count, sample rate and
 * time base.
 */
package com.taldanor.audiofilter;

public final class TimestampFilter implements AudioFilter {
    @Override
    public final String toFilterString() {
        return "asetpts=N/SR/TB";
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
