/*
 * Chains segments pairwise with acrossfade so each one overlaps the next by a fixed number of
 * seconds. buildFilter builds every segment and puts their chains first. It then crossfades the
 * running result with each following segment, feeding each step's output label into the next step.
 * The summed duration, reduced by the overlaps, goes to TrailingEffects, whose chain, if any, is
 * attached to the last crossfade output.
 */
package com.taldanor.ffmpeg;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class CrossfadeFilter implements FilterEffect {

    /**
     * Overlap length in seconds, printed with one decimal and also used, times 1000, for the
     * duration correction.
     */
    private float crossfadeSeconds;
    private StringBuilder builder;
    private String label;
    private String filter;
    /**
     * Summed segment durations minus one overlap per crossfade, in the same units as
     * crossfadeSeconds * 1000.
     */
    private int totalDuration = 0;

    public CrossfadeFilter(float seconds) {
        this.crossfadeSeconds = seconds;
        this.builder = new StringBuilder(256);
    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    @Override
    public final String getFilter() {
        return this.filter;
    }

    @Override
    public final void buildFilter(final List segments, final TrailingEffects trailing) {
        this.builder.setLength(0);
        AudioSegment previous = null;
        String previousLabel = null;
        String lastLabel = null;
        boolean firstEntry = true;
        this.totalDuration = 0;

        final List<String> effectDescriptions = new LinkedList<>();
        for (final AudioSegment segment : (List<AudioSegment>) segments) {
            segment.build();
            if (segment.filterDescription != null)
                effectDescriptions.add(segment.filterDescription);
        }

        String effectFilters = null;
        if (effectDescriptions.size() > 1)
            effectFilters = TextUtils.join(";", effectDescriptions);
        else if (effectDescriptions.size() == 1)
            effectFilters = effectDescriptions.get(0);

        if (effectFilters != null) {
            this.builder.append(effectFilters);
            this.builder.append(";");
        }


        for (final AudioSegment current : (List<AudioSegment>) segments) {
            this.totalDuration += current.duration;
            // The first segment only becomes previous; crossfades start at the second, so n
            // segments give n-1 crossfades.
            if (previous != null) {
                if (previousLabel == null)
                    previousLabel = pickLabel(previous);
                final String currentLabel = pickLabel(current);
                final String nextLabel = LabelGenerator.getInstance().nextLabel();
                if (!firstEntry) this.builder.append(" ; ");

                // A 1.5 second overlap gives "[A] [B] acrossfade=d=1.5:c1=tri:c2=tri [C]", with
                // triangular curves on both sides.
                this.builder.append(String.format(Locale.US, "%s %s acrossfade=d=%.1f:c1=tri:c2=tri %s", previousLabel, currentLabel, this.crossfadeSeconds, nextLabel));
                // Three segments of 10000 with a 2 second overlap give 30000 - 2 * 2000 = 26000.
                this.totalDuration -= ((int) (this.crossfadeSeconds * 1000)); // the overlapping part is counted only once

                firstEntry = false;

                previousLabel = nextLabel;

                lastLabel = previousLabel;
            }
            previous = current;
        }

        final String trailingFilters = trailing.render(this.totalDuration);
        // Trailing filters read the last crossfade output, so tempo and fades apply once to the
        // whole mixed result.
        if (trailingFilters != null) {
            this.builder.append(";");
            this.builder.append(lastLabel);
            this.builder.append(trailingFilters);
            final String labelTrailing = LabelGenerator.getInstance().nextLabel();
            this.builder.append(labelTrailing);
            this.label = labelTrailing;
        } else
            this.label = lastLabel;

        this.filter = this.builder.toString();
    }

    /**
     * Returns the segment's chain output when it has one, else its raw input label.
     */
    private static String pickLabel(final AudioSegment segment) {
        if (segment.outputLabel != null)
            return segment.outputLabel;
        return segment.inputLabel;
    }
}
