/*
 * Placeholder video codec named VideoCodecNull, with type CODEC_TYPE_DEFAULT instead of the
 * trans-encode type.
 */
package com.media.common.codec;

public final class NullVideoCodec implements VideoCodec {
    @Override
    public final String getName() {
		return "VideoCodecNull";
	}
	
	@Override
	public final int getType() {
		return CODEC_TYPE_DEFAULT;
	}
}
