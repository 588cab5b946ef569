/*
 * Describes a container: its name, its extension, the video codecs it accepts and the audio codec
 * to pair with each.
 */
package com.media.common.codec;

public interface ContainerFormat {
	
	String getAudioCodecName(VideoCodec videoCodec);
	default String getAudioCodecFor(VideoCodec videoCodec) {
		return getAudioCodecName(videoCodec);
	}
	String getName();
	boolean supportsVideoCodec(VideoCodec videoCodec);
	String getExtension();
}
