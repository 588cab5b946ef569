package com.taldanor.ffmpeg;

import com.taldanor.effects.EffectItem;
import com.taldanor.audiofilter.AudioFilter;
import com.taldanor.audiofilter.FadeFilter;
import com.taldanor.audiofilter.FilterFactory;
import com.taldanor.audiofilter.TempoFilter;

import java.util.LinkedList;
import java.util.List;

public final class TrailingCollector {

    TrailingEffects trailing;
    List trailingEffects;
    List items;

    public TrailingCollector() {
        this.trailing = new TrailingEffects();
        this.trailingEffects = new LinkedList();
    }

    /**
     * With crossfading, tempo and fade filters go to the trailing chain (segments leave them out);
     * everything else stays per segment. Times are 0,0 because render sets the fade range later.
     */
    final void collect() {
        for (final EffectItem item : (List<EffectItem>) this.items) {
            final AudioFilter filter = FilterFactory.createFilter(item, 0, 0);
            if (filter != null && filter.isNeeded()) {
                if (this.trailing.crossfaded && filter instanceof FadeFilter)
                    this.trailingEffects.add(filter);
                else if (this.trailing.crossfaded && filter instanceof TempoFilter)
                    this.trailingEffects.add(filter);
            }
        }
    }
}
