/*
 * 3GP container that accepts h263, mpeg4 and h264 video and pairs aac audio with each. It shares
 * the name mpeg4 with the MP4 formats, but its extension is 3gp, which AacCodec reads to pick its
 * rate list.
 */
package com.media.common.codec;

public final class ThreeGpFormat implements ContainerFormat {
	@Override
	public final boolean supportsVideoCodec(VideoCodec videoCodec) {
		return videoCodec.getName().equals("h263") || videoCodec.getName().equals("mpeg4") 
				|| videoCodec.getName().equals("h264");
	}
	
	@Override
	public final String getAudioCodecName(VideoCodec videoCodec) {
		if (videoCodec.getName().equals("h263")) {
			return "aac";
		}else if(videoCodec.getName().equals("h263") || videoCodec.getName().equals("h264") || videoCodec.getName().equals("mpeg4")){
			return "aac";
		}
		return "aac";
	}
	
	@Override
	public final String getName() {
		return "mpeg4";
	}
	
	@Override
	public final String getExtension() {
		return "3gp";
	}
}
