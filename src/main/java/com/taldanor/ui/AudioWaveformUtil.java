package com.taldanor.ui;

import android.graphics.BitmapFactory;

import com.media.audio.info.MediaInfo;
import com.media.common.storage.AppDirectories;
import com.media.common.hash.FileUtils;
import com.media.common.util.Logger;
import com.media.geometry.Point2;

import java.io.File;

/**
 * Helpers for waveform step settings and cached thumbnail paths. One static path builder is shared
 * by every getThumbnailPath call.
 */
public final class AudioWaveformUtil 
{    
    /**
     * Created on first use and then reused. Each call clears it before building.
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
        // Whole seconds, truncated: 9999 ms gives 9 and still takes the first band. Zero or
        // negative lengths also land in the first band.
        int temp = lengthInMillis / 1000;
        // Bands are tested in ascending order, so each branch covers [previous bound, this bound).
        // Under a minute the step grows about 1 s per 10 s, and 10–29 s share a step of 2.
        if (temp < 10) 
        {
            seekStep.stepSeconds = 1;
            seekStep.position = 60;
        } else if (temp < 20) 
        {
            seekStep.stepSeconds = 2;
            seekStep.position = 60;
        } else if (temp < 30) 
        {
            seekStep.stepSeconds = 2;
            seekStep.position = 60;
        } else if (temp < 40) 
        {
            seekStep.stepSeconds = 3;
            seekStep.position = 60;
        } else if (temp < 50) 
        {
            seekStep.stepSeconds = 4;
            seekStep.position = 60;
        } else if (temp < 60) 
        {
            seekStep.stepSeconds = 5;
            seekStep.position = 60;
        } else if (temp < 120) 
        {
            seekStep.stepSeconds = 8;
            // This is the only band with position 50 instead of 60.
            seekStep.position = 50;
        } else if (temp < 3 * 60) 
        {
            // From here the step is 4 × the band's upper bound in minutes. The 3–4 minute band is
            // the exception, using 15 instead of 16. This keeps roughly 15 steps per length: 450 s
            // falls under 8 minutes, so the step is 32 and 450 / 32 ≈ 14.
            seekStep.stepSeconds = 12;
            seekStep.position = 60;
        } else if (temp < 4 * 60) 
        {
            seekStep.stepSeconds = 15;
            seekStep.position = 60;
        } else if (temp < 5 * 60) 
        {
            seekStep.stepSeconds = 20;
            seekStep.position = 60;
        } else if (temp < 6 * 60) 
        {
            seekStep.stepSeconds = 24;
            seekStep.position = 60;
        } else if (temp < 7 * 60) 
        {
            seekStep.stepSeconds = 28;
            seekStep.position = 60;
        } else if (temp < 8 * 60) 
        {
            seekStep.stepSeconds = 32;
            seekStep.position = 60;
        } else if (temp < 9 * 60) 
        {
            seekStep.stepSeconds = 36;
            seekStep.position = 60;
        } else if (temp < 10 * 60) 
        {
            seekStep.stepSeconds = 40;
            seekStep.position = 60;
        } else if (temp < 11 * 60) 
        {
            seekStep.stepSeconds = 44;
            seekStep.position = 60;
        } else if (temp < 12 * 60) 
        {
            seekStep.stepSeconds = 48;
            seekStep.position = 60;
        } else if (temp < 13 * 60) 
        {
            seekStep.stepSeconds = 52;
            seekStep.position = 60;
        } else if (temp < 14 * 60) 
        {
            seekStep.stepSeconds = 56;
            seekStep.position = 60;
        } else if (temp < 15 * 60) 
        {
            seekStep.stepSeconds = 60;
            seekStep.position = 60;
        } else if (temp < 16 * 60) 
        {
            seekStep.stepSeconds = 64;
            seekStep.position = 60;
        } else if (temp < 17 * 60) 
        {
            seekStep.stepSeconds = 68;
            seekStep.position = 60;
        } else if (temp < 18 * 60) 
        {
            seekStep.stepSeconds = 72;
            seekStep.position = 60;
        } else if (temp < 19 * 60) 
        {
            seekStep.stepSeconds = 76;
            seekStep.position = 60;
        } else if (temp < 20 * 60) 
        {
            seekStep.stepSeconds = 80;
            seekStep.position = 60;
        } else if (temp < 21 * 60) 
        {
            seekStep.stepSeconds = 84;
            seekStep.position = 60;
        } else if (temp < 22 * 60) 
        {
            seekStep.stepSeconds = 88;
            seekStep.position = 60;
        } else if (temp < 23 * 60) 
        {
            seekStep.stepSeconds = 92;
            seekStep.position = 60;
        } else if (temp < 24 * 60) 
        {
            seekStep.stepSeconds = 96;
            seekStep.position = 60;
        } else if (temp < 25 * 60) 
        {
            seekStep.stepSeconds = 100;
            seekStep.position = 60;
        } else if (temp < 26 * 60) 
        {
            seekStep.stepSeconds = 104;
            seekStep.position = 60;
        } else if (temp < 27 * 60) 
        {
            seekStep.stepSeconds = 108;
            seekStep.position = 60;
        } else if (temp < 28 * 60) 
        {
            seekStep.stepSeconds = 112;
            seekStep.position = 60;
        } else if (temp < 29 * 60) 
        {
            seekStep.stepSeconds = 116;
            seekStep.position = 60;
        } else if (temp < 30 * 60) 
        {
            seekStep.stepSeconds = 120;
            seekStep.position = 60;
        } else if (temp < 31 * 60) 
        {
            seekStep.stepSeconds = 124;
            seekStep.position = 60;
        } else if (temp < 32 * 60) 
        {
            seekStep.stepSeconds = 128;
            seekStep.position = 60;
        } else if (temp < 33 * 60) 
        {
            seekStep.stepSeconds = 132;
            seekStep.position = 60;
        } else if (temp < 34 * 60) 
        {
            seekStep.stepSeconds = 136;
            seekStep.position = 60;
        } else if (temp < 35 * 60) 
        {
            seekStep.stepSeconds = 140;
            seekStep.position = 60;
        } else if (temp < 36 * 60) 
        {
            seekStep.stepSeconds = 144;
            seekStep.position = 60;
        } else if (temp < 37 * 60) 
        {
            seekStep.stepSeconds = 148;
            seekStep.position = 60;
        } else if (temp < 38 * 60) 
        {
            seekStep.stepSeconds = 152;
            seekStep.position = 60;
        } else if (temp < 39 * 60) 
        {
            seekStep.stepSeconds = 156;
            seekStep.position = 60;
        } else if (temp < 40 * 60) 
        {
            seekStep.stepSeconds = 160;
            seekStep.position = 60;
        } else if (temp < 41 * 60) 
        {
            seekStep.stepSeconds = 164;
            seekStep.position = 60;
        } else if (temp < 42 * 60) 
        {
            seekStep.stepSeconds = 168;
            seekStep.position = 60;
        } else if (temp < 43 * 60) 
        {
            seekStep.stepSeconds = 172;
            seekStep.position = 60;
        } else if (temp < 44 * 60) 
        {
            seekStep.stepSeconds = 176;
            seekStep.position = 60;
        } else if (temp < 45 * 60) 
        {
            seekStep.stepSeconds = 180;
            seekStep.position = 60;
        } else if (temp < 46 * 60) 
        {
            seekStep.stepSeconds = 184;
            seekStep.position = 60;
        } else if (temp < 47 * 60) 
        {
            seekStep.stepSeconds = 188;
            seekStep.position = 60;
        } else if (temp < 48 * 60) 
        {
            seekStep.stepSeconds = 192;
            seekStep.position = 60;
        } else if (temp < 49 * 60) 
        {
            seekStep.stepSeconds = 196;
            seekStep.position = 60;
        } else if (temp < 50 * 60) 
        {
            seekStep.stepSeconds = 200;
            seekStep.position = 60;
        } else if (temp < 51 * 60) 
        {
            seekStep.stepSeconds = 204;
            seekStep.position = 60;
        } else if (temp < 52 * 60) 
        {
            seekStep.stepSeconds = 208;
            seekStep.position = 60;
        } else if (temp < 53 * 60) 
        {
            seekStep.stepSeconds = 212;
            seekStep.position = 60;
        } else if (temp < 54 * 60) 
        {
            seekStep.stepSeconds = 216;
            seekStep.position = 60;
        } else if (temp < 55 * 60) 
        {
            seekStep.stepSeconds = 220;
            seekStep.position = 60;
        } else if (temp < 56 * 60) 
        {
            seekStep.stepSeconds = 224;
            seekStep.position = 60;
        } else if (temp < 57 * 60) 
        {
            seekStep.stepSeconds = 228;
            seekStep.position = 60;
        } else if (temp < 58 * 60) 
        {
            seekStep.stepSeconds = 232;
            seekStep.position = 60;
        } else if (temp < 59 * 60) 
        {
            seekStep.stepSeconds = 236;
            seekStep.position = 60;
        } else if (temp < 60 * 60) 
        {
            seekStep.stepSeconds = 240;
            seekStep.position = 60;
        } else 
        {
            // Every length of an hour or more gets 360, so the step count then grows with length:
            // 7200 s / 360 = 20.
            seekStep.stepSeconds = 360;
            seekStep.position = 60;
        }
        Logger.debug("AudioWaveformUtil.getSettingsForAudioLength, AudioLen(s): " 
                + temp + " aws.dt: " + seekStep.stepSeconds + " aws.dw: " + seekStep.position);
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
        if (pathBuilder == null)
        {
            pathBuilder = new StringBuilder(256);
        }
        // Drops the previous call's path. Without this, each result would contain all earlier
        // ones.
        pathBuilder.setLength(0);
        AppDirectories.getInstance();
        pathBuilder.append(AppDirectories.getCacheDirectory());
        pathBuilder.append("/");
        // Ids of zero or below fall back to the file name.
        if (mediaInfo.mediaId > 0)
            pathBuilder.append(mediaInfo.mediaId);
        else
            pathBuilder.append(FileUtils.getFileNameWithoutExtension(mediaInfo.fullPath));
        pathBuilder.append(1);
        String ext = FileUtils.getExtension(mediaInfo.fullPath);
        pathBuilder.append(ext);
        pathBuilder.append(".png");
        // toString returns a new String, so later calls that reuse the builder do not change it.
        return pathBuilder.toString();
    }

    /**
     * Width and height of a picture file, read without decoding its pixels; null when the file
     * cannot be read as a picture.
     */
    public static Point2 checkBitmapSize(File file)
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth < 0 || options.outHeight < 0)
            return null;
        return new Point2(options.outWidth, options.outHeight);
    }
}
