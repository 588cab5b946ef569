/*
 * Gathers the filters for one segment from the effect items. applyEffects converts each item
 * through FilterFactory, using the time span the segment will have after trimming. It appends the
 * needed filters to resultEffects, after the trim filter the builder has already added.
 */
package com.taldanor.ffmpeg;

import com.taldanor.effects.EffectItem;
import com.taldanor.audiofilter.AudioFilter;
import com.taldanor.audiofilter.FadeFilter;
import com.taldanor.audiofilter.FilterFactory;
import com.taldanor.audiofilter.TempoFilter;

import java.util.LinkedList;
import java.util.List;

public final class SegmentEffects {
    AudioSegment segment;
    List effects;
    List resultEffects;
    int start;
    int end;
    boolean removeRange;

    public SegmentEffects() {
        this.segment = new AudioSegment();
        this.resultEffects = new LinkedList();
        this.start = -1;
        this.end = -1;
    }

    final void applyEffects() {
        int trimStart;
        int trimEnd;
        // When a range is removed, the rest starts at 0 and lasts the full duration minus the
        // removed span, so 60000 - (25000 - 10000) = 45000; otherwise effects use the kept range.
        if (this.removeRange) {
            trimStart = 0;
            trimEnd = this.segment.clip.source.getDuration() - (this.end - this.start);
        } else {
            trimStart = this.start;
            trimEnd = this.end;
        }

        for (final EffectItem item : (List<EffectItem>) this.effects) {
            final AudioFilter filter = FilterFactory.createFilter(item, trimStart, trimEnd);
            if (filter != null && filter.isNeeded()) {
                // Fade and tempo filters are left out of segments marked skipEffects, since the
                // trailing chain handles them; other needed filters are always kept.
                if ((!(filter instanceof FadeFilter)) && (!(filter instanceof TempoFilter)))
                    this.resultEffects.add(filter);
                else {
                    if (!this.segment.skipEffects)
                        this.resultEffects.add(filter);
                }
            }
        }
    }
}
