/*
 * Links selection changes in the track list to the activity's action mode. The first selection
 * starts it, an empty selection ends it, and any other change invalidates it.
 */
package com.taldanor;

import com.media.audio.info.SelectionListener;

final class TrackBrowserCallback implements SelectionListener
{
	final TrackBrowserActivity activity;
	
	TrackBrowserCallback( TrackBrowserActivity activity ) {
		this.activity	= activity;
	}
	
	@Override
	public final void onSelectionChanged() {
		if( this.activity.actionMode != null ) {
			// Any error thrown by invalidate is ignored.
			try {
				this.activity.actionMode.invalidate();
			}
			catch( Throwable throwable ) {
			}
		}
	}

	@Override
	public final void onFirstSelected() {
		this.activity.enableActionMode();
	}

	@Override
	public final void onSelectionEmpty() {
		this.activity.endActionMode();
	}
}
