/*
 * Fallback codec that AudioCodecFactory returns for null or unknown names. It accepts any rate,
 * keeps rates unchanged, reports mono and gives a .wav extension. Because isNull returns true,
 * AudioExtractor keeps the requested extension instead of using this codec's .wav.
 */
package com.media.common.codec;

public final class NullAudioCodec implements AudioCodec {
	@Override
	public final boolean isSupported(int sampleRate, ContainerFormat containerFormat, int channelCount) {
		return true;
	}
	
	@Override
	public final int adjustSampleRate(int sampleRate, ContainerFormat containerFormat) {
		return sampleRate;
	}
	
	@Override
	public final boolean matches(AudioCodec audioCodec) {
		if (audioCodec == null) {
			return false;
		}
		return "AudioCodecNull".equals(audioCodec.getName());
	}
	
	@Override
	public final String getName() {
		return "AudioCodecNull";
	}
	
	@Override
	public final boolean isNull() {
		return true;
	}

	@Override
	public final String getExtension() {
		return ".wav";
	}
	
	@Override
	public final boolean isStereo() {
		return false;
	}
}
