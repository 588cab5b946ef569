package com.media.common.codec;

public abstract interface ContainerFormat {
	
	public abstract String getAudioCodecName(VideoCodec videoCodec);
	public default String getAudioCodecFor(VideoCodec videoCodec) {
		return getAudioCodecName(videoCodec);
	}
	public abstract String getName();
	public abstract boolean supportsVideoCodec(VideoCodec videoCodec);
	/**
	 * Extension without a leading dot. Audio codecs compare it case-insensitively.
	 */
	public abstract String getExtension();
}
