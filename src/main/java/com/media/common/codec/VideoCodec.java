/*
 * Contract for video codec descriptors: a name plus one of the two type constants.
 */
package com.media.common.codec;

public interface VideoCodec {

	public static final int CODEC_TYPE_DEFAULT = 1;
	public static final int CODEC_TYPE_TRANS_ENCODE = 2;

	String getName();

	int getType();
}
