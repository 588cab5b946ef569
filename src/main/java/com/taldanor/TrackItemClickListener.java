package com.taldanor;

import android.support.v4.app.ActivityOptionsCompat;
import android.view.View;
import android.widget.AdapterView;

import com.media.audio.info.MediaInfo;
import com.media.audio.list.AudioListManager;
import com.media.common.util.Logger;
import com.taldanor.drawer.ActivityUtils;

/**
 * Opens the tapped track in the trimmer, or toggles it while in selection mode.
 */
final class TrackItemClickListener implements AdapterView.OnItemClickListener 
{
	final TrackBrowserActivity activity;
	
	TrackItemClickListener( TrackBrowserActivity activity ) {
		this.activity	= activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {

		MediaInfo mediaInfo	= AudioListManager.getInstance().getMediaInfoAt( position );
		// A position with no media info is logged and ignored.
		if( mediaInfo == null ) {
			Logger.error("TrackBrowserActivity.onItemClick, getVideoAt( position  ) returned NULL!");
			return;
		}

		// While clicksDisabled is set, taps do nothing at all.
		if( ! this.activity.clicksDisabled ) {
			if( this.activity.actionModeActive ) {
				this.activity.audioAdapter.selection.toggle( mediaInfo );
				return;
			}

			this.activity.hidePlayerFragment();
			// The trimmer opens with a scale-up animation from the bounds of the tapped row.
			ActivityOptionsCompat options = ActivityOptionsCompat.makeScaleUpAnimation(view, view.getLeft(), view.getTop(), view.getWidth(), view.getHeight());
			ActivityUtils.startAudioTrim( this.activity, mediaInfo, options.toBundle());
		}
	}
}
