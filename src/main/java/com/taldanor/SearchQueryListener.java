/*
 * Filters the shared audio list by title as the user types in the search view.
 */
package com.taldanor;

import android.support.v7.widget.SearchView;

import com.media.audio.list.AudioListManager;

final class SearchQueryListener implements SearchView.OnQueryTextListener
{
	final TrackBrowserActivity activity;
	
	SearchQueryListener( TrackBrowserActivity activity ) {
		this.activity	= activity;
	}
	
	@Override
	public final boolean onQueryTextChange(String newText) {
		AudioListManager audioListManager	= AudioListManager.getInstance();
		// Null or blank text clears the filter. Otherwise the trimmed text is used, so "  rock "
		// becomes "rock".
		if( newText == null ) {
			audioListManager.titleKeyword	= null;
		}
		else if( newText.trim().length() == 0 ) {
			audioListManager.titleKeyword	= null;
		}
		else {
			audioListManager.titleKeyword	= newText.trim();
		}		
		AudioListManager.getInstance().refresh();
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		return false;
	}
}
