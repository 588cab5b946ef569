package com.taldanor.ffmpeg;

import java.util.List;

/**
 * Joins segments into one filter graph. buildFilter must run before getFilter and getLabel return
 * its result.
 */
public interface FilterEffect {

    String getLabel();

    void buildFilter(List segments, TrailingEffects trailing);

    String getFilter();
}
