/*
 * Holds one ffmpeg input stream and turns its list of audio filters into a filter-graph chain.
 * build derives the input label from the index. When filters exist, it chains them behind that
 * label and ends the chain with a fresh output label from LabelGenerator. Both labels and the text
 * stay in fields for the joining filters to read. index and filters must be set before build runs.
 */
package com.taldanor.ffmpeg;

import com.taldanor.audiofilter.AudioFilter;

import java.util.List;
import java.util.Locale;

/*
    One input stream of the command together with its own filter chain.
*/
public final class AudioSegment {

    EditorClip clip;
    int index;
    String inputLabel;
    String outputLabel;
    int duration;
    List filters;
    String filterDescription;
    boolean skipEffects;

    private StringBuilder builder;

    public AudioSegment() {
        this.builder = new StringBuilder(128);
        this.skipEffects = false;
    }

    public final void build() {
        // Index 2 gives "[2:a:0]", the first audio stream of the third -i input; Locale.US keeps
        // the digits ASCII.
        this.inputLabel = String.format(Locale.US, "[%d:a:0]", this.index);
        // With no filters the segment has no chain of its own, and callers fall back to inputLabel
        // because outputLabel is null.
        if (this.filters.isEmpty()) {
            this.outputLabel = null;
            this.filterDescription = null;
        } else {
            // Clearing the reused builder keeps text from an earlier build out of this chain.
            this.builder.setLength(0);
            this.builder.append(this.inputLabel);
            AudioFilter previousFilter = null;
            if (this.filters.size() > 1) {
                for (final AudioFilter filter : (List<AudioFilter>) this.filters) {
                    if (previousFilter != null) {
                        // When the previous filter carries its own label, the chain closes at that
                        // label and a new one opens from it, as in "[0:a:0]f1[X];[X]f2"; otherwise
                        // filters are joined with commas.
                        if (previousFilter.getLabel() != null) {
                            this.builder.append(previousFilter.getLabel());
                            this.builder.append(";");
                            this.builder.append(previousFilter.getLabel());
                        } else
                            this.builder.append(",");
                    }
                    this.builder.append(filter.toFilterString());
                    previousFilter = filter;
                }
            } else {
                final AudioFilter filter = (AudioFilter) this.filters.get(0);
                this.builder.append(filter.toFilterString());
            }

            // A new label is taken on every build, so building twice gives different output
            // labels.
            this.outputLabel = LabelGenerator.getInstance().nextLabel();
            this.builder.append(this.outputLabel);

            this.filterDescription = this.builder.toString();
        }
    }
}
