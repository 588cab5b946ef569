/*
 * Draws a trimming timeline: a strip of video thumbnails under a selection bounded by left and
 * right handles, dimmed outside it, with a progress marker and start, marker and end time labels.
 * Touches grab a handle or the marker and change leftProgress, rightProgress or progress,
 * reporting each change to the listener set through setDelegate. setVideoPath opens a
 * MediaMetadataRetriever and reads the duration, and onDraw starts thumbnail loading through
 * loadFrames when the frames list is empty and no task runs. A new path or a new width recycles
 * the frames and cancels the load task. progress is relative to the selection, while leftProgress
 * and rightProgress are fractions of the whole bar.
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

import com.a.util.FormatUtils;
import com.media.common.player.VolumeControl;
import com.media.common.util.DisplayUtils;
import com.media.common.util.Logger;
import com.taldanor.R;

import java.util.ArrayList;

public class VideoTimelinePlayView extends AppCompatImageView implements VolumeControl {

    private Context context;

    private int viewHeight;

    private Paint handlePaint;
    private Paint textPaint;
    private Paint overlayPaint;

    /**
     * At most one of these is set, by the ACTION_DOWN branch that matched, and it is cleared on up
     * or cancel.
     */
    private boolean draggingProgress;
    private boolean draggingLeft;
    private boolean draggingRight;

    private int barTop;
    private int thumbAreaHeight;
    private int thumbHeight;
    private int verticalPadding;
    private int handleInset;
    private int handleOffset;

    private int horizontalMargin;

    /**
     * Grip drawables for the left [0] and right [1] handles, tinted by initPaints.
     */
    private Drawable[] thumbDrawable = new Drawable[2];
    /**
     * Selection edges as fractions of the bar width; dragging keeps leftProgress at or below
     * rightProgress.
     */
    public float rightProgress = 1;
    /**
     * Marker position as a fraction of the selection: 0 is at leftProgress and 1 at rightProgress.
     */
    private float progress = 0.5f;

    private TimelineListener listener;
    /**
     * Gap between the finger and the grabbed item at ACTION_DOWN, subtracted on each move so the
     * item does not jump under the finger.
     */
    private float touchOffset;
    private String timeLabel;
    private Rect timeBounds;
    /**
     * Duration in ms, -1 until set; setVideoLength fills it only while negative, and setVideoPath
     * overwrites it with the duration the retriever reads.
     */
    public long videoLength = -1;
    /**
     * Bounds on rightProgress - leftProgress; a minProgressDiff of 0 turns the lower bound off.
     */
    private float maxProgressDiff = 1.0f;
    private float minProgressDiff = 0.0f;
    /**
     * Reused by onDraw for every rounded rectangle instead of allocating one per draw.
     */
    private RectF rectBuffer = new RectF();

    MediaMetadataRetriever retriever;

    ArrayList frames = new ArrayList();
    /**
     * Static, so every instance shares it; here it guards only the retriever release in
     * setVideoPath.
     */
    private static final Object lock = new Object();
    /**
     * Width from the previous onMeasure; a different width discards the frames so that onDraw
     * loads them again for the new width.
     */
    private int lastWidth;
    private AsyncTask frameTask;

    /**
     * Strip layout set by loadFrames(0): ms between frames, horizontal slot per frame in px, frame
     * edge in px and number of frames.
     */
    long frameTimeStep;
    int frameSlotWidth;
    int frameSize;
    int frameCount;

    /**
     * When set, onDraw places frames at half-slot spacing; setRoundFrames creates the clip and
     * bounds rects.
     */
    private boolean roundFrames;
    private Rect roundFrameClip;
    private Rect roundFrameBounds;
    public float leftProgress;
    private int frameTop;
    private int frameBottom;

    // Static access to the private frame loader.
    static void loadFramesFor(VideoTimelinePlayView view, int frameIndex) {
        view.loadFrames(frameIndex);
    }

    public VideoTimelinePlayView(Context context) {
        super(context);
        this.context = context;
        timeLabel = "00:00";
        timeBounds = new Rect();
        Logger.debug("VideoTimelinePlayView.contructor1");
        initPaints(this.context);
    }

    public VideoTimelinePlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        timeLabel = "00:00";
        timeBounds = new Rect();
        Logger.debug("VideoTimelinePlayView.contructor2");
        initPaints(this.context);
    }

    public VideoTimelinePlayView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        timeLabel = "00:00";
        timeBounds = new Rect();
        Logger.debug("VideoTimelinePlayView.contructor3");
        initPaints(this.context);
    }

    /**
     * The label is always reformatted and measured, but videoLength keeps its first non-negative
     * value, so later calls change only the label and its bounds.
     */
    public void setVideoLength(int milliseconds) {
        if (videoLength < 0) {
            videoLength = milliseconds;
        }
        // timeBounds measures this full-length label, and onDraw uses its size to place all three
        // time labels.
        timeLabel = FormatUtils.formatDuration(milliseconds, true);
        textPaint.getTextBounds(timeLabel, 0, timeLabel.length(), timeBounds);
    }

    @Override
    public final void setLeftVolume(float volume) {
        // Example: a volume of 50 sets the marker to progress 0.5.
        setProgress(volume / 100.0f);
        Logger.debug("VideoTimelinePlayView.onProgressChange: " + volume);
    }

    @Override
    public final void setRightVolume(float volume) {
        // Only logs; the value is not used.
        Logger.debug("VideoTimelinePlayView.onComplete: " + volume);
    }

    /**
     * Converts every fixed dp size to px once; onDraw and onTouchEvent read these fields, so each
     * constructor calls this before use.
     */
    private void initPaints(Context context) {
        handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        handlePaint.setColor(0xffeceff1);

        overlayPaint = new Paint();
        overlayPaint.setColor(0xa0000000);

        textPaint = new Paint();
        textPaint.setColor(0xffaaaaaa);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.LEFT);
        textPaint.setTextSize(DisplayUtils.dpToPx(context, 14));

        barTop = DisplayUtils.dpToPx(context, 18); // the top of the handles
        verticalPadding = DisplayUtils.dpToPx(context, 2);
        frameTop = DisplayUtils.dpToPx(context,20); // the top of the cover frames according to the top of the spine.
        frameBottom = DisplayUtils.dpToPx(context,76);
        viewHeight = DisplayUtils.dpToPx(context, 78); // the height of the whole control
        thumbHeight = DisplayUtils.dpToPx(context, 18); // the height of the two triangle
        thumbAreaHeight = DisplayUtils.dpToPx(context, 60); // the area to show the two triangle
        handleInset = DisplayUtils.dpToPx(context, 2);  // the width of the spine
        handleOffset = DisplayUtils.dpToPx(context, 4);
        horizontalMargin = DisplayUtils.dpToPx(context, 16);  // the space margin on left and right

        // Each handle has its own drawable because onDraw sets different bounds on each.
        thumbDrawable[0] = context.getResources().getDrawable(R.drawable.ic_thumb_grip);
        thumbDrawable[0].setColorFilter(new PorterDuffColorFilter(0x7a000000, PorterDuff.Mode.MULTIPLY));

        thumbDrawable[1] = context.getResources().getDrawable(R.drawable.ic_thumb_grip);
        thumbDrawable[1].setColorFilter(new PorterDuffColorFilter(0x7a000000, PorterDuff.Mode.MULTIPLY));
    }

    public void setMinProgressDiff(float value) {
        minProgressDiff = value;
    }

    /**
     * A selection already wider than the new maximum is narrowed from the right, e.g. left 0.2,
     * right 0.9, max 0.5 gives right 0.7; the listener is not told.
     */
    public void setMaxProgressDiff(float value) {
        maxProgressDiff = value;
        if (rightProgress - leftProgress > maxProgressDiff) {
            rightProgress = leftProgress + maxProgressDiff;
            invalidate();
        }
    }

    public void setRoundFrames(boolean value) {
        roundFrames = value;
        if (roundFrames) {
            // The clip is a 28dp square from 14dp to 42dp on both axes; turning the flag off keeps
            // any rects created earlier.
            roundFrameClip = new Rect(DisplayUtils.dpToPx(context,14), DisplayUtils.dpToPx(context,14), DisplayUtils.dpToPx(context,42), DisplayUtils.dpToPx(context,42));
            roundFrameBounds = new Rect();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent == null) {
            return false;
        }

        float x = motionEvent.getX();
        float y = motionEvent.getY();

        // total length of the thumb area for drawing, exclude the 16dp margin of left and right respectively.
        int availableWidth = getMeasuredWidth() - DisplayUtils.dpToPx(context, 32);
        // Pixel positions of the left handle, the marker and the right handle. At density 1 and
        // width 392, availableWidth is 360, and left 0.25, right 0.75, progress 0.5 give 106, 196
        // and 286.
        int thumbX = (int) (availableWidth * leftProgress) + horizontalMargin;
        int progressX = (int) (availableWidth * (leftProgress + (rightProgress - leftProgress) * progress)) + horizontalMargin;
        int thumbRightX = (int) (availableWidth * rightProgress) + horizontalMargin;

        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {

            // Called on every down before any hit test, so a parent such as a scroll container
            // cannot take over the gesture even when nothing is hit.
            getParent().requestDisallowInterceptTouchEvent(true);

            // Touches are ignored until setVideoPath has created a retriever.
            if (retriever == null) {
                return false;
            }

            // The left handle is tested first, then the right, then the marker, so the left handle
            // wins where slop zones overlap; every test accepts the full view height.
            int handleSlop = DisplayUtils.dpToPx(context, 12);
            int markerSlop = DisplayUtils.dpToPx(context, 8);

            if (thumbX - handleSlop <= x && x <= thumbX + handleSlop && y >= 0 && y <= getMeasuredHeight()) {
                // A grab is reported as onLeftTouchStart, onRightTouchStart or onMiddleTouchStart
                // (marker).
                if (listener != null) {
                    listener.onLeftTouchStart();
                }
                draggingLeft = true;
                touchOffset = (int) (x - thumbX);
                invalidate();
                return true;
            } else if (thumbRightX - handleSlop <= x && x <= thumbRightX + handleSlop && y >= 0 && y <= getMeasuredHeight()) {
                if (listener != null) {
                    listener.onRightTouchStart();
                }
                draggingRight = true;
                touchOffset = (int) (x - thumbRightX);
                invalidate();
                return true;
            } else if (progressX - markerSlop <= x && x <= progressX + markerSlop && y >= 0 && y <= getMeasuredHeight()) {
                if (listener != null) {
                    listener.onMiddleTouchStart();
                }
                draggingProgress = true;
                touchOffset = (int) (x - progressX);
                invalidate();
                return true;
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            // Only one drag flag can be set at a time. Release is reported as onLeftTouchEnd,
            // onRightTouchEnd(rightProgress) or onMiddleTouchEnd (marker).
            if (draggingLeft) {
                if (listener != null) {
                    listener.onLeftTouchEnd();
                }
                draggingLeft = false;
                return true;
            } else if (draggingRight) {
                if (listener != null) {
                    listener.onRightTouchEnd(rightProgress);
                }
                draggingRight = false;
                return true;
            } else if (draggingProgress) {
                if (listener != null) {
                    listener.onMiddleTouchEnd();
                }
                draggingProgress = false;
                return true;
            }
        } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
            if (draggingProgress) {
                // The finger becomes a fraction of the whole bar, is clamped to the selection, and
                // is then made relative to it: left 0.2, right 0.6 and bar fraction 0.5 give
                // progress 0.75, and the listener gets 0.5 back.
                progress =  ((int) (x - touchOffset) - horizontalMargin) / (float) availableWidth;
                if (progress < leftProgress) {
                    progress = leftProgress;
                } else if (progress > rightProgress) {
                    progress = rightProgress;
                }
                progress = (progress - leftProgress) / (rightProgress - leftProgress);
                if (listener != null) {
                    listener.onMiddleProgressChanged(leftProgress + (rightProgress - leftProgress) * progress);
                }
                invalidate();
                return true;
            } else if (draggingLeft) {
                int newX = (int) (x - touchOffset);
                // Keeps the left handle between the left margin and the right handle.
                if (newX < horizontalMargin) {
                    thumbX = horizontalMargin;
                } else if (newX > thumbRightX) {
                    thumbX = thumbRightX;
                } else {
                    thumbX = newX;
                }
                leftProgress = (thumbX - horizontalMargin) / (float) availableWidth;
                // Going over the maximum gap drags the right edge along; going under a non-zero
                // minimum pushes the left edge back, not below 0.
                if (rightProgress - leftProgress > maxProgressDiff) {
                    rightProgress = leftProgress + maxProgressDiff;
                } else {
                    if (minProgressDiff != 0 && rightProgress - leftProgress < minProgressDiff) {
                        leftProgress = rightProgress - minProgressDiff;
                        if (leftProgress < 0) leftProgress = 0;
                    }
                }
                if (listener != null) {
                    listener.onLeftProgressChanged(leftProgress);
                }
                invalidate();
                return true;
            } else if (draggingRight) {
                int newX = (int) (x - touchOffset);
                // Keeps the right handle between the left handle and the end of the available
                // width.
                if (newX < thumbX) {
                    thumbRightX = thumbX;
                } else if (newX > horizontalMargin + availableWidth) {
                    thumbRightX = horizontalMargin + availableWidth;
                } else {
                    thumbRightX = newX;
                }
                rightProgress = (thumbRightX - horizontalMargin) / (float) availableWidth;
                // Going over the maximum gap drags the left edge along; going under a non-zero
                // minimum pushes the right edge out, not above 1.
                if (rightProgress - leftProgress > maxProgressDiff) {
                    leftProgress = rightProgress - maxProgressDiff;
                } else if (minProgressDiff != 0 && rightProgress - leftProgress < minProgressDiff) {
                    rightProgress = leftProgress + minProgressDiff;
                    if (rightProgress > 1) {
                        rightProgress = 1;
                    }
                }
                if (listener != null) {
                    listener.onRightProgressChanged(rightProgress);
                }
                invalidate();
                return true;
            }
        }
        // A down that hits nothing returns false, so the rest of that gesture does not reach this
        // view; moves and ups with no drag are also left unconsumed.
        return false;
    }

    public void setColor(int color) {
        // handlePaint draws the handles, the selection frame and the marker's inner line; nothing
        // is invalidated, so the color shows at the next redraw.
        handlePaint.setColor(color);
    }

    /**
     * Releases the old retriever under the shared lock, recycles and clears all frames and cancels
     * any load before opening the new path; the selection is reset to the full range but progress
     * is kept.
     */
    public void setVideoPath(String path) {

        // release the data set.

        synchronized (lock) {
            try {
                if (retriever != null) {
                    retriever.release();
                    retriever = null;
                }
            } catch (Exception e) {
                Logger.error(e.toString());
            }
        }
        for (Object rawBitmap : frames) {
            Bitmap bitmap = (Bitmap) rawBitmap;
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        frames.clear();

        if (frameTask != null) {
            frameTask.cancel(true);
            frameTask = null;
        }

        retriever = new MediaMetadataRetriever();
        leftProgress = 0;
        rightProgress = 1;
        try {
            // If the path or duration cannot be read, the error is only logged; the new retriever
            // stays set, so touches are accepted, and videoLength keeps its previous value.
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            videoLength = Long.parseLong(duration);
        } catch (Exception e) {
            Logger.error("VideoTimelinePlayView.setVideoPath, exception: " + e.toString());
        }

        // With the frames empty and no task, this redraw makes onDraw start loading frames for the
        // new file.
        invalidate();
    }

    public void setDelegate(TimelineListener listener) {
        this.listener = listener;
    }

    private void loadFrames(int frameIndex) {
        if (retriever == null) {
            return;
        }
        // Only frame index 0 recomputes the strip layout. At density 1 and 360px width:
        // (360-16)/56 gives 6 frames, ceil(344/6) gives 58px slots, and the time step is length/6.
        if (frameIndex == 0) {
            frameSize = DisplayUtils.dpToPx(context, 56);
            frameCount = (getMeasuredWidth() - horizontalMargin) / frameSize;
            // A view too narrow for one frame (under 72dp at these sizes) shows none.
            if (frameCount == 0) {
                return;
            }
            frameSlotWidth = (int) Math.ceil((getMeasuredWidth() - horizontalMargin) / (float) frameCount);
            frameTimeStep = videoLength / frameCount;
        }

        // Each call replaces frameTask, which setVideoPath and onMeasure cancel; the frame index
        // is the task's first parameter.
        frameTask = new ThumbnailLoadTask(this);
        frameTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{frameIndex, null, null});
    }

    public void setProgress(float v) {
        // The value is not range-checked; like the field, it is relative to the selection.
        progress = v;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Height is always 78dp whatever the spec allows, and width is the spec size.
        int specHeight = DisplayUtils.dpToPx(context, 78);
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        // A width change recycles and drops the frames and cancels the load task, so the next
        // onDraw lays out and loads the strip again.
        if (lastWidth != specWidth) {
            for (Object rawBitmap : frames) {
                Bitmap bitmap = (Bitmap) rawBitmap;
                if (bitmap != null) {
                    bitmap.recycle();
                }
            }
            frames.clear();
            if (frameTask != null) {
                frameTask.cancel(true);
                frameTask = null;
            }
            invalidate();
            lastWidth = specWidth;
        }
        setMeasuredDimension(specWidth, specHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // total length of the thumb area for drawing.
        int availableWidth = getMeasuredWidth() - DisplayUtils.dpToPx(context, 36);
        int thumbX = (int) (availableWidth * leftProgress) + horizontalMargin;  // left start of the progress bar
        int thumbRightX = (int) (availableWidth * rightProgress) + horizontalMargin; // right end of the progress bar
        canvas.save();

        int clipLeft = horizontalMargin;
        // The clip runs from the left margin to 20dp past availableWidth: at density 1 and width
        // 392 that is 16 to 376.
        int clipRight = availableWidth + DisplayUtils.dpToPx(context, 20);
        int clipBottom = viewHeight + verticalPadding * 2;

        canvas.clipRect(clipLeft, 0, clipRight, clipBottom); // exclude the extra spaces outside the left and the right

        // draw time and seeking time
        int videoPlayingLength = (int) (videoLength * rightProgress);
        int x = canvas.getClipBounds().right - timeBounds.width() - handleInset;
        canvas.drawText(FormatUtils.formatDuration(videoPlayingLength, true), x, timeBounds.height(), textPaint);
        int videoLeftLength = (int) (videoLength * leftProgress);
        x = canvas.getClipBounds().left;
        canvas.drawText(FormatUtils.formatDuration(videoLeftLength, true), x, timeBounds.height(), textPaint);
        videoLeftLength += (int) ((videoPlayingLength - videoLeftLength) * progress);
        x = canvas.getClipBounds().centerX() - timeBounds.width() / 2;
        canvas.drawText(FormatUtils.formatDuration(videoLeftLength, true), x, timeBounds.height(), textPaint);

        // draw the cover frames

        if (frames.isEmpty() && frameTask == null) {
            loadFrames(0);
        } else {
            int count = 0;
            for (Object rawBitmap : frames) {
                Bitmap bitmap = (Bitmap) rawBitmap;
                if (bitmap != null) {
                    // Round frames use half a slot: with 58 px slots the third frame, count 2, is
                    // at 16+58 = 74 px instead of 16+116 = 132 px.
                    int paddingLeft = horizontalMargin + (roundFrames ? (frameSlotWidth / 2 * count) : (frameSlotWidth * count) );
                    canvas.drawBitmap(bitmap, paddingLeft, frameTop, null);
                }
                count++;
            }
        }

        // draw the dimmed areas outside the selection and the selection frame
        canvas.drawRect(horizontalMargin, frameTop, thumbX, frameBottom, overlayPaint); // from the left start to the starting point (left)
        canvas.drawRect(handleOffset + thumbRightX, frameTop, horizontalMargin + availableWidth + handleOffset, frameBottom, overlayPaint); // from the ending point (right) to the right end

        canvas.drawRect(thumbX, barTop, handleInset + thumbX, frameBottom, handlePaint); // line on the left of the starting position
        canvas.drawRect(handleInset + thumbRightX, barTop, handleOffset + thumbRightX, frameBottom, handlePaint); // line on the left of the ending position
        canvas.drawRect(handleInset + thumbX, barTop, handleOffset + thumbRightX, frameTop, handlePaint); // top line
        canvas.drawRect(thumbX, frameBottom, handleOffset + thumbRightX, viewHeight, handlePaint); // bottom line
        // Restoring removes the clip, so the handles and marker drawn next can extend past the
        // margins.
        canvas.restore();

        // draw the long rectangle.

        rectBuffer.set(thumbX - DisplayUtils.dpToPx(context, 10), barTop, handleInset + thumbX, viewHeight); // left handle
        canvas.drawRoundRect(rectBuffer, handleInset, handleInset, handlePaint);
        // draw the left grip.

        Drawable drawable = thumbDrawable[0];
        // The grip starts (thumbAreaHeight - thumbHeight)/2 below barTop, 21 px at density 1
        // giving a top of 39, and is 20dp tall.
        drawable.setBounds(
                thumbX - DisplayUtils.dpToPx(context, 10),
                barTop + (thumbAreaHeight - thumbHeight) / 2,
                thumbX + handleInset,
                barTop + (thumbAreaHeight - thumbHeight) / 2 + DisplayUtils.dpToPx(context, 20));
        drawable.draw(canvas);

        rectBuffer.set(handleInset + thumbRightX, barTop, DisplayUtils.dpToPx(context, 14) + thumbRightX, viewHeight); // right handle
        canvas.drawRoundRect(rectBuffer, handleInset, handleInset, handlePaint);

        drawable = thumbDrawable[1];
        drawable.setBounds(
                handleInset + thumbRightX,
                barTop + (thumbAreaHeight - thumbHeight) / 2,
                thumbRightX + DisplayUtils.dpToPx(context, 14),
                barTop + (thumbAreaHeight - thumbHeight) / 2 + DisplayUtils.dpToPx(context, 20));

        drawable.draw(canvas);

        // draw the progress marker
        float markerX = DisplayUtils.dpToPx(context, 18) + availableWidth * (leftProgress + (rightProgress - leftProgress) * progress);
        // The marker is drawn twice: a 3dp-wide bar in the overlay color, then a 2dp-wide bar in
        // the handle color on top.
        rectBuffer.set(
                markerX  - DisplayUtils.dpToPx(context, 1.5f),
                barTop,
                markerX + DisplayUtils.dpToPx(context, 1.5f),
                viewHeight);

        canvas.drawRoundRect(rectBuffer, DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 1), overlayPaint); // the dark outline
        rectBuffer.set(
                markerX - DisplayUtils.dpToPx(context, 1.0f),
                barTop,
                markerX + DisplayUtils.dpToPx(context, 1.0f),
                viewHeight);

        canvas.drawRoundRect(rectBuffer, DisplayUtils.dpToPx(context, 1), DisplayUtils.dpToPx(context, 1), handlePaint); // the inner line

    }
}
