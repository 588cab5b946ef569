/*
 * Confirm handler of the track list's media filter dialog. It reads the BitSet filled by
 * MediaFilterMultiChoiceListener, stores the mask on TrackBrowserActivity.mediaFilter and passes
 * it to AudioListManager.
 */
package com.taldanor;

import android.content.DialogInterface;

import com.media.audio.list.AudioListManager;

import java.util.BitSet;

/**
 * Turns the checked items into a media-type bit mask and applies it to the list.
 */
final class MediaFilterClickListener implements DialogInterface.OnClickListener
{
	final BitSet selectedItems;
	final TrackBrowserActivity activity;
	
	MediaFilterClickListener( TrackBrowserActivity activity, BitSet selectedItems ) {
		this.activity	= activity;
		this.selectedItems	= selectedItems;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		TrackBrowserActivity activity	= this.activity;
		BitSet selectedItems	= this.selectedItems;
		
		// Bit i adds 1L << i, so items 0 and 2 give 5; the int cast keeps only bits 0 to 31.
		long mask	= 0;
		// length() is one past the highest set bit, so the loop stops there; an empty set gives
		// mask 0.
		for (int i = 0; i < selectedItems.length(); i++) {
			mask	+= selectedItems.get(i) ? (1L << i) : 0;
		}
		//
		activity.mediaFilter	= (int) mask;
		AudioListManager.getInstance().setMediaType(this.activity.mediaFilter );
		// The adapter is notified only after the new mask has been applied.
		this.activity.audioAdapter.notifyDataSetChanged();
	}
}
