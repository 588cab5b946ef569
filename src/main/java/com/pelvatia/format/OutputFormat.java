/*
 * Supplies the MediaFormat the encoders are configured with, taking size and sample rate from the
 * input track's format and every other setting from constants. getVideoFormat always returns a
 * format, while getAudioFormat can return null, which callers must handle.
 */
package com.pelvatia.format;

import android.media.MediaCodecInfo;
import android.media.MediaFormat;

/**
 * Fixed encoder settings: H.264 video at the input's size with constant parameters, and AAC audio
 * only when both audio settings are set.
 */
public final class OutputFormat
		implements
			FormatStrategy
{
	/**
	 * Not read from the input: every output format declares this rate, whatever the source frame
	 * rate is.
	 */
	private static final int ASSUMED_FRAME_RATE			= 30;
	/**
	 * With 30 fps assumed, a 3-second key-frame interval gives one key frame every 90 frames.
	 */
	private static final int I_FRAME_INTERVAL_SECONDS	= 3;
	//
	private final int videoBitrate		= 8000000;	// 8mbps
	//
	private final int audioChannelCount	= -1;
	/**
	 * -1 marks an unset audio setting.
	 */
	private final int audioBitrate		= -1;
	
	@Override
	public final MediaFormat getVideoFormat(MediaFormat inputFormat) {
		// Both keys must be present in the input format, since getInteger is called without a
		// default.
		int width = inputFormat.getInteger(MediaFormat.KEY_WIDTH);
		int height = inputFormat.getInteger(MediaFormat.KEY_HEIGHT);
		// The output keeps the input's width and height.
		MediaFormat outputFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
		// 8,000,000 bits per second is about 1 MB of video per second of output.
		outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, videoBitrate);
		outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, ASSUMED_FRAME_RATE);
		outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, I_FRAME_INTERVAL_SECONDS);
		// The encoder takes its frames from a Surface rather than from byte buffers.
		outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
		return outputFormat;
	}

	@Override
	public final MediaFormat getAudioFormat(MediaFormat inputFormat) {
		// If either audio setting is unset, no audio format is produced and callers get null.
		if( this.audioBitrate == -1 || this.audioChannelCount == -1) {
			return null;
		}
		// The input sample rate is kept as it is; only the channel count and bitrate come from
		// this class.
		MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, 
				inputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE), 
				audioChannelCount);
		// The output asks for the AAC-LC profile; the bitrate below is the only other audio
		// setting applied.
		format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
		format.setInteger(MediaFormat.KEY_BIT_RATE, this.audioBitrate);
		return format;
	}
}
