/*
 * WMV video codec descriptor named wmv, with type CODEC_TYPE_TRANS_ENCODE.
 */
package com.media.common.codec;

public final class WmvVideoCodec implements VideoCodec {
    @Override
    public final String getName() {
		return "wmv";
	}
	
	@Override
	public final int getType() {
		return CODEC_TYPE_TRANS_ENCODE;
	}
}
