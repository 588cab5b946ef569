/*
 * Chooses waveform step settings from an audio length, builds a cache path for a media item's PNG
 * thumbnail, and reads a picture file's dimensions without decoding its pixels. The three static
 * methods do not call one another. getWaveformSettings maps the length onto fixed bands and keeps
 * no state. getThumbnailPath reuses one shared builder, which is why it holds the class lock.
 * checkBitmapSize only asks the platform decoder for bounds.
 */
package com.taldanor.ui;

import android.graphics.BitmapFactory;

import com.media.audio.info.MediaInfo;
import com.media.common.storage.AppDirectories;
import com.media.common.hash.FileUtils;
import com.media.common.util.Logger;
import com.media.geometry.Point2;

import java.io.File;

public final class AudioWaveformUtil 
{    
    /**
     * Created on the first getThumbnailPath call and reused after that. It is touched only inside
     * that synchronized method, so two callers never interleave their appends.
     */
    private static StringBuilder pathBuilder;
    
    /**
     * Prepare cascade settings for the waveform-bitmap-image.
     * @param lengthInMillis : Audio length in milliseconds.
     * @return Cascade settings for the waveform.
     */
    public static SeekStep getWaveformSettings(int lengthInMillis) 
    {
        /* Intializes the waveform-settings. */
        SeekStep seekStep = new SeekStep();
        // Integer division truncates, so 9999 ms becomes 9 s and falls in the first band. A
        // negative length gives negative seconds, which also meets the first test (< 10) and gets
        // a 1-second step.
        int lengthInSeconds = lengthInMillis / 1000;
        // The bands are tested in ascending order, so each test needs only an upper bound; every
        // lower value was already caught by an earlier branch. Lengths of 10–19 s and 20–29 s both
        // get a 2-second step.
        if (lengthInSeconds < 10) 
        {
            seekStep.stepSeconds = 1;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 20) 
        {
            seekStep.stepSeconds = 2;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 30) 
        {
            seekStep.stepSeconds = 2;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 40) 
        {
            seekStep.stepSeconds = 3;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 50) 
        {
            seekStep.stepSeconds = 4;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 60) 
        {
            seekStep.stepSeconds = 5;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 120) 
        {
            seekStep.stepSeconds = 8;
            // This is the only band with a step width of 50 instead of 60.
            seekStep.stepWidth = 50;
        } else if (lengthInSeconds < 3 * 60) 
        {
            // From here on each band covers one minute, and the step grows with the band.
            seekStep.stepSeconds = 12;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 4 * 60) 
        {
            seekStep.stepSeconds = 15;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 5 * 60) 
        {
            // From this band up to one hour, the step is four times the band's upper bound in
            // minutes. For example, 330 s (5 min 30 s) fails the < 5*60 test, passes < 6*60, and
            // gets 4 × 6 = 24.
            seekStep.stepSeconds = 20;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 6 * 60) 
        {
            seekStep.stepSeconds = 24;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 7 * 60) 
        {
            seekStep.stepSeconds = 28;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 8 * 60) 
        {
            seekStep.stepSeconds = 32;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 9 * 60) 
        {
            seekStep.stepSeconds = 36;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 10 * 60) 
        {
            seekStep.stepSeconds = 40;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 11 * 60) 
        {
            seekStep.stepSeconds = 44;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 12 * 60) 
        {
            seekStep.stepSeconds = 48;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 13 * 60) 
        {
            seekStep.stepSeconds = 52;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 14 * 60) 
        {
            seekStep.stepSeconds = 56;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 15 * 60) 
        {
            // In this band the step equals 60 seconds, the same number as the width.
            seekStep.stepSeconds = 60;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 16 * 60) 
        {
            seekStep.stepSeconds = 64;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 17 * 60) 
        {
            seekStep.stepSeconds = 68;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 18 * 60) 
        {
            seekStep.stepSeconds = 72;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 19 * 60) 
        {
            seekStep.stepSeconds = 76;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 20 * 60) 
        {
            seekStep.stepSeconds = 80;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 21 * 60) 
        {
            seekStep.stepSeconds = 84;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 22 * 60) 
        {
            seekStep.stepSeconds = 88;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 23 * 60) 
        {
            seekStep.stepSeconds = 92;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 24 * 60) 
        {
            seekStep.stepSeconds = 96;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 25 * 60) 
        {
            seekStep.stepSeconds = 100;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 26 * 60) 
        {
            seekStep.stepSeconds = 104;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 27 * 60) 
        {
            seekStep.stepSeconds = 108;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 28 * 60) 
        {
            seekStep.stepSeconds = 112;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 29 * 60) 
        {
            seekStep.stepSeconds = 116;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 30 * 60) 
        {
            seekStep.stepSeconds = 120;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 31 * 60) 
        {
            seekStep.stepSeconds = 124;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 32 * 60) 
        {
            seekStep.stepSeconds = 128;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 33 * 60) 
        {
            seekStep.stepSeconds = 132;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 34 * 60) 
        {
            seekStep.stepSeconds = 136;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 35 * 60) 
        {
            seekStep.stepSeconds = 140;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 36 * 60) 
        {
            seekStep.stepSeconds = 144;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 37 * 60) 
        {
            seekStep.stepSeconds = 148;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 38 * 60) 
        {
            seekStep.stepSeconds = 152;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 39 * 60) 
        {
            seekStep.stepSeconds = 156;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 40 * 60) 
        {
            seekStep.stepSeconds = 160;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 41 * 60) 
        {
            seekStep.stepSeconds = 164;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 42 * 60) 
        {
            seekStep.stepSeconds = 168;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 43 * 60) 
        {
            seekStep.stepSeconds = 172;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 44 * 60) 
        {
            seekStep.stepSeconds = 176;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 45 * 60) 
        {
            seekStep.stepSeconds = 180;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 46 * 60) 
        {
            seekStep.stepSeconds = 184;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 47 * 60) 
        {
            seekStep.stepSeconds = 188;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 48 * 60) 
        {
            seekStep.stepSeconds = 192;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 49 * 60) 
        {
            seekStep.stepSeconds = 196;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 50 * 60) 
        {
            seekStep.stepSeconds = 200;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 51 * 60) 
        {
            seekStep.stepSeconds = 204;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 52 * 60) 
        {
            seekStep.stepSeconds = 208;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 53 * 60) 
        {
            seekStep.stepSeconds = 212;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 54 * 60) 
        {
            seekStep.stepSeconds = 216;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 55 * 60) 
        {
            seekStep.stepSeconds = 220;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 56 * 60) 
        {
            seekStep.stepSeconds = 224;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 57 * 60) 
        {
            seekStep.stepSeconds = 228;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 58 * 60) 
        {
            seekStep.stepSeconds = 232;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 59 * 60) 
        {
            seekStep.stepSeconds = 236;
            seekStep.stepWidth = 60;
        } else if (lengthInSeconds < 60 * 60) 
        {
            // The last bounded band, up to one hour, gives 4 × 60 = 240.
            seekStep.stepSeconds = 240;
            seekStep.stepWidth = 60;
        } else 
        {
            // Any length of one hour or more gets the same 360-second step, however long the audio
            // is.
            seekStep.stepSeconds = 360;
            seekStep.stepWidth = 60;
        }
        // Logs the truncated seconds with both chosen values, which lets you check which band a
        // length landed in.
        Logger.debug("AudioWaveformUtil.getSettingsForAudioLength, AudioLen(s): " 
                + lengthInSeconds + " aws.dt: " + seekStep.stepSeconds + " aws.dw: " + seekStep.stepWidth);
        /* Returns the waveform-settings. */
        return seekStep;
    }
    
    /**
     * Builds the cached thumbnail path from these parts in order: the cache directory, "/", the
     * media id when positive or else the file name without extension, the digit 1, the source
     * extension, then ".png". For id 42 the path starts "<cache>/421". mediaInfo must be non-null.
     * Synchronized, as every call shares the one builder.
     */
    public static synchronized String getThumbnailPath(MediaInfo mediaInfo)
    {
        // The lazy creation happens under the class lock, so only one builder is ever made.
        if (pathBuilder == null)
        {
            pathBuilder = new StringBuilder(256);
        }
        // Clears the previous call's path before building a new one in the same buffer.
        pathBuilder.setLength(0);
        AppDirectories.getInstance();
        pathBuilder.append(AppDirectories.getCacheDirectory());
        pathBuilder.append("/");
        // A media id of zero or below falls back to the file's base name taken from fullPath.
        if (mediaInfo.mediaId > 0)
            pathBuilder.append(mediaInfo.mediaId);
        else
            pathBuilder.append(FileUtils.getFileNameWithoutExtension(mediaInfo.fullPath));
        pathBuilder.append(1);
        // The extension is appended exactly as FileUtils returns it, directly after the digit 1.
        String ext = FileUtils.getExtension(mediaInfo.fullPath);
        pathBuilder.append(ext);
        pathBuilder.append(".png");
        // toString copies the characters into a new String, so reusing the builder on the next
        // call does not change paths already returned.
        return pathBuilder.toString();
    }

    /**
     * Width and height of a picture file, read without decoding its pixels; null when the file
     * cannot be read as a picture.
     */
    public static Point2 checkBitmapSize(File file)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // In bounds-only mode the decoder allocates no pixel memory and only fills outWidth and
        // outHeight.
        options.inJustDecodeBounds = true;
        // The returned bitmap is ignored because bounds-only decoding yields no bitmap; the
        // results arrive in options.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        // The decoder reports a file it cannot read as a picture with negative dimensions, so
        // either negative value means failure.
        if (options.outWidth < 0 || options.outHeight < 0)
            return null;
        return new Point2(options.outWidth, options.outHeight);
    }
}
