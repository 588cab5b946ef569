/*
 * Motion-JPEG video codec descriptor named mjpeg, with type CODEC_TYPE_TRANS_ENCODE.
 */
package com.media.common.codec;

public final class MjpegVideoCodec implements VideoCodec {
    @Override
    public final String getName() {
		return "mjpeg";
	}
	
	@Override
	public final int getType() {
		return CODEC_TYPE_TRANS_ENCODE;
	}
}
