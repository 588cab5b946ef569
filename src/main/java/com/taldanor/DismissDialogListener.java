/*
 * Dialog button handler that removes the track browser's dialog 11, the same id the rename
 * listener removes.
 */
package com.taldanor;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener
{
	final TrackBrowserActivity activity;
	
	DismissDialogListener( TrackBrowserActivity activity ) {
		this.activity	= activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.activity.removeDialog( 11 );
	}
}
