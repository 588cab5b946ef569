/*
 * Vorbis descriptor that accepts any rate, channel count and container and never changes the rate.
 * It reports stereo and a .ogg extension.
 */
package com.media.common.codec;

public final class VorbisCodec implements AudioCodec {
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
		// Matches by the internal name vorbis, which CodecNameMapper also uses in both directions.
		return "vorbis".equals(audioCodec.getName());
	}
	
	@Override
	public final String getName() {
		return "vorbis";
	}
	
	@Override
	public final boolean isNull() {
		return false;
	}
	
	@Override
	public final String getExtension() {
		return ".ogg";
	}
	
	@Override
	public final boolean isStereo() {
		return true;
	}
}
