/*
 * MPEG-2 video codec descriptor named mpeg2video, with type CODEC_TYPE_TRANS_ENCODE.
 */
package com.media.common.codec;

public final class Mpeg2VideoCodec implements VideoCodec {
    @Override
    public final String getName() {
		return "mpeg2video";
	}
	
	@Override
	public final int getType() {
		return CODEC_TYPE_TRANS_ENCODE;
	}
}
