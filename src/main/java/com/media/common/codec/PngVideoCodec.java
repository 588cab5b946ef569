/*
 * PNG video codec descriptor named png, with type CODEC_TYPE_TRANS_ENCODE.
 */
package com.media.common.codec;

public final class PngVideoCodec implements VideoCodec {
    @Override
    public final String getName() {
		return "png";
	}
	
	@Override
	public final int getType() {
		return CODEC_TYPE_TRANS_ENCODE;
	}
}
