/*
 * MP4 container that accepts every video codec and always pairs aac audio. AudioExtractor uses it
 * when checking and adjusting sample rates.
 */
package com.media.common.codec;

public final class Mp4Format implements ContainerFormat {
	@Override
	public final String getName() {
		return "mpeg4";
	}
	
	@Override
	public final boolean supportsVideoCodec(VideoCodec videoCodec) {
		return true;
	}

	@Override
	public final String getAudioCodecName(VideoCodec videoCodec) {
		return "aac";
	}
	
	@Override
	public final String getExtension() {
		return "mp4";
	}
}
