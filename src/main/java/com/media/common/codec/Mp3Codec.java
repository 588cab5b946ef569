/*
 * MP3 descriptor whose rate limits apply only to flv containers, which accept 11025, 22050 and
 * 44100 Hz. Every other container accepts any rate and keeps it unchanged. It reports stereo and a
 * .mp3 extension.
 */
package com.media.common.codec;

public final class Mp3Codec implements AudioCodec {
	@Override
	public final boolean isSupported(int sampleRate, ContainerFormat containerFormat, int channelCount) {
		if (containerFormat.getExtension().equalsIgnoreCase("flv")) {
			if (sampleRate == 11025 || sampleRate == 22050 || sampleRate == 44100) {
				return true;
			}
			return false;
		}
		return true;
	}
	
	@Override
	public final int adjustSampleRate(int sampleRate, ContainerFormat containerFormat) {
		// For flv, rounds up to the next of the three rates: 16000 gives 22050, and 48000 drops to
		// 44100 because 44100 is the highest step.
		if (containerFormat.getExtension().equalsIgnoreCase("flv")) {
			if (sampleRate <= 11025) {
				return 11025;
			} 
			if (sampleRate <= 22050) {
				return 22050;
			}
			return 44100;
		}
		return sampleRate;
	}
	
	@Override
	public final boolean matches(AudioCodec audioCodec) {
		if (audioCodec == null) {
			return false;
		}
		return "mp3".equals(audioCodec.getName());
	}
	
	@Override
	public final String getName() {
		return "mp3";
	}
	
	@Override
	public final boolean isNull() {
		return false;
	}
	
	@Override
	public final String getExtension() {
		return ".mp3";
	}
	
	@Override
	public final boolean isStereo() {
		return true;
	}
}
