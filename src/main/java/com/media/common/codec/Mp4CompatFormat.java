/*
 * MP4 container that accepts only mpeg4 and h264 video and pairs aac audio with every video codec.
 */
package com.media.common.codec;

public final class Mp4CompatFormat implements ContainerFormat {
	@Override
	public final String getName() {
		return "mpeg4";
	}
	
	@Override
	public final boolean supportsVideoCodec(VideoCodec videoCodec) {
		// Names compare case-sensitively, so "H264" is rejected.
		if (videoCodec != null && (videoCodec.getName().equals("mpeg4") || videoCodec.getName().equals("h264"))) {
			return true;
		}
		return false;
	}
	
	@Override
	public final String getAudioCodecName(VideoCodec videoCodec) {
		// Every branch returns aac, so the codec's name does not change the result.
		if (videoCodec.getName().equals("h264")) {
			return "aac";
		}else if(videoCodec.getName().equals("mpeg4")){
			return "aac";
		}
		return "aac";
	}
	
	@Override
	public final String getExtension() {
		return "mp4";
	}
}
