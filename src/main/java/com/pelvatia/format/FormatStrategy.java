/*
 * Maps an input MediaFormat to the matching video or audio output format.
 */
package com.pelvatia.format;

import android.media.MediaFormat;

public interface FormatStrategy {
	MediaFormat getVideoFormat(MediaFormat inputFormat);
	MediaFormat getAudioFormat(MediaFormat inputFormat);
}
