/*
 * MPEG-1 video codec descriptor named mpeg1video, with type CODEC_TYPE_TRANS_ENCODE.
 */
package com.media.common.codec;

public final class Mpeg1VideoCodec implements VideoCodec {
    @Override
    public final String getName() {
		return "mpeg1video";
	}
	
	@Override
	public final int getType() {
		return CODEC_TYPE_TRANS_ENCODE;
	}
}
