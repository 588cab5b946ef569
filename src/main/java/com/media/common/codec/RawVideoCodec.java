/*
 * Raw video codec descriptor named rawvideo, with type CODEC_TYPE_TRANS_ENCODE.
 */
package com.media.common.codec;

public final class RawVideoCodec implements VideoCodec {
    @Override
    public final String getName() {
		return "rawvideo";
	}
	
	@Override
	public final int getType() {
		return CODEC_TYPE_TRANS_ENCODE;
	}
}
