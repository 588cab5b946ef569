/*
 * MPEG-4 video codec descriptor named mpeg4, with type CODEC_TYPE_TRANS_ENCODE.
 */
package com.media.common.codec;

public final class Mpeg4VideoCodec implements VideoCodec {
    @Override
    public final String getName() {
		return "mpeg4";
	}
	
	@Override
	public final int getType() {
		return CODEC_TYPE_TRANS_ENCODE;
	}
}
