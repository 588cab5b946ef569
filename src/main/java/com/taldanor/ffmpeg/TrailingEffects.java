/*
 * Renders the effects applied after segments are joined, as one comma-separated chain. render
 * returns null when there are none, and callers then skip the trailing part. Before rendering,
 * each fade filter gets the range 0 to the total duration, so a total of 26000 fades over 0 to
 * 26000.
 */
package com.taldanor.ffmpeg;

import android.text.TextUtils;

import com.taldanor.audiofilter.AudioFilter;
import com.taldanor.audiofilter.FadeFilter;

import java.util.LinkedList;
import java.util.List;

public final class TrailingEffects {

    List effects;
    /**
     * Set by the builder when the joining effect is a crossfade; TrailingCollector only collects
     * filters when it is true.
     */
    boolean crossfaded = false;

    public final String render(final int totalDuration) {
        if (this.effects.isEmpty())
            return null;
        else {
            String result;
            if (this.effects.size() > 1) {
                final List<String> filters = new LinkedList<>();
                for (final AudioFilter filter : (List<AudioFilter>) this.effects) {
                    if (filter instanceof FadeFilter) {
                        final FadeFilter fade = (FadeFilter) filter;
                        // Fade times are written into the filter objects themselves, so each
                        // render reflects the latest total.
                        fade.startMs = 0;
                        fade.endMs = totalDuration;
                    }
                    filters.add(filter.toFilterString());
                }

                // Commas keep all trailing filters in one chain between the input and output
                // labels the caller adds.
                result = TextUtils.join(",", filters);
            } else {
                final AudioFilter filter = (AudioFilter) this.effects.get(0);
                if (filter instanceof FadeFilter) {
                    final FadeFilter fade = (FadeFilter) filter;
                    fade.startMs = 0;
                    fade.endMs = totalDuration;
                }
                result = filter.toFilterString();
            }
            return result;
        }
    }
}
