/*
 * The contract each audio codec descriptor fulfils: name, extension, stereo flag, sample-rate
 * check and rounding, and matching by name.
 */
package com.media.common.codec;

public interface AudioCodec {
	
	int adjustSampleRate(int sampleRate, ContainerFormat containerFormat);
	String getName();
	boolean isSupported(int sampleRate, ContainerFormat containerFormat, int channelCount);
	boolean matches(AudioCodec audioCodec);
	boolean isNull();
	String getExtension();
	boolean isStereo();
	
}
