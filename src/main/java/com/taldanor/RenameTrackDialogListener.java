package com.taldanor;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.provider.MediaStore;
import android.widget.EditText;

import com.media.audio.list.AudioListManager;

/**
 * Renames the activity's selected track in the MediaStore.
 */
final class RenameTrackDialogListener implements DialogInterface.OnClickListener
{
	final EditText input;
	final TrackBrowserActivity activity;
	
	RenameTrackDialogListener( TrackBrowserActivity activity, EditText input ) {
		this.activity	= activity;
		this.input		= input;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ContentValues contentValues = new ContentValues( 1 );
		// Empty input is stored as an empty title.
		contentValues.put( 
				MediaStore.Audio.Media.TITLE, this.input.getText().toString()
		);
		// The row is picked by the track's own uri (internal or external) and selectedTrackId,
		// written straight into the where clause.
		this.activity.getContentResolver().update(
			this.activity.selectedTrack.uri, 
			contentValues, 
			"_ID=" + this.activity.selectedTrackId, null
		);
		// force a refresh of the audio list
		AudioListManager.getInstance().refresh();
		// 11 is the rename dialog id, which DismissDialogListener also uses.
		this.activity.removeDialog( 11 );
	}
}
