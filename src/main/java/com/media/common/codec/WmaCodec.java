/*
 * WMA descriptor that accepts 8000, 11025, 16000, 22050, 32000, 44100 and 48000 Hz in any
 * container. It reports stereo and a .wma extension.
 */
package com.media.common.codec;

public final class WmaCodec implements AudioCodec {
	@Override
	public final boolean isSupported(int sampleRate, ContainerFormat containerFormat, int channelCount) {
		
		if(sampleRate == 8000 || sampleRate == 11025 || sampleRate == 22050 || sampleRate == 44100
		   || sampleRate == 16000 || sampleRate == 32000 || sampleRate == 48000){
			return true;
		}
		return false;
	}
	
	@Override
	public final int adjustSampleRate(int sampleRate, ContainerFormat containerFormat) {
		// Rounds up to the next accepted rate: 30000 gives 32000 and 46000 gives 48000. Rates from
		// 32001 to 44100 and rates above 48000, such as 96000, all end at 44100.
		if (sampleRate <= 8000) {
			return 8000;
		} else if (sampleRate <= 11025) {
			return 11025;
		} else if (sampleRate <= 16000) {
			return 16000;
		} else if (sampleRate <= 22050) {
			return 22050;
		} else if (sampleRate <= 32000) {
			return 32000;
		} else if (sampleRate > 44100) {
			if (sampleRate <= 48000) {
				return 48000;
			}
		}
		return 44100;
	}
	
	@Override
	public final boolean matches(AudioCodec audioCodec) {
		if (audioCodec == null) {
			return false;
		}
		return "wma".equals(audioCodec.getName());
	}
	
	@Override
	public final String getName() {
		return "wma";
	}
	
	@Override
	public final boolean isNull() {
		return false;
	}
	
	@Override
	public final String getExtension() {
		return ".wma";
	}
	
	@Override
	public final boolean isStereo() {
		return true;
	}
}
