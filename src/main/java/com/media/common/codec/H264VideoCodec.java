/*
 * H.264 video codec descriptor named h264, with type CODEC_TYPE_TRANS_ENCODE.
 */
package com.media.common.codec;

public final class H264VideoCodec implements VideoCodec {
    @Override
    public final String getName() {
		return "h264";
	}
	
	@Override
	public final int getType() {
		return CODEC_TYPE_TRANS_ENCODE;
	}
}
