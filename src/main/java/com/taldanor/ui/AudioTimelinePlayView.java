/*
 * Draws an audio selection timeline and turns touch drags into selection changes reported to a
 * RangeSeekListener. The timeline is a waveform bitmap over a coloured track with time gridlines,
 * dimmed areas outside the selection, start and end handles with time labels, and a play-position
 * marker. startProgress and endProgress are absolute fractions of the track in 0–1, while progress
 * is relative to the selection, so the absolute play point is startProgress + (endProgress -
 * startProgress) * progress. The owning fragment passes the waveform size and file at
 * construction, then calls setAudioPath and setAudioLength; it also starts a decode task into
 * loadTask and later recycles waveform itself, which is why these fields are package-visible.
 * onTouchEvent and onDraw share one geometry: the track starts at leftPadding, and its width is
 * the measured width minus 36dp.
 */
package com.taldanor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.media.common.player.VolumeControl;
import com.media.common.util.DisplayUtils;
import com.media.common.util.Logger;
import com.media.common.util.TimeFormatter;
import com.media.geometry.Point2;
import com.taldanor.R;

/**
 * The audio segment timeline view
 */
public class AudioTimelinePlayView extends AppCompatImageView implements VolumeControl {

    /**
     * Thread lock
     */
    private static final Object lock = new Object();

    /**
     * Left progress handle
     */
    private Drawable leftGrip;

    /**
     * Right progress handle
     */
    private Drawable rightGrip;

    /**
     * The handle drawable drawn below the selection edges
     */
    private Drawable labelDrawable;

    /**
     * The paint for the dimmed part outside the selection area
     */
    private Paint dimPaint;

    /**
     * The paint for the play position marker
     */
    private Paint highlightPaint;

    /**
     * The paint for the timeline background
     */
    private Paint wavePaint;

    /**
     * The timer paint
     */
    private Paint timeTextPaint;

    /**
     * The time label paint
     */
    private Paint timeLabelPaint;

    /**
     * The grid line paint
     */
    private Paint gridPaint;

    /**
     * The thumb background paint
     */
    private Paint thumbPaint;

    /**
     * Top of the track
     */
    private int trackTop;

    /**
     * Bottom of the track
     */
    private int trackBottom;

    /**
     * The view bottom
     */
    private int viewBottom;

    /**
     * Label gap
     */
    private int labelGap;

    /**
     * Thumb gap
     */
    private int thumbGap;

    /**
     * Left padding of the track
     */
    private int leftPadding;

    /**
     * The waveform file path
     */
    String waveformPath = null;

    /**
     * The audio length
     */
    private long audioDuration = -1;

    /**
     * The start position of the track, from 0 - 1
     */
    float startProgress;

    /**
     * The end position of the track, from 0 - 1
     */
    float endProgress = 1f;

    /**
     * The play position within the selection, from 0 - 1
     */
    float progress = 0.5f;

    /**
     * The max progress difference
     */
    private float maxProgressDiff = 1.0f;

    /**
     * The min progress difference
     */
    private float minProgressDiff = 0.0f;

    /**
     * Reusable rectangle for drawing
     */
    private RectF rect = new RectF();

    /**
     * The audio progress listener delegate
     */
    private RangeSeekListener delegate;

    /**
     * Are we dragging the start?
     */
    private boolean draggingStart;

    /**
     * Are we dragging the end?
     */
    private boolean draggingEnd;

    /**
     * Are we dragging the middle?
     */
    private boolean draggingProgress;

    /**
     * The drag offset
     */
    private float dragOffset;

    /**
     * The media metadata used to load the audio file
     */
    private MediaMetadataRetriever retriever;

    /**
     * The audio waveform bitmap
     */
    Bitmap waveform = null;

    /**
     * The audio waveform size
     */
    Point2 waveformSize = null;

    /**
     * Step size and on-screen step width used for the gridlines and their labels; only
     * setAudioLength sets it and onDraw reads it, so that call has to come before the first draw.
     */
    private SeekStep timeScale;

    /**
     * Background waveform load; setAudioPath cancels it, and the fragment assigns, cancels and
     * clears it across its start and stop.
     */
    AsyncTask loadTask;

    /**
     * The label boundaries
     */
    private Rect timeTextBounds = new Rect();
    /**
     * Bounds of the sample text "00:00" in the grid label paint, measured once in initPaints and
     * used to centre labels on their gridlines.
     */
    private Rect labelTextBounds = new Rect();

    /**
     * Kept for dp-to-pixel conversion in layout, touch and drawing; every constructor sets it
     * before initPaints runs.
     */
    Context context;

    /**
     * Leaves waveformSize null while onMeasure reads its x, so a view built through this
     * constructor needs waveformSize assigned before its first measure pass.
     */
    public AudioTimelinePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        Logger.debug("AudioTimelinePlayView.contructor3");

        initPaints(context);
    } // AudioTimelinePlayView()

    /**
     * Same as the two-argument constructor plus a default style attribute; waveformSize stays null
     * here as well.
     */
    public AudioTimelinePlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        Logger.debug("AudioTimelinePlayView.contructor4");

        initPaints(context);
    } // AudioTimelinePlayView()

    /**
     * The only constructor that sets waveformSize, which onMeasure reads; bmpFilePath is stored in
     * waveformPath, which the fragment uses as the waveform file to load.
     */
    public AudioTimelinePlayView(Context context, Point2 dims, String bmpFilePath) {
        super(context);

        Logger.debug("AudioTimelinePlayView.contructor2");

        this.waveformSize = dims;
        this.waveformPath = bmpFilePath;
        this.context = context;

        initPaints(context);
    } // AudioTimelinePlayView()

    /**
     * Keeps any duration already read from the file's metadata in setAudioPath and falls back to
     * audioLength only while none is known (audioDuration still -1).
     */
    public void setAudioLength(int audioLength){

        if(this.audioDuration < 0) {
            this.audioDuration = audioLength;
        }

        // The grid step settings are recomputed on every call, even when the duration is kept.
        this.timeScale = AudioWaveformUtil.getWaveformSettings(audioLength);
    }

    /**
     * Set the left volume
     * @param volume The new volume
     */
    @Override
    public final void setLeftVolume(float volume) {
        // The left volume channel carries the play position as a percentage: 50 becomes progress
        // 0.5, which is halfway through the current selection, not halfway through the whole
        // track.
        this.setProgress(volume / 100f);
    }

    /**
     * Set the right volume
     * @param volume The new volume
     */
    @Override
    public final void setRightVolume(float volume) {
        // Only logs the value; nothing changes and nothing is redrawn.
        Logger.debug("AudioTimelinePlayView.onComplete: " + volume);
    }

    /**
     * Builds every paint, drawable and dp-based size that onDraw and onTouchEvent read. The track
     * spans 18dp to 198dp vertically, leaving 18dp above it for time labels and 20dp below it,
     * down to viewBottom at 218dp, for the handle drawables centred on the track bottom.
     */
    private void initPaints(Context context) {

        this.dimPaint = new Paint();
        this.dimPaint.setColor(0xa0000000);

        this.highlightPaint = new Paint();
        this.highlightPaint.setAntiAlias(true);
        this.highlightPaint.setColor(0xffffd600);

        this.wavePaint = new Paint();
        this.wavePaint.setColor(0xff2d7498);

        this.gridPaint = new Paint();
        this.gridPaint.setColor(0x22ffffff);

        this.thumbPaint = new Paint();
        this.thumbPaint.setColor(0xffa5ecff);
        this.thumbPaint.setAntiAlias(true);

        this.timeTextPaint = new Paint();
        this.timeTextPaint.setColor(0xa0000000);
        this.timeTextPaint.setAntiAlias(true);
        this.timeTextPaint.setTextAlign(Paint.Align.LEFT);
        this.timeTextPaint.setTextSize(DisplayUtils.dpToPx(context, 10));
        // Measures a full-width sample time so the play label and the handle labels can be centred
        // by half this width.
        this.timeTextPaint.getTextBounds("00:00.0", 0, 7, this.timeTextBounds);

        this.timeLabelPaint = new Paint();
        this.timeLabelPaint.setColor(0xffaaaaaa);
        this.timeLabelPaint.setAntiAlias(true);
        this.timeLabelPaint.setTextAlign(Paint.Align.LEFT);
        this.timeLabelPaint.setTextSize(DisplayUtils.dpToPx(context, 10));
        this.timeLabelPaint.getTextBounds("00:00", 0, 5, this.labelTextBounds);

        this.trackTop = DisplayUtils.dpToPx(context, 18);
        this.trackBottom = DisplayUtils.dpToPx(context, 198);

        this.viewBottom = DisplayUtils.dpToPx(context, 218);

        this.labelGap = DisplayUtils.dpToPx(context, 2);
        this.thumbGap = DisplayUtils.dpToPx(context, 4);
        this.leftPadding = DisplayUtils.dpToPx(context, 16);

        this.leftGrip = context.getResources().getDrawable(R.drawable.ic_thumb_grip);
        this.leftGrip.setColorFilter(new PorterDuffColorFilter(0x7a000000, PorterDuff.Mode.MULTIPLY));

        this.rightGrip = context.getResources().getDrawable(R.drawable.ic_thumb_grip);
        this.rightGrip.setColorFilter(new PorterDuffColorFilter(0x7a000000, PorterDuff.Mode.MULTIPLY));

        this.labelDrawable = context.getResources().getDrawable(R.drawable.ic_label_white);
        this.labelDrawable.setColorFilter(new PorterDuffColorFilter(0xff69b0d4, PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Zero disables the minimum; the value is enforced only while a handle is dragged, so an
     * existing narrower selection is left as it is.
     */
    public void setMinProgressDiff(float value) {
        this.minProgressDiff = value;
    }

    /**
     * Unlike the minimum, a new maximum applies at once by pulling the end handle in: with start
     * 0.2, end 0.9 and a maximum of 0.5, end becomes 0.7.
     */
    public void setMaxProgressDiff(float value) {
        this.maxProgressDiff = value;
        if (this.endProgress - this.startProgress > this.maxProgressDiff) {
            this.endProgress = this.startProgress + this.maxProgressDiff;
            invalidate();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev == null) {
            return false;
        }

        final float x = ev.getX();
        final float y = ev.getY();

        // Same geometry as onDraw: with waveformSize.x of 1000px the track is 1000px wide, so
        // startProgress 0.25 puts the left handle 250px right of leftPadding.
        final int trackLeft = this.leftPadding;
        final int trackWidth = this.getMeasuredWidth() - DisplayUtils.dpToPx(this.context, 36);
        final int handleLeft = (int)(this.startProgress * trackWidth) + trackLeft;
        final int middleLeft = (int)((this.startProgress + (this.endProgress - this.startProgress) * this.progress) * trackWidth) + trackLeft;
        final int handleRight = (int)(this.endProgress * trackWidth) + trackLeft;

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Stops the scroll container from intercepting for the rest of this gesture, so
            // horizontal drags reach the handles instead of scrolling; this happens even when the
            // touch hits nothing.
            this.getParent().requestDisallowInterceptTouchEvent(true);
            // Touches are ignored until setAudioPath has created a retriever.
            if (this.retriever == null) {
                return false;
            }

            // Handles accept touches within 12dp on either side and the play marker within 8dp;
            // the start handle is tested first, then the end handle, so the start handle wins
            // where the zones overlap.
            final int r = DisplayUtils.dpToPx(context, 12);
            final int rm = DisplayUtils.dpToPx(context, 8);

            if (handleLeft - r <= x && x <= handleLeft + r && y >= 0 && y <= getMeasuredHeight()) {
                if (this.delegate != null) {
                    this.delegate.onLeftTouchStart();
                }
                this.draggingStart = true;
                // Keeps the distance between the finger and the handle, so the handle holds that
                // offset while moving instead of jumping under the finger.
                this.dragOffset = (int) (x - handleLeft);
                invalidate();
                return true;
            } else if (handleRight - r <= x && x <= handleRight + r && y >= 0 && y <= getMeasuredHeight()) {
                if (this.delegate != null) {
                    this.delegate.onRightTouchStart();
                }
                this.draggingEnd = true;
                this.dragOffset = (int) (x - handleRight);
                invalidate();
                return true;
            } else if (middleLeft - rm <= x && x <= middleLeft + rm && y >= 0 && y <= getMeasuredHeight()) {
                if (this.delegate != null) {
                    this.delegate.onMiddleTouchStart();
                }
                this.draggingProgress = true;
                this.dragOffset = (int) (x - middleLeft);
                this.invalidate();
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            if (this.draggingStart) {
                if (this.delegate != null) {
                    this.delegate.onLeftTouchEnd();
                }
                this.draggingStart = false;
                return true;
            } else if (this.draggingEnd) {
                if (this.delegate != null) {
                    this.delegate.onRightTouchEnd(this.endProgress);
                }
                this.draggingEnd = false;
                return true;
            } else if (this.draggingProgress) {
                if (this.delegate != null) {
                    this.delegate.onMiddleTouchEnd();
                }
                this.draggingProgress = false;
                return true;
            }
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {

            if (this.draggingProgress) {
                // Converts the finger to an absolute track fraction, clamps it into the selection,
                // then rescales it to the selection. Example: start 0.2, end 0.6 and a finger at
                // 0.5 give progress (0.5-0.2)/0.4 = 0.75, and the delegate is told the absolute
                // 0.2 + 0.4*0.75 = 0.5.
                this.progress = ((int) (x - this.dragOffset) - trackLeft) / (float) trackWidth;
                if (this.progress < this.startProgress) {
                    this.progress = this.startProgress;
                } else if (this.progress > this.endProgress) {
                    this.progress = this.endProgress;
                }
                this.progress = (this.progress - this.startProgress) / (this.endProgress - this.startProgress);
                if (this.delegate != null) {
                    this.delegate.onMiddleProgressChanged(this.startProgress + (this.endProgress - this.startProgress) * this.progress);
                }
                invalidate();

                return true;
            }
            else if (this.draggingStart) {

                // The start handle cannot pass the left track edge, nor the end handle's pixel
                // position as it was when this event began.
                int newValue = (int) (x - this.dragOffset);
                if (newValue < trackLeft) {
                    newValue = trackLeft;
                }
                else if (newValue > handleRight) {
                    newValue = handleRight;
                }

                this.startProgress = (newValue - trackLeft) / (float) trackWidth;

                // A selection that is too wide drags the end handle along; one that is too narrow
                // pushes the start back, never below 0. Example with a minimum of 0.1: end 0.6 and
                // start dragged to 0.55 give start 0.5.
                if (this.endProgress - this.startProgress > this.maxProgressDiff) {
                    this.endProgress = this.startProgress + this.maxProgressDiff;
                } else if (this.minProgressDiff != 0 && this.endProgress - this.startProgress < this.minProgressDiff) {
                    this.startProgress = this.endProgress - this.minProgressDiff;
                    if (this.startProgress < 0) {
                        this.startProgress = 0;
                    }
                }

                if (this.delegate != null) {
                    this.delegate.onLeftProgressChanged(startProgress);
                }

                invalidate();
                return true;
            }
            else if (this.draggingEnd) {

                // Mirrors the start drag: the end handle is clamped between the start handle and
                // the right track edge.
                int newValue = (int) (x - this.dragOffset);
                if (newValue < handleLeft) {
                    newValue = handleLeft;
                }
                else if (newValue > trackLeft + trackWidth) {
                    newValue = trackLeft + trackWidth;
                }

                this.endProgress = (newValue - trackLeft) / (float) trackWidth;

                // Here a selection that is too wide drags the start handle along, and one that is
                // too narrow pushes the end forward, capped at 1.
                if (this.endProgress - this.startProgress > this.maxProgressDiff) {
                    this.startProgress = this.endProgress - this.maxProgressDiff;
                } else if (this.minProgressDiff != 0 && this.endProgress - this.startProgress < this.minProgressDiff) {
                    this.endProgress = this.startProgress + this.minProgressDiff;
                    if (this.endProgress > 1) {
                        this.endProgress = 1;
                    }
                }

                if (this.delegate != null) {
                    this.delegate.onRightProgressChanged(endProgress);
                }

                this.invalidate();
                return true;
            }
        }

        return false;
    }

    /**
     * Update the audio path
     * @param path The audio path
     */
    public void setAudioPath(String path) {

        // The lock is static, so releasing a retriever is serialised across all instances; if the
        // release fails, the error is logged and the old retriever is dropped anyway.
        synchronized (AudioTimelinePlayView.lock) {
            try {
                if (this.retriever != null) {
                    this.retriever.release();
                    this.retriever = null;
                }
            } catch (Exception x) {
                Logger.error(x.toString());
            }
        }

        // Any waveform load in flight is cancelled before the selection is reset to the whole
        // track.
        if (this.loadTask != null) {
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
        this.retriever = new MediaMetadataRetriever();
        this.startProgress = 0;
        this.endProgress = 1;

        try {
            this.retriever.setDataSource(path);
            // Reads the duration in milliseconds. If the file cannot be opened or reports no
            // duration, the exception is logged and audioDuration keeps its previous value, which
            // may still be -1 so that setAudioLength can supply it.
            this.audioDuration = Long.parseLong(this.retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception x) {
            Logger.error("AudioTimelinePlayView.setAudioPath, exception: " + x.toString());
        }
        invalidate();
    } // setAudioPath()

    public void setDelegate(RangeSeekListener delegate) {
        this.delegate = delegate;
    }

    /**
     * Set the current progress
     * @param progress The current progress
     */
    public void setProgress(float progress) {
        // Expects a value relative to the selection, not to the whole track; no clamping happens
        // here.
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are overridden. Width is the waveform width plus 36dp (16dp left of
        // the track and 20dp right of it), and height is fixed at 218dp, the same as viewBottom.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(
            this.waveformSize.x + DisplayUtils.dpToPx(context, 36),
            DisplayUtils.dpToPx(context, 218)
        );
    } // onMeasure()

    @Override
    protected void onDraw(Canvas canvas) {

        final int trackLeft = this.leftPadding;

        final int trackWidth = this.getMeasuredWidth() - DisplayUtils.dpToPx(context, 36);

        final int handleLeft = (int)(this.startProgress * trackWidth) + trackLeft;
        final int handleRight = (int)(this.endProgress * trackWidth) + trackLeft;

        // total track clipping/clip rect
        canvas.save();
        // Clips the track, gridlines, waveform and dim areas to the track plus 4dp on the right;
        // handles and labels drawn after the restore can extend past it.
        canvas.clipRect(trackLeft, 0, DisplayUtils.dpToPx(context, 20) + trackWidth, this.viewBottom);

        // Draw the timeline background
        canvas.drawRect(
            trackLeft,
            this.trackTop,
            DisplayUtils.dpToPx(context, 16) + trackWidth,
                this.trackBottom,
            this.wavePaint
        );

        // draw gridlines
        int stepCount = (int)this.audioDuration / this.timeScale.stepSeconds / 1000;
        // stepCount is the number of whole steps in the duration: 95000 ms with 10 s steps gives 9
        // gridlines. An unknown duration of -1 gives 0, so no gridlines or labels are drawn.
        if (stepCount > 0) {

            // Gridline spacing is a fixed dp width per step, not a share of trackWidth.
            int intervalWidth = DisplayUtils.dpToPx(context, this.timeScale.stepWidth);

            for (int i = 1; i <= stepCount; i++) {

                int markerLeft = trackLeft + (intervalWidth * i);

                canvas.drawRect(
                    markerLeft - DisplayUtils.dpToPx(context, 0.1f),
                    this.trackTop + this.labelTextBounds.width() / 2,
                    markerLeft + DisplayUtils.dpToPx(context, 0.1f),
                    this.trackBottom,
                    this.gridPaint
                );
            }
        }

        // Draw the waveform
        if (null != this.waveform) {
            // Drawn after the gridlines so they sit beneath the waveform, and before the labels
            // and dim areas so those paint over it.
            canvas.drawBitmap(this.waveform, trackLeft, this.trackTop, null);
        }

        // draw gridline labels
        if (stepCount > 0) {

            int intervalWidth = DisplayUtils.dpToPx(context, this.timeScale.stepWidth);

            for (int i = 1; i <= stepCount; i++) {

                // Centres each label on its gridline using the measured label width; label i shows
                // stepSeconds * i seconds.
                int positionX = trackLeft + (intervalWidth * i) - this.labelTextBounds.width() / 2;

                canvas.drawText(
                    TimeFormatter.formatTime(this.timeScale.stepSeconds * i * 1000, false),
                    positionX,
                    this.trackTop + this.labelTextBounds.height() + this.labelGap,
                    this.timeLabelPaint
                );
            }
        }

        // Left dim area
        canvas.drawRect(trackLeft, trackTop, handleLeft, trackBottom, dimPaint);

        // Right dim area
        canvas.drawRect(handleRight, trackTop, trackLeft + trackWidth, trackBottom, dimPaint);

        // Reset clipping
        canvas.restore();

        // The play marker and its label are hidden when the position is within 0.1% of the
        // selection start or 1% of its end.
        if (this.progress > 0.001F && this.progress < 0.99F) {

            // Uses the absolute play fraction: with trackWidth 1000, start 0.2, end 0.6 and
            // progress 0.5, the marker sits 400px right of the 18dp offset.
            float mx =  (trackWidth * (this.startProgress + (this.endProgress - this.startProgress) * this.progress)) + DisplayUtils.dpToPx(context, 18);

            // "Current play pos" progress area
            this.rect.set(
                mx - DisplayUtils.dpToPx(context, 0.5f),
                this.trackTop - this.labelGap,
                mx + DisplayUtils.dpToPx(context, 0.5f),
                this.trackBottom
            );

            canvas.drawRect(rect, highlightPaint);

            // Draw the label only when it fits between the left/right handles
            int labelHalfWidth = timeTextBounds.width() / 2;
            int labelPadding = this.labelGap;

            // The bounds are strict: with a label half-width of 20px, the marker must be more than
            // 20px right of the start handle and more than 20px left of the end handle.
            if (mx > handleLeft + labelHalfWidth && mx < handleRight - labelHalfWidth) {

                this.rect.set(
                        mx - labelHalfWidth - labelPadding,
                        this.trackTop - this.labelGap - 2 * labelPadding - this.timeTextBounds.height(),
                        mx + labelHalfWidth + labelPadding,
                        this.trackTop - this.labelGap
                    );

                canvas.drawRoundRect(
                        rect,
                        DisplayUtils.dpToPx(context, 3),
                        DisplayUtils.dpToPx(context, 3),
                    this.highlightPaint
                );

                // The label time is the duration in ms scaled by the absolute play fraction; for
                // example, 60000 ms at 0.5 shows 30 s.
                canvas.drawText(
                    TimeFormatter.formatTime(Math.round(this.audioDuration * (this.startProgress + (this.endProgress - this.startProgress) * this.progress)), true),
                    mx - this.timeTextBounds.width() / 2,
                    this.trackTop - this.labelGap - labelPadding,
                    this.timeTextPaint
                );
            }
        }

        /*
         Draw handles
         */
        final int leftGripRadius = DisplayUtils.dpToPx(context, 32) / 2;

        // Start marker (left side) area
        this.rect.set(
            handleLeft - DisplayUtils.dpToPx(context, 0.5f),
            this.trackTop - this.labelGap,
            DisplayUtils.dpToPx(context, 0.5f) + handleLeft,
            this.trackBottom
        );

        // A thin bar marks the selection start across the track height, reaching labelGap above
        // the track top.
        canvas.drawRect(rect, thumbPaint);

        // Start handle
        this.labelDrawable.setBounds(
            handleLeft - leftGripRadius,
            this.trackBottom - leftGripRadius,
            handleLeft + leftGripRadius,
            this.trackBottom + leftGripRadius
        );

        // The handle drawable is centred on the track bottom with a 16dp radius, so its lower half
        // falls in the 20dp strip below the track.
        this.labelDrawable.draw(canvas);

        // Start time label, has round rect and captioned with time
        int labelPadding = this.labelGap;
        // Handle labels use the same layout as the play label: a rounded box above the track, as
        // wide as the sample time plus padding and centred on the handle.
        int labelHalfWidth = timeTextBounds.width() / 2;

        this.rect.set(
            handleLeft - labelHalfWidth - labelPadding,
            this.trackTop - this.labelGap - 2 * labelPadding - this.timeTextBounds.height(),
            handleLeft + labelHalfWidth + labelPadding,
            this.trackTop - this.labelGap
        );

        canvas.drawRoundRect(
            rect,
            DisplayUtils.dpToPx(context, 3),
            DisplayUtils.dpToPx(context, 3),
            this.thumbPaint
        );

        // Start time in ms: 120000 ms at startProgress 0.25 gives 30000.
        String stringTime = TimeFormatter.formatTime(
            Math.round(audioDuration * startProgress),
            true
        );

        canvas.drawText(
            stringTime,
            handleLeft - this.timeTextBounds.width() / 2,
            this.trackTop - this.labelGap - labelPadding,
            this.timeTextPaint
        );

        // End marker (right side) area
        this.rect.set(
            handleRight - DisplayUtils.dpToPx(context, 0.5f),
            this.trackTop - this.labelGap,
            DisplayUtils.dpToPx(context, 0.5f) + handleRight,
            this.trackBottom
        );

        // Draw the end segment
        canvas.drawRoundRect(
            this.rect,
            this.labelGap,
            this.labelGap,
            this.thumbPaint
        );

        // End handle
        this.labelDrawable.setBounds(
            handleRight - labelHalfWidth,
            this.trackBottom - labelHalfWidth,
            handleRight + labelHalfWidth,
            this.trackBottom + labelHalfWidth
        );

        // Sized by the measured half label width and centred on the track bottom at the end
        // handle.
        this.labelDrawable.draw(canvas);

        // End time label
        this.rect.set(
            handleRight - labelHalfWidth - labelPadding,
            this.trackTop - this.labelGap - 2 * labelPadding - this.timeTextBounds.height(),
            handleRight + labelHalfWidth + labelPadding,
            this.trackTop - this.labelGap
        );

        canvas.drawRoundRect(
            this.rect,
            DisplayUtils.dpToPx(context, 3),
            DisplayUtils.dpToPx(context, 3),
            this.thumbPaint
        );

        // End time follows the same rule with endProgress, so a selection covering the whole track
        // shows the full duration.
        String stringEnd = TimeFormatter.formatTime(
            Math.round(audioDuration * endProgress),
            true
        );

        canvas.drawText(
            stringEnd,
            handleRight - this.timeTextBounds.width() / 2,
            this.trackTop - this.labelGap - labelPadding,
            this.timeTextPaint
        );

    } // onDraw()
}
