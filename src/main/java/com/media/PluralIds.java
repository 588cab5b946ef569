/*
 * Exposes three final int fields, each copied from the same-named R.plurals field at class
 * initialization.
 */
package com.media;

public final class PluralIds {
	public static final int NNNtracksdeleted;
	public static final int Nalbums;
	public static final int Nsongs;

	static {
		NNNtracksdeleted = R.plurals.NNNtracksdeleted;
		Nalbums = R.plurals.Nalbums;
		Nsongs = R.plurals.Nsongs;
	}
}
