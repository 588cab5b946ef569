package com.media.common.codec;

/**
 * Only 8000 Hz with one channel is supported. The rate is always forced to 8000 and isStereo is
 * false, so output is mono.
 */
public final class AmrCodec implements AudioCodec {
	@Override
	public final boolean isSupported(int sampleRate, ContainerFormat containerFormat, int channelCount) {
		if (sampleRate == 8000 && channelCount == 1) {
			return true;
		}
		return false;
	}
	
	@Override
	public final int adjustSampleRate(int sampleRate, ContainerFormat containerFormat) {
		return 8000;
	}
	
	@Override
	public final boolean matches(AudioCodec audioCodec) {
		if (audioCodec == null) {
			return false;
		}
		return "amr".equals(audioCodec.getName());
	}
	
	@Override
	public final String getName() {
		return "amr";
	}
	
	@Override
	public final boolean isNull() {
		return false;
	}
	
	@Override
	public final String getExtension() {
		return ".amr";
	}
	
	@Override
	public final boolean isStereo() {
		return false;
	}
}
