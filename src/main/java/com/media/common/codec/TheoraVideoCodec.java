/*
 * Theora video codec descriptor named theora, with type CODEC_TYPE_TRANS_ENCODE.
 */
package com.media.common.codec;

public final class TheoraVideoCodec implements VideoCodec {
    @Override
    public final String getName() {
		return "theora";
	}
	
	@Override
	public final int getType() {
		return CODEC_TYPE_TRANS_ENCODE;
	}
}
