/*
 * Maps a codec name to a new codec object by exact, case-sensitive comparison, and returns a fresh
 * instance on every call.
 */
package com.media.common.codec;

import com.media.common.util.Logger;

/**
 * Builds video codecs by this package's names (CodecNameMapper.fromFfmpegName gives them).
 */
public final class VideoCodecFactory {

	/**
	 * A null or unknown name, including one in different letter case, falls through to a logged
	 * NullVideoCodec, so callers never receive null. Supporting a new codec means adding a branch
	 * here before the fallback.
	 */
	public static VideoCodec create(String codecName) {
		if ("h264".equals(codecName)) {
			return new H264VideoCodec();
		} else if ("hevc".equals(codecName)) {
			return new HevcVideoCodec();
		} else if ("mjpeg".equals(codecName)) {
			return new MjpegVideoCodec();
		} else if ("mpeg1video".equals(codecName)) {
			return new Mpeg1VideoCodec();
		} else if ("mpeg2video".equals(codecName)) {
			return new Mpeg2VideoCodec();
		} else if ("mpeg4".equals(codecName)) {
			return new Mpeg4VideoCodec();
		} else if ("png".equals(codecName)) {
			return new PngVideoCodec();
		} else if ("rawvideo".equals(codecName)) {
			return new RawVideoCodec();
		} else if ("theora".equals(codecName)) {
			return new TheoraVideoCodec();
		} else if ("vp8".equals(codecName)) {
			return new Vp8VideoCodec();
		} else if ("vp9".equals(codecName)) {
			return new Vp9VideoCodec();
		} else if ("wmv".equals(codecName)) {
			return new WmvVideoCodec();
		}
		Logger.error("VideoCodecFactory.create - Codec not FOUND : " + codecName + " Creating default...");
		return new NullVideoCodec();
	}
}
