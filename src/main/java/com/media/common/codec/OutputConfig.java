/*
 * A plain mutable holder; all three fields start as null until the caller fills them.
 */
package com.media.common.codec;

/**
 * The codecs and container an output file is written with.
 */
public final class OutputConfig {
	public VideoCodec videoCodec = null;
	public ContainerFormat container = null;
	public AudioCodec audioCodec = null;
}
