/*
 * A static constant holding one colour resource id for callers outside R.
 */
package com.media;

/**
 * Colour ids, copied from R.color at class initialization.
 */
public final class ColorResources {
	public static final int md_primary_dark;

	static {
		md_primary_dark = R.color.md_primary_dark;
	}
}
