/*
 * Joins all segments end to end with ffmpeg's concat filter and records the graph text and its
 * final output label. buildFilter builds every segment and puts their own chains first. It then
 * lists each segment's output or raw input label in order before concat, and appends the trailing
 * chain when TrailingEffects renders one. getFilter and getLabel return what the last buildFilter
 * stored.
 */
package com.taldanor.ffmpeg;

import android.text.TextUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public final class ConcatFilter implements FilterEffect {

    private StringBuilder builder;
    private String label;
    private String filter;
    /**
     * Sum of segment durations, reset on each buildFilter call and handed to the trailing effects.
     */
    private int totalDuration = 0;

    public ConcatFilter() {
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
        this.totalDuration = 0;
        this.builder.setLength(0);

        final List<String> effectDescriptions = new LinkedList<>();
        for (AudioSegment segment : (List<AudioSegment>) segments) {
            segment.build();
            if (segment.filterDescription != null)
                effectDescriptions.add(segment.filterDescription);
        }

        String effectFilters = null;
        // Segment chains are separated by semicolons; with none the graph starts directly with the
        // concat inputs.
        if (effectDescriptions.size() > 1)
            effectFilters = TextUtils.join(";", effectDescriptions);
        else if (effectDescriptions.size() == 1)
            effectFilters = effectDescriptions.get(0);

        if (effectFilters != null) {
            this.builder.append(effectFilters);
            this.builder.append(";");
        }

        for (AudioSegment segment : (List<AudioSegment>) segments) {
            this.totalDuration += segment.duration;
            // A segment without its own chain is read straight from its input label.
            if (segment.outputLabel != null)
                this.builder.append(segment.outputLabel);
            else
                this.builder.append(segment.inputLabel);
        }
        // n counts all segments, so three loops give "concat=n=3:v=0:a=1": audio only, no video.
        this.builder.append(String.format(Locale.US, "concat=n=%d:v=0:a=1", segments.size()));

        final String finalLabel = LabelGenerator.getInstance().nextLabel();
        this.builder.append(finalLabel);

        // Trailing filters read the concatenated stream via finalLabel and get their own output
        // label, which then becomes the mapped label.
        final String trailingFilters = trailing.render(this.totalDuration);
        if (trailingFilters != null) {
            this.builder.append(";");
            this.builder.append(finalLabel);
            this.builder.append(trailingFilters);
            final String labelTrailing = LabelGenerator.getInstance().nextLabel();
            this.builder.append(labelTrailing);
            this.label = labelTrailing;
        } else
            this.label = finalLabel;

        this.filter = this.builder.toString();
    }


}
