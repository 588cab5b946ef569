/*
 * Translates between three naming schemes: the names ffmpeg reports for a stream, the short
 * internal names used by AudioCodecFactory and the codec classes, and the encoder names passed to
 * ffmpeg. Both static tables are filled once when the class loads. A lookup that misses returns
 * its input unchanged, so a name absent from a table passes straight through.
 */
package com.media.common.codec;

import com.media.common.util.Logger;

import java.util.HashMap;
import java.util.Map;

public final class CodecNameMapper {
	/**
	 * Maps a reported decoder name to an internal name. Several ffmpeg names fold into one, so
	 * wmav1 and wmapro both give wma.
	 */
	private static Map<String, String> ffmpegToCodec = new HashMap<String, String>();
	/**
	 * Maps an internal name to its encoder name, one entry per internal codec; for example, mp3
	 * maps to libmp3lame.
	 */
	private static Map<String, String> codecToEncoder = new HashMap<String, String>();

	static {
		// Audio and video codecs share both tables. Entries come in groups: one encoder mapping,
		// then the decoder names that map back to that codec.
		codecToEncoder.put("wma", "wmav2");
		ffmpegToCodec.put("wmav1", "wma");
		ffmpegToCodec.put("wmav2", "wma");
		ffmpegToCodec.put("wmalossless", "wma");
		ffmpegToCodec.put("wmapro", "wma");
		ffmpegToCodec.put("wmavoice", "wma");
		codecToEncoder.put("amr", "libopencore_amrnb");
		ffmpegToCodec.put("amr_nb", "amr");
		ffmpegToCodec.put("amrnb", "amr");
		ffmpegToCodec.put("libopencore_amrnb", "amr");
		codecToEncoder.put("aac", "aac");
		ffmpegToCodec.put("libfaac", "aac");
		ffmpegToCodec.put("aac", "aac");
		codecToEncoder.put("mp3", "libmp3lame");
		ffmpegToCodec.put("mp3", "mp3");
		codecToEncoder.put("mp2", "mp2");
		ffmpegToCodec.put("mp2", "mp2");
		codecToEncoder.put("ac3", "ac3");
		ffmpegToCodec.put("ac3", "ac3");
		codecToEncoder.put("pcm_s16le", "pcm_s16le");
		ffmpegToCodec.put("pcm_s16le", "pcm_s16le");
		codecToEncoder.put("pcm_u8", "pcm_u8");
		ffmpegToCodec.put("pcm_u8", "pcm_u8");
		codecToEncoder.put("flac", "flac");
		ffmpegToCodec.put("flac", "flac");
		codecToEncoder.put("vorbis", "vorbis");
		ffmpegToCodec.put("vorbis", "vorbis");
		codecToEncoder.put("wmv", "msmpeg4v3");
		ffmpegToCodec.put("wmv1", "wmv");
		ffmpegToCodec.put("wmv2", "wmv");
		ffmpegToCodec.put("wmv3", "wmv");
		ffmpegToCodec.put("msmpeg4v1", "wmv");
		ffmpegToCodec.put("msmpeg4v2", "wmv");
		ffmpegToCodec.put("msmpeg4v3", "wmv");
		codecToEncoder.put("h263", "h263");
		ffmpegToCodec.put("h263", "h263");
		codecToEncoder.put("h264", "libx264");
		ffmpegToCodec.put("h264", "h264");
		ffmpegToCodec.put("libx264", "h264");
		codecToEncoder.put("rawvideo", "rawvideo");
		ffmpegToCodec.put("rawvideo", "rawvideo");
		codecToEncoder.put("mpeg4", "mpeg4");
		ffmpegToCodec.put("mpeg4", "mpeg4");
		codecToEncoder.put("mpeg2video", "mpeg2video");
		ffmpegToCodec.put("mpeg2video", "mpeg2video");
		codecToEncoder.put("mpeg1video", "mpeg1video");
		ffmpegToCodec.put("mpeg1video", "mpeg1video");
		codecToEncoder.put("flv", "flv");
		ffmpegToCodec.put("flv", "flv");
		ffmpegToCodec.put("flv1", "flv");
		codecToEncoder.put("mjpeg", "mjpeg");
		ffmpegToCodec.put("mjpeg", "mjpeg");
		codecToEncoder.put("theora", "theora");
		ffmpegToCodec.put("theora", "theora");
		codecToEncoder.put("vp8", "vp8");
		ffmpegToCodec.put("vp8", "vp8");
		codecToEncoder.put("vp9", "vp9");
		ffmpegToCodec.put("vp9", "vp9");
		codecToEncoder.put("png", "png");
		ffmpegToCodec.put("png", "png");
		codecToEncoder.put("bmp", "bmp");
		ffmpegToCodec.put("bmp", "bmp");
		codecToEncoder.put("hevc", "hevc");
		ffmpegToCodec.put("hevc", "hevc");
	}
	
	/**
	 * A name with no entry is returned as given, so "opus" would be passed to ffmpeg unchanged.
	 */
	public static String toEncoderName(String codecName) {
		if (codecToEncoder.containsKey(codecName)) {
			return codecToEncoder.get(codecName);
		}
		return codecName;
	}
	
	/**
	 * A miss is logged and the raw name is returned. AudioCodecFactory then gets that raw name and
	 * returns its null codec unless the raw name is itself one of its keys, as "amr" is.
	 */
	public static String fromFfmpegName(String ffmpegCodecName) {
		if (ffmpegToCodec.containsKey(ffmpegCodecName)) {
			return ffmpegToCodec.get(ffmpegCodecName);
		}
		Logger.error("CodecNameMapper.fromFFMPEG, ffmpegCOdecName: " + ffmpegCodecName + " not found!!");
		return ffmpegCodecName;
	}

	/**
	 * Alias of fromFfmpegName, with the same logging on a miss.
	 */
	public static String fromDecoderName(String ffmpegCodecName) {
		return fromFfmpegName(ffmpegCodecName);
	}
}
