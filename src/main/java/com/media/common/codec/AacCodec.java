/*
 * AAC codec descriptor. isSupported checks the sample rate against a fixed list chosen by the
 * container's extension, and adjustSampleRate rounds any rate up to the next listed step.
 * Extensions compare case-insensitively, while matches compares codec names exactly. isStereo
 * returns true and the file extension is .m4a.
 */
package com.media.common.codec;

public final class AacCodec implements AudioCodec {
	@Override
	public final boolean isSupported(int sampleRate, ContainerFormat containerFormat, int channelCount) {
		// Containers other than mov, mp4 or 3gp skip both branches and reach the final false, so
		// no rate is supported for them.
		if (containerFormat.getExtension().equalsIgnoreCase("mov")) {
			if (sampleRate == 11025 || sampleRate == 22050 || sampleRate == 44100
					|| sampleRate == 16000
					|| sampleRate == 32000
					|| sampleRate == 48000
					|| sampleRate == 64000
					|| sampleRate == 96000) {
				return true;
			}
		} else if (containerFormat.getExtension().equalsIgnoreCase("mp4") || containerFormat.getExtension().equalsIgnoreCase("3gp")) {
			// In mp4 and 3gp, 8000 Hz is accepted only for two channels. 96000 is accepted only
			// for mov.
			if (sampleRate == 8000 && channelCount == 2
					|| sampleRate == 11025
					|| sampleRate == 22050
					|| sampleRate == 44100
					|| sampleRate == 16000
					|| sampleRate == 32000
					|| sampleRate == 48000
					|| sampleRate == 64000) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final int adjustSampleRate(int sampleRate, ContainerFormat containerFormat) {
		// Rounds up to the nearest standard rate: 12000 gives 16000, 44100 stays 44100, and 8000
		// becomes 11025 because there is no lower step.
		if (sampleRate <= 11025) {
			return 11025;
		} else if (sampleRate <= 16000) {
			return 16000;
		} else if (sampleRate <= 22050) {
			return 22050;
		} else if (sampleRate <= 32000) {
			return 32000;
		} else if (sampleRate <= 44100) {
			return 44100;
		} else if (sampleRate <= 48000) {
			return 48000;
		} else if (sampleRate <= 64000) {
			return 64000;
		} else {
			if (sampleRate > 64000) {
				if (containerFormat.getExtension().equalsIgnoreCase("mov")) {
					return 96000;
				} 
			}
		}
		// Reached only for rates above 64000 in a container other than mov, so 96000 in mp4 falls
		// back to 44100.
		return 44100;
	}
	
	@Override
	public final boolean matches(AudioCodec audioCodec) {
		if (audioCodec == null) {
			return false;
		}
		return "aac".equals(audioCodec.getName());
	}
	
	@Override
	public final String getName() {
		return "aac";
	}
	
	@Override
	public final boolean isNull() {
		return false;
	}
	
	@Override
	public final String getExtension() {
		return ".m4a";
	}
	
	@Override
	public final boolean isStereo() {
		return true;
	}
}
