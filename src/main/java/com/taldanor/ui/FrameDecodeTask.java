/*
 * Decodes an image file on a background thread and then, on the UI thread, gives the bitmap and
 * its size to the timeline view as its waveform and redraws the view. Only the first path passed
 * to execute is decoded; the raw AsyncTask type is why both callbacks cast.
 */
package com.taldanor.ui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.media.common.util.Logger;
import com.media.geometry.Point2;

final class FrameDecodeTask extends AsyncTask {
    final AudioTimelinePlayView timeline;

    FrameDecodeTask(AudioTimelinePlayView timeline) {
        this.timeline = timeline;
    }

    @Override
    protected final Object doInBackground(Object[] files) {
        return decodeFrame((String[]) files);
    }

    @Override
    protected final void onPostExecute(Object o) {
        Bitmap result = (Bitmap) o;

        // A cancelled task or a null decode result leaves the view's current waveform in place.
        if (!isCancelled() && result != null) {
            timeline.waveform = result;
            timeline.waveformSize = new Point2(result.getWidth(), result.getHeight());
            timeline.invalidate();
        }
    }

    private Bitmap decodeFrame(String... filesToProcess) {
        String filename = filesToProcess[0];
        Bitmap bitmap = null;

        if (isCancelled()) {
            return null;
        }

        // Decoding errors are logged and give null, which onPostExecute then ignores.
        try {
            bitmap = BitmapFactory.decodeFile(filename);
        } catch (Exception e) {
            Logger.error(e.toString());
        }

        return bitmap;
    }
}
