package com.taldanor;

import android.content.DialogInterface;

import java.util.BitSet;

/**
 * Records checked items in the BitSet shared with SortModeClickListener, which reads it on
 * confirm.
 */
final class SortModeMultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener
{
	final BitSet selectedItems;
	final TrackBrowserActivity activity;

	SortModeMultiChoiceListener( TrackBrowserActivity activity, BitSet selectedItems ) {
		this.activity	= activity;
		this.selectedItems	= selectedItems;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if( isChecked ) {
			this.selectedItems.set( which );
		}
		else {
			this.selectedItems.clear( which );
		}
	}
}
