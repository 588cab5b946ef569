/*
 * Builds a chain that cuts the current audio at one point, takes a span from another numbered
 * input and joins the two; its handles come from the shared LabelGenerator.
 */
package com.taldanor.audiofilter;

import com.taldanor.ffmpeg.LabelGenerator;

import java.util.Locale;

/**
 * Keeps the audio up to trimEndMs and the audio of the given input from resumeStartMs
 * to resumeEndMs, then concatenates both parts.
 */
public final class TrimConcatFilter implements AudioFilter {
    private int trimEndMs;
    private int resumeStartMs;
    private int inputIndex;
    private int resumeEndMs;
    private String label;

    public TrimConcatFilter(int trimEndMs, int resumeStartMs, int inputIndex, int resumeEndMs) {
        this.trimEndMs = trimEndMs;
        this.resumeStartMs = resumeStartMs;
        this.inputIndex = inputIndex;
        this.resumeEndMs = resumeEndMs;
        // The output label is drawn once here and returned by getLabel; every other filter in this
        // package returns null.
        this.label = LabelGenerator.getInstance().nextLabel();
    }

    @Override
    public final String toFilterString() {
        float trimEndSeconds=trimEndMs/1000f;
        float resumeStartSeconds=resumeStartMs/1000f;
        float resumeEndSeconds = resumeEndMs/1000f;

        // Two fresh handles are drawn on every call, so repeated calls give different strings. The
        // first tags the trimmed head and the second the span from input inputIndex; both feed an
        // audio-only concat with n=2.
        final String firstHandle = LabelGenerator.getInstance().nextLabel();
        final String secondHandle = LabelGenerator.getInstance().nextLabel();
        return String.format(Locale.US,
                "atrim=start=0:end=%.3f %s ;[%d:a:0]atrim=start=%.3f:end=%3f,asetpts=PTS-STARTPTS %s;%s %s concat=n=2:v=0:a=1,asetpts=N/SR/TB"
        , trimEndSeconds,firstHandle,inputIndex,resumeStartSeconds,resumeEndSeconds,secondHandle,firstHandle,secondHandle);

    }

    @Override
    public final String getLabel() {
        return this.label;
    }

    @Override
    public final boolean isNeeded() {
        return true;
    }
}
