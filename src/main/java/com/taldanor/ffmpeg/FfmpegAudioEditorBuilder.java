/*
 * Collects the source, trim range and effect items, then derives the editor's inputs, segments,
 * joining effect, trailing effects and output format. build must follow the setters. It fits the
 * trim range to the source duration and turns the first AudioLoop item into that many identical
 * clips. It then picks crossfade, concat or single-clip joining, reads the trim type, builds one
 * segment per clip, collects trailing effects and sets the format. The order matters because
 * segment building reads removeRange and the chosen effect.
 */
package com.taldanor.ffmpeg;

import com.media.audio.info.MediaInfo;
import com.media.common.util.Logger;
import com.taldanor.effects.AudioLoopEffect;
import com.taldanor.effects.AudioOutputFormatEffect;
import com.taldanor.effects.EffectItem;
import com.taldanor.effects.TrimTypeEffect;
import com.taldanor.audiofilter.TimestampFilter;
import com.taldanor.audiofilter.TrimConcatFilter;
import com.taldanor.audiofilter.TrimFilter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class FfmpegAudioEditorBuilder {

    public FfmpegAudioEditor editor;


    public FfmpegAudioEditorBuilder() {
        this.editor = new FfmpegAudioEditor();
    }

    public final FfmpegAudioEditor build() {

        // Negative starts, such as the initial -1, are clamped to 0.
        if (this.editor.trimStart < 0) {
            this.editor.trimStart = 0;
        }

        // A negative end or one past the source duration becomes the full duration, so end -1 on a
        // 60000 source gives 60000.
        if (this.editor.trimEnd < 0 || this.editor.trimEnd > this.editor.source.getDuration()) {
            this.editor.trimEnd = this.editor.source.getDuration();
        }

        // Only the first AudioLoop item is used; its loopCount decides how many copies of the
        // source become inputs.
        for (final EffectItem item : (List<EffectItem>) this.editor.items) {
            if (item.getName().equals("AudioLoop")) {
                final AudioLoopEffect loop = (AudioLoopEffect) item;

                final List<EditorClip> clips = new ArrayList<>(loop.loopCount);
                // Every copy shares the same source and trim range, so each loop plays the same
                // cut.
                for (int i = 0; i < loop.loopCount; i++) {
                    final ClipHolder newClip = new ClipHolder();
                    newClip.clip.source = this.editor.source;
                    newClip.clip.removeRange = this.editor.removeRange;
                    newClip.clip.startTime = this.editor.trimStart;
                    newClip.clip.endTime = this.editor.trimEnd;
                    clips.add(newClip.clip);
                }

                this.editor.inputs = clips;

                // Crossfading needs at least two clips and an overlap above 0.0001; two or more
                // clips with an overlap below that are concatenated, and one clip uses its own
                // chain alone.
                if (loop.loopCount > 1 && loop.crossfadeDuration > 0.0001f)
                    this.editor.effect = new CrossfadeFilter(loop.crossfadeDuration);
                else if (loop.loopCount > 1 && loop.crossfadeDuration < 0.0001f)
                    this.editor.effect = new ConcatFilter();
                else if (loop.loopCount == 1)
                    this.editor.effect = new SingleClipFilter();
                else // should never happen
                    Logger.error("FFMPEGAudioEditor.Builder.processEffectListLooping, unhandled else case!!");

                break; // once found no need to continue with rest, as loop already covers all the
                // cases
            }
        }

        // Trim type must be read before buildSegments, which copies removeRange into every
        // segment.
        applyTrimType();
        buildSegments();

        // With crossfading, fade and tempo filters are collected for the trailing chain, matching
        // the segments that leave them out in that case.
        final TrailingCollector collector = new TrailingCollector();
        collector.items = this.editor.items;
        collector.trailing.crossfaded = this.editor.effect instanceof CrossfadeFilter;
        collector.collect();

        // render reads this list, so it must be attached before buildCommand runs.
        collector.trailing.effects = collector.trailingEffects;
        this.editor.trailing = collector.trailing;

        applyOutputFormat();

        return this.editor;
    }

    public final FfmpegAudioEditorBuilder setItems(List items) {
        editor.items = items;
        return this;
    }

    public final FfmpegAudioEditorBuilder setSource(MediaInfo source) {
        editor.source = source;
        return this;
    }

    public final FfmpegAudioEditorBuilder setTrimStart(int trimStart) {
        editor.trimStart = trimStart;
        return this;
    }

    public final FfmpegAudioEditorBuilder setTrimEnd(int trimEnd) {
        editor.trimEnd = trimEnd;
        return this;
    }

    /**
     * removeRange is the negation of trimOutSelected. When true, segments drop the start–end range
     * and keep the rest. Only the first AudioTrimType item counts, and without one removeRange
     * stays false.
     */
    private void applyTrimType() {
        for (final EffectItem item : (List<EffectItem>) this.editor.items) {
            if (item.getName().equals("AudioTrimType")) {
                this.editor.removeRange = !((TrimTypeEffect) item).trimOutSelected;
                return;
            }
        }
    }

    /**
     * Only the first AudioOutputFormat item sets the format.
     */
    private void applyOutputFormat() {
        for (final EffectItem item : (List<EffectItem>) this.editor.items) {
            if (item.getName().equals("AudioOutputFormat")) {
                this.editor.outputFormat = ((AudioOutputFormatEffect) item).format;
                return;
            }
        }
    }

    /**
     * Each segment gets a trim filter first, then the filters derived from the items, then a
     * timestamp filter, plus its expected duration.
     */
    private void buildSegments() {
        final List items = this.editor.items;
        final List inputs = this.editor.inputs;

        this.editor.segments = new LinkedList<>();
        SegmentEffects segmentEffects;
        for (int index = 0; index < inputs.size(); index++) {
            final EditorClip clip = (EditorClip) inputs.get(0);
            segmentEffects = new SegmentEffects();
            segmentEffects.segment.clip = clip;
            segmentEffects.segment.index = index;
            // With crossfading, segments leave out fade and tempo filters so those are applied
            // once after the mix.
            segmentEffects.segment.skipEffects = this.editor.effect instanceof CrossfadeFilter;
            segmentEffects.start = this.editor.trimStart;
            segmentEffects.end = this.editor.trimEnd;
            segmentEffects.removeRange = this.editor.removeRange;
            segmentEffects.effects = items;

            // Removing a range uses TrimConcatFilter, given the segment index and full duration;
            // keeping it uses a plain TrimFilter from start to end.
            if (segmentEffects.removeRange)
                segmentEffects.resultEffects.add(new TrimConcatFilter(segmentEffects.start, segmentEffects.end, segmentEffects.segment.index, segmentEffects.segment.clip.source.getDuration()));
            else
                segmentEffects.resultEffects.add(new TrimFilter(segmentEffects.start, segmentEffects.end));

            segmentEffects.applyEffects();

            if (segmentEffects.resultEffects.size() > 0)
                segmentEffects.resultEffects.add(new TimestampFilter());

            segmentEffects.segment.filters = segmentEffects.resultEffects;

            // A 60000 source with start 10000 and end 25000 lasts 15000 when the range is kept and
            // 45000 when it is removed.
            int duration = segmentEffects.segment.clip.source.getDuration();
            if (segmentEffects.start >= 0 && segmentEffects.end >= 0) {
                if (segmentEffects.removeRange)
                    segmentEffects.segment.duration = duration - (segmentEffects.end - segmentEffects.start);
                else
                    segmentEffects.segment.duration = (segmentEffects.end - segmentEffects.start);
            } else
                segmentEffects.segment.duration = duration;


            this.editor.segments.add(segmentEffects.segment);
        }

    }
}
