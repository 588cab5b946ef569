/*
 * VP8 video codec descriptor named vp8, with type CODEC_TYPE_TRANS_ENCODE.
 */
package com.media.common.codec;

public final class Vp8VideoCodec implements VideoCodec {
    @Override
    public final String getName() {
		return "vp8";
	}
	
	@Override
	public final int getType() {
		return CODEC_TYPE_TRANS_ENCODE;
	}
}
