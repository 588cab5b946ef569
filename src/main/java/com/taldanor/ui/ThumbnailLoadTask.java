/*
 * Loads one timeline thumbnail per task and chains to the next. The background step takes the
 * frame index from params[0] and grabs the nearest sync frame at that index's time from the
 * timeline's retriever. It then scales the frame to cover a slot of frameSlotWidth by frameSize,
 * centred and cropped. Back on the UI thread, onPostExecute appends the result to the timeline's
 * frames list, requests a redraw and asks the timeline to load the next index. Because each task
 * starts the following one, frames are added in index order.
 */
package com.taldanor.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.media.common.util.Logger;

final class ThumbnailLoadTask extends AsyncTask 
{
    
    final VideoTimelinePlayView timeline;
    /**
     * Written by extractFrame on the background thread and read in onPostExecute to pick the next
     * index to request.
     */
    private int frameIndex = 0;
    
    ThumbnailLoadTask(VideoTimelinePlayView timeline) 
    {
        this.timeline = timeline;
    }
    
    @Override
    protected final Object doInBackground(Object[] params) 
    {
        return extractFrame((Integer[])params);
    }
    
    @Override
    protected final void onPostExecute(Object bmp) 
    {
        // A null result, meaning no frame or an error, is still added to the list, which keeps the
        // chain going.
        if (!this.isCancelled()) 
        {
            this.timeline.frames.add((Bitmap)bmp);
            this.timeline.invalidate();
            // Loading continues while frameIndex < frameCount, so the last index requested is
            // frameCount itself.
            if (this.frameIndex < this.timeline.frameCount)
            {
                VideoTimelinePlayView.loadFramesFor(this.timeline, this.frameIndex + 1);
            }
        }
    }
    
    /**
     * Extract a frame from the source video.
     * @param params the index of the frame to extract
     * @return the scaled frame, or null if cancelled or no frame was found
     */
    private Bitmap extractFrame(Integer... params) 
    {
        this.frameIndex = params[0];
        if (this.isCancelled()) 
        {
            return null;
        }
        Bitmap frame = null;
        try  
        {
            // The index times the timeline's step is multiplied by 1000 to give the microsecond
            // time that getFrameAtTime expects. OPTION_CLOSEST_SYNC returns the nearest sync
            // frame, which can differ from the exact time.
            frame = this.timeline.retriever.getFrameAtTime(
                    this.timeline.frameTimeStep * this.frameIndex * 1000L, 
                    MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            // Checks for cancellation again, because frame retrieval can be slow and the task may
            // have been cancelled meanwhile.
            if (this.isCancelled()) 
            {
                return null;
            }
            if (frame != null) 
            {
                Bitmap bm = Bitmap.createBitmap(
                        this.timeline.frameSlotWidth,
                        this.timeline.frameSize, 
                        frame.getConfig());
                Canvas canvas = new Canvas(bm);

                // Zoom the bitmap-frame to fill the canvas.
                float scaleX = (float)this.timeline.frameSlotWidth / frame.getWidth();
                float scaleY = (float)this.timeline.frameSize / frame.getHeight();
                // Taking the larger scale makes the frame cover the whole slot, and the canvas
                // clips the overflow. For example, a 1280×720 frame in a 100×80 slot gives scale
                // 80/720 ≈ 0.111, width 142, height 80 and offsetX (100 − 142) / 2 = −21, so about
                // 21 px is cut from each side.
                float scale = (scaleX > scaleY) ? scaleX: scaleY;
                int width = (int)(frame.getWidth() * scale);
                int height = (int)(frame.getHeight() * scale);
                int offsetX = (this.timeline.frameSlotWidth - width) / 2;
                int offsetY = (this.timeline.frameSize - height) / 2;
                canvas.drawBitmap(frame, 
                        // Src-Rect ( i.e. the whole frame. )
                        new Rect(0, 0, frame.getWidth(), frame.getHeight()), 
                        // Dest-Rect ( i.e. Canvas-Rect, where the frame is drawn centered. )
                        new Rect(offsetX, offsetY, offsetX + width, offsetY + height), 
                        null);
                
                // Only the scaled copy is returned, so the source frame's pixels are released
                // here.
                frame.recycle();
                frame = bm;
            }
        } catch (Exception e) 
        {
            // If the exception comes after retrieval but before frame is replaced by the scaled
            // copy, the unscaled source frame is returned instead.
            Logger.error(e.toString());
        }
        return frame;
    }
}
