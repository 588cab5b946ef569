/*
 * Works out how wide a waveform image should be for a clip. Width grows with duration: the pixel
 * width of one seek step, divided by that step's length in milliseconds, times the input duration.
 */
package com.taldanor.wave;

import android.content.Context;

import com.media.common.util.CrashReporter;
import com.media.common.util.DisplayUtils;
import com.media.common.util.Logger;
import com.taldanor.ui.SeekStep;

public final class WavePicCommandGenerator {

    public String outputPath = null;

    public static int calculateWidth(Context context, long inputDuration, SeekStep seekStep) {

        int imageWidth = 0;
        try {
            // A step of 100 px covering 2 seconds and an input of 10000 ms give 100 / 2000 * 10000
            // = 500 px.
            imageWidth = (int) (DisplayUtils.dpToPx(context, seekStep.stepWidth) / (seekStep.stepSeconds * 1000.0F) * inputDuration);
        } catch (Throwable throwable) {
            Logger.error("FFMPEGWavePicCommandGenerator.calculateImageWidth, exception: " + throwable.toString());
            CrashReporter.logException(throwable);
            imageWidth = 0;
        }
        // A thrown error or a non-positive result falls back to the screen width.
        if (imageWidth <= 0)
            imageWidth = DisplayUtils.getScreenWidth();

        Logger.debug("FFMPEGWavePicCommandGenerator.calculateImageWidth, width: " + imageWidth + " screen: " + DisplayUtils.getScreenWidth());
        return imageWidth;
    }
}
