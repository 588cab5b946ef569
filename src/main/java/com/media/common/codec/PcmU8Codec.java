/*
 * Unsigned 8-bit PCM descriptor. Any rate, channel count and container is accepted, and
 * adjustSampleRate rounds a rate up to the next standard step, up to 96000. It reports stereo and
 * a .wav extension.
 */
package com.media.common.codec;

public final class PcmU8Codec implements AudioCodec {
	@Override
	public final boolean isSupported(int sampleRate, ContainerFormat containerFormat, int channelCount) {
		return true;
	}
	
	@Override
	public final int adjustSampleRate(int sampleRate, ContainerFormat containerFormat) {
		// Uses the same steps as the 16-bit PCM codec: 12000 gives 16000, 47000 gives 48000, and
		// any rate above 64000 gives 96000.
		if (sampleRate <= 11025) {
	           return 11025;	
		}else if (sampleRate <= 16000) {
			return 16000;
		}
		else if (sampleRate <= 22050) {
				return 22050;
		} else if (sampleRate <= 32000) {
				return 32000;
		}else if (sampleRate <= 44100) {
				return 44100;
		}else if (sampleRate <= 48000) {
				return 48000;
		}else if (sampleRate <= 64000) {
				return 64000;
		}else if (sampleRate > 64000) {
			    return 96000;	
		}
		return sampleRate;
	}
	
	@Override
	public final boolean matches(AudioCodec audioCodec) {
		if (audioCodec == null) {
			return false;
		}
		return "pcm_u8".equals(audioCodec.getName());
	}
	
	@Override
	public final String getName() {
		return "pcm_u8";
	}
	
	@Override
	public final boolean isNull() {
		return false;
	}
	
	@Override
	public final String getExtension() {
		return ".wav";
	}
	
	@Override
	public final boolean isStereo() {
		return true;
	}
}
