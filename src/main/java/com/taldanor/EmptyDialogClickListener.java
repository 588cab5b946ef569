/*
 * Dialog button handler whose onClick does nothing, so a press adds no behavior beyond the
 * dialog's own.
 */
package com.taldanor;

import android.content.DialogInterface;

final class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
	final TrackBrowserActivity activity;
	
	EmptyDialogClickListener( TrackBrowserActivity activity ) {
		this.activity	= activity;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
