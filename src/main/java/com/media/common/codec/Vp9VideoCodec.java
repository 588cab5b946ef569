/*
 * VP9 video codec descriptor named vp9, with type CODEC_TYPE_TRANS_ENCODE.
 */
package com.media.common.codec;

public final class Vp9VideoCodec implements VideoCodec {
    @Override
    public final String getName() {
		return "vp9";
	}
	
	@Override
	public final int getType() {
		return CODEC_TYPE_TRANS_ENCODE;
	}
}
