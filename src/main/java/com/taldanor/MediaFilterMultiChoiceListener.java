/*
 * Tracks each dialog item's checked state by its position in the shared BitSet.
 */
package com.taldanor;

import android.content.DialogInterface;

import java.util.BitSet;

/**
 * Records checked items in the BitSet shared with MediaFilterClickListener, which reads it on
 * confirm.
 */
final class MediaFilterMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener
{
	final BitSet selectedItems;
	final TrackBrowserActivity activity;

	MediaFilterMultiChoiceListener( TrackBrowserActivity activity, BitSet selectedItems ) {
		this.activity	= activity;
		this.selectedItems	= selectedItems;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// Set and clear are idempotent, so repeated events cannot leave a wrong bit; for example,
		// unchecking item 2 clears bit 2 whatever its earlier state.
		if( isChecked ) {
			this.selectedItems.set( which );
		}
		else {
			this.selectedItems.clear( which );
		}
	}
}
