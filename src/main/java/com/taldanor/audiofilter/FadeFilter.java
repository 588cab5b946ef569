/*
 * Builds an afade in and/or out filter for a clip running from startMs to endMs. The fade in
 * starts at the clip start, and the fade out is placed so that it finishes at the clip end.
 */
package com.taldanor.audiofilter;

import java.util.Locale;

public final class FadeFilter implements AudioFilter {
    private float fadeInDuration = 0;
    private float fadeOutDuration = 0;
    public int startMs;
    public int endMs;
    /**
     * Reused across toFilterString calls and reset to empty at the start of each call.
     */
    private StringBuilder builder = new StringBuilder(64);

    public FadeFilter(float fadeInDuration, float fadeOutDuration, int startMs, int endMs) {
        this.fadeInDuration = fadeInDuration;
        this.fadeOutDuration = fadeOutDuration;
        this.endMs = endMs;
        this.startMs = startMs;
    }

    @Override
    public final String toFilterString() {
        builder.setLength(0);

        boolean isFadeInAdded = false;
        if (fadeInDuration > 0) {
            isFadeInAdded = true;
            // Example: startMs 2500 and a fade in of 1.0 give afade=t=in:st=2.5:d=1.0.
            final float startTime = startMs / 1000f;
            final String inFilterString = String.format(Locale.US, "afade=t=in:st=%.1f:d=%.1f", startTime, fadeInDuration);
            builder.append(inFilterString);
        }

        if (fadeOutDuration > 0) {
            if (isFadeInAdded) {
                builder.append(",");
            }
            // fade out so that it ends at endMs
            final float startTime = (endMs / 1000f) - fadeOutDuration;
            // Example: endMs 10000 and a fade out of 2.0 give st=8.0. If both durations are 0 or
            // less, the result is an empty string.
            final String outFilterString = String.format(Locale.US, "afade=t=out:st=%.1f:d=%.1f", startTime, fadeOutDuration);
            builder.append(outFilterString);
        }

        return builder.toString();
    }

    @Override
    public final boolean isNeeded() {
        // Needed when either duration reaches 0.0001, so a tiny positive duration below that
        // counts as not needed.
        return !(fadeInDuration < 0.0001f) || !(fadeOutDuration < 0.0001);
    }

    @Override
    public final String getLabel() {
        return null;
    }
}
