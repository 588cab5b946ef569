/*
 * MP2 descriptor that accepts only 16000, 22050, 32000, 44100 and 48000 Hz in any container. It
 * reports stereo and a .mp2 extension.
 */
package com.media.common.codec;

public final class Mp2Codec implements AudioCodec {
	@Override
	public final boolean isSupported(int sampleRate, ContainerFormat containerFormat, int channelCount) {
		if (sampleRate == 16000 || sampleRate == 22050 || sampleRate == 44100 ||sampleRate == 32000 || sampleRate == 48000) {
			return true;
		}
		return false;
	}
	
	@Override
	public final int adjustSampleRate(int sampleRate, ContainerFormat containerFormat) {
		// Rounds up to the next accepted rate: 8000 and 16000 give 16000, and 30000 gives 32000.
		// Any rate above 44100 gives 48000, even 96000, so very high rates come down.
		if (sampleRate > 16000) {
			if (sampleRate <= 22050) {
				return 22050;
			}
			if (sampleRate <= 32000) {
				return 32000;
			}
			if (sampleRate <= 44100) {
				return 44100;
			}
			if (sampleRate > 44100) {
				return 48000;
			}
		}
		return 16000;
	}
	
	@Override
	public final boolean matches(AudioCodec audioCodec) {
		if (audioCodec == null) {
			return false;
		}
		return "mp2".equals(audioCodec.getName());
	}
	
	@Override
	public final String getName() {
		return "mp2";
	}
	
	@Override
	public final boolean isNull() {
		return false;
	}
	
	@Override
	public final String getExtension() {
		return ".mp2";
	}
	
	@Override
	public final boolean isStereo() {
		return true;
	}
}
