/*
 * Turns an internal codec name into an AudioCodec, building each known codec on its first request
 * and caching that instance by name for later calls. A null or unknown name produces a fresh
 * NullAudioCodec, which is logged and never cached. Callers therefore always get a non-null codec.
 */
package com.media.common.codec;

import com.media.common.util.Logger;

import java.util.HashMap;
import java.util.Map;

public final class AudioCodecFactory {
	/**
	 * Created on the first non-null lookup and shared by every later call for the life of the
	 * class.
	 */
	private static Map<String, AudioCodec> codecCache;

	public static AudioCodec createByName(String codecName) {
		if (codecName == null) {
			AudioCodec audioCodec = new NullAudioCodec();
			Logger.error("AudioCodecFactory.createByName - codecName is Null creating default...");
			return audioCodec;
		} else {
			AudioCodec audioCodec;
			if (codecCache == null) {
				codecCache = new HashMap<String, AudioCodec>();
			}
			if (codecCache.containsKey(codecName)) {
				return codecCache.get(codecName);
			} else {
				// Names match exactly and case-sensitively, so "AAC" is not found and falls
				// through to the null codec.
				if (codecName.equals("amr")) {
					audioCodec = new AmrCodec();
					codecCache.put("amr", audioCodec);
				} else if (codecName.equals("aac")) {
					audioCodec = new AacCodec();
					codecCache.put("aac", audioCodec);
				} else if (codecName.equals("mp2")) {
					audioCodec = new Mp2Codec();
					codecCache.put("mp2", audioCodec);
				} else if (codecName.equals("mp3")) {
					audioCodec = new Mp3Codec();
					codecCache.put("mp3", audioCodec);
				} else if (codecName.equals("ac3")) {
					audioCodec = new Ac3Codec();
					codecCache.put("ac3", audioCodec);
				} else if (codecName.equals("pcm_s16le")) {
					audioCodec = new PcmS16leCodec();
					codecCache.put("pcm_s16le", audioCodec);
				} else if (codecName.equals("pcm_u8")) {
					audioCodec = new PcmU8Codec();
					codecCache.put("pcm_u8", audioCodec);
				} else if (codecName.equals("flac")) {
					audioCodec = new FlacCodec();
				    codecCache.put("flac", audioCodec);
				} else if (codecName.equals("wma")) {
					audioCodec = new WmaCodec();
				    codecCache.put("wma", audioCodec);
				} else if (codecName.equals("vorbis")) {
					audioCodec = new VorbisCodec();
				    codecCache.put("vorbis", audioCodec);
				} else {
					// Unknown names are not cached, so each such call logs again and returns a new
					// instance.
					audioCodec = new NullAudioCodec();
					Logger.error("AudioCodecFactory.createByName - Codec not FOUND : "
							+ codecName + " Creating default...");
				}
				return audioCodec;
			}
		}
	}

	/**
	 * Same result as createByName, including the null fallback.
	 */
	public static AudioCodec create(String codecName) {
		return createByName(codecName);
	}
}
