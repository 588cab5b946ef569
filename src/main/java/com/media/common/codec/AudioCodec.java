package com.media.common.codec;

/**
 * Codecs are matched by getName, so each name must be unique and equal its factory key.
 */
public abstract interface AudioCodec {
	
	public abstract int adjustSampleRate(int sampleRate, ContainerFormat containerFormat);
	public abstract String getName();
	public abstract  boolean isSupported(int sampleRate, ContainerFormat containerFormat, int channelCount);
	public abstract  boolean matches(AudioCodec audioCodec);
	public abstract boolean isNull();
	public abstract String getExtension();
	public abstract boolean isStereo();
	
}
