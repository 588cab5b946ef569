/*
 * FLAC descriptor. isSupported accepts any rate, channel count and container, while
 * adjustSampleRate rounds a rate up to the next standard step and caps it at 96000. It reports
 * stereo and a .flac extension.
 */
package com.media.common.codec;

public final class FlacCodec implements AudioCodec {
	@Override
	public final boolean isSupported(int sampleRate, ContainerFormat containerFormat, int channelCount) {
		return true;
	}
	
	@Override
	public final int adjustSampleRate(int sampleRate, ContainerFormat containerFormat) {
		// The container is ignored: 50000 gives 64000, 70000 gives 96000 and 8000 gives 11025.
		if(sampleRate <= 11025) {
            return 11025;	
		}else if(sampleRate <= 16000)
			return 16000;
		else if(sampleRate <= 22050)
			return 22050;
		else if(sampleRate <= 32000)
			return 32000;
		else if(sampleRate <= 44100)
			return 44100;
		else if(sampleRate <= 48000)
			return 48000;
		else if(sampleRate <= 64000)
			return 64000;
		else if (sampleRate > 64000){
			return 96000; 
		}
		return sampleRate;
	}
	
	@Override
	public final boolean matches(AudioCodec audioCodec) {
		if (audioCodec == null) {
			return false;
		}
		return "flac".equals(audioCodec.getName());
	}
	
	@Override
	public final String getName() {
		return "flac";
	}
	
	@Override
	public final boolean isNull() {
		return false;
	}
	
	@Override
	public final String getExtension() {
		return ".flac";
	}
	
	@Override
	public final boolean isStereo() {
		return true;
	}
}
