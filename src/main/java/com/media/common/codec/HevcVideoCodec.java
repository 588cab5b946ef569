/*
 * HEVC video codec descriptor named hevc, with type CODEC_TYPE_TRANS_ENCODE.
 */
package com.media.common.codec;

public final class HevcVideoCodec implements VideoCodec {
    @Override
    public final String getName() {
		return "hevc";
	}
	
	@Override
	public final int getType() {
		return CODEC_TYPE_TRANS_ENCODE;
	}
}
