/*
 * Opens the track browser for a tapped album. It passes the album id, the activity's artist id
 * and, when the cursor row can be read, the album name as extras.
 */
package com.taldanor;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore.Audio.AlbumColumns;
import android.view.View;
import android.widget.AdapterView;

import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;

final class AlbumItemClickListener implements AdapterView.OnItemClickListener 
{
	final AlbumBrowserActivity activity;
	
	AlbumItemClickListener( AlbumBrowserActivity activity ) {
		this.activity	= activity;
	}
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.setDataAndType( Uri.EMPTY, "vnd.android.cursor.dir/track");
		// The row id is stored as a string, so id 42 becomes "42".
		intent.putExtra("album", Long.valueOf(id).toString() );
		intent.putExtra("artist", this.activity.artistId);
		// The album name comes from the cursor's row of the tapped album, and only while the
		// cursor is open.
		if( this.activity.albumCursor != null && !this.activity.albumCursor.isClosed()
				&& this.activity.albumCursor.moveToPosition( position ) ) {
			try {
				intent.putExtra(
					"albumName",
					this.activity.albumCursor.getString( 
						this.activity.albumCursor.getColumnIndexOrThrow( AlbumColumns.ALBUM )
					)
				);
			} 
			catch( Throwable throwable ) {
				// If reading the name fails, the failure is logged and reported, and the browser
				// still opens without albumName.
				Logger.error( "AlbumBrowserActivity.onItemClick, " + throwable.toString() );
				CrashReporter.logException( throwable );
			}
		}
		// setClass makes the intent explicit, so TrackBrowserActivity is opened directly and the
		// data type plays no part in choosing it.
		intent.setClass( this.activity, TrackBrowserActivity.class);
		this.activity.startActivity( intent );
	}
}
