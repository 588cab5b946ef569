/*
 * AC-3 codec descriptor that accepts every sample rate, channel count and container and returns
 * rates unchanged, so callers have nothing to resample for it. It reports stereo and a .ac3
 * extension.
 */
package com.media.common.codec;

public final class Ac3Codec implements AudioCodec {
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
		return "ac3".equals(audioCodec.getName());
	}
	
	@Override
	public final String getName() {
		return "ac3";
	}
	
	@Override
	public final boolean isNull() {
		return false;
	}
	
	@Override
	public final String getExtension() {
		return ".ac3";
	}
	
	@Override
	public final boolean isStereo() {
		return true;
	}
}
