/*
 * Builds the graph for a single input from the first segment's own chain, followed by the trailing
 * chain when one is rendered. Only segments.get(0) is read.
 */
package com.taldanor.ffmpeg;

import java.util.List;

public final class SingleClipFilter implements FilterEffect {

    private StringBuilder builder;
    private String label;
    private String filter;

    public SingleClipFilter() {
        this.builder = new StringBuilder(256);
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public String getFilter() {
        return this.filter;
    }

    @Override
    public void buildFilter(final List segments, final TrailingEffects trailing) {
        this.builder.setLength(0);

        final AudioSegment segment = (AudioSegment) segments.get(0);
        segment.build();
        // The segment's chain is used as built; its output label either feeds the trailing chain
        // or is mapped directly.
        this.builder.append(segment.filterDescription);

        // Trailing effects receive this one segment's duration as the total.
        final String trailingFilters = trailing.render(segment.duration);
        if (trailingFilters != null) {
            this.builder.append(";");
            this.builder.append(segment.outputLabel);
            this.builder.append(trailingFilters);
            final String labelTrailing = LabelGenerator.getInstance().nextLabel();
            this.builder.append(labelTrailing);
            this.label = labelTrailing;
        } else
            this.label = segment.outputLabel;

        this.filter = this.builder.toString();
    }
}
