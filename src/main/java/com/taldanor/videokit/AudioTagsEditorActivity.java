/*
 * Lets the user view and edit the text tags of one selected audio file and write them back.
 * onCreate resolves the file from the intent or the saved state and closes the activity if none is
 * found. Each onStart reads the file's tag into nine text fields. The apply action copies the
 * fields into an AudioTag and writes it into the file with jaudiotagger. On success it mirrors six
 * of the fields into the MediaStore row for the file's uri and returns that uri as an OK result.
 * On failure it shows an alert and returns a cancelled result, and it closes the activity either
 * way.
 */
package com.taldanor.videokit;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.a.util.FormatUtils;
import com.media.audio.info.AudioTag;
import com.media.audio.info.MediaInfo;
import com.media.common.lifecycle.LifecycleEvent;
import com.media.common.util.AppDataCollector;
import com.media.common.util.Logger;
import com.taldanor.R;
import com.taldanor.drawer.ActivityUtils;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;

public class AudioTagsEditorActivity extends AppCompatActivity {
	/**
	 * Set in onCreate and kept in the saved state; onStart and the apply action rely on it being
	 * non-null.
	 */
	private MediaInfo audioFile = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.info("AudioPreviewRunnerActivity.onCreate");
		super.onCreate(savedInstanceState);
		AppDataCollector.getInstance().onActivity("AudioTagsEditorActivity", LifecycleEvent.ON_CREATE);
        setContentView(R.layout.audio_tag_editor_activity);
		Toolbar toolbar = findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);
		ActivityUtils.applyToolbarStyle(this, R.string.TAGS);
		audioFile = ActivityUtils.getSelectedMedia(this, savedInstanceState);
		if(audioFile == null){
			Toast.makeText(this, getString(R.string.CANNOT_LOAD_FILE), Toast.LENGTH_SHORT).show();
			// A finish inside onCreate makes the framework skip onStart, so onStart never runs
			// with a null audioFile.
			finish();
			return;
		}
	}

	@Override
	protected void onStart() {
		Logger.info("AudioPreviewRunnerActivity.onStart");
		super.onStart();
		// Runs on every start, so returning from the background refills the fields from the file's
		// tag; when the tag is null the fields are left as they are.
		audioFile.readTag();
		AudioTag audioTag = audioFile.tag;
		if(audioTag != null) {
			final EditText titleEdit = findViewById(R.id.titleEditText);
			titleEdit.setText(audioTag.getTitle());
			final EditText artistEdit = findViewById(R.id.artistEditText);
			artistEdit.setText(audioTag.getArtist());
			final EditText albumEdit = findViewById(R.id.albumEditText);
			albumEdit.setText(audioTag.getAlbum());
			final EditText genreEdit = findViewById(R.id.genreEditText);
			genreEdit.setText(audioTag.getGenre());
			final EditText yearEdit = findViewById(R.id.yearEditText);
			yearEdit.setText(audioTag.getYear());
			final EditText trackNoEdit = findViewById(R.id.trackNoEditText);
			trackNoEdit.setText(audioTag.getTrackNo());
			final EditText discNoEdit = findViewById(R.id.discNoEditText);
			discNoEdit.setText(audioTag.getDiscNo());
			final EditText composerEdit = findViewById(R.id.composerEditText);
			composerEdit.setText(audioTag.getComposer());
			final EditText commentEdit = findViewById(R.id.commentEditText);
			commentEdit.setText(audioTag.getComment());
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Logger.info("AudioPreviewRunnerActivity.onSaveInstanceState");
		// Saved so the selected file can be read back from savedInstanceState in onCreate, nested
		// under the key ActivityUtils.getSelectedMedia reads.
		if(audioFile != null){
			Bundle fileBundle = new Bundle();
			audioFile.saveToBundle(fileBundle);
			outState.putBundle("MediaInfo.m_Id", fileBundle);
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu_with_apply_action_only, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		final int itemId = item.getItemId();
		switch (itemId) {
			case android.R.id.home:
				finish();
				break;
			case R.id.option_apply_action:
				// Every field is copied as typed, so an emptied field becomes an empty string in
				// the tag.
				AudioTag audioTag = new AudioTag();
				final EditText titleEdit = findViewById(R.id.titleEditText);
				audioTag.title = titleEdit.getText().toString();
				final EditText artistEdit = findViewById(R.id.artistEditText);
				audioTag.artist = artistEdit.getText().toString();
				final EditText albumEdit = findViewById(R.id.albumEditText);
				audioTag.album = albumEdit.getText().toString();
				final EditText genreEdit = findViewById(R.id.genreEditText);
				audioTag.genre = genreEdit.getText().toString();
				final EditText yearEdit = findViewById(R.id.yearEditText);
				audioTag.year = yearEdit.getText().toString();
				final EditText trackNoEdit = findViewById(R.id.trackNoEditText);
				audioTag.trackNo = trackNoEdit.getText().toString();
				final EditText discNoEdit = findViewById(R.id.discNoEditText);
				audioTag.discNo = discNoEdit.getText().toString();
				final EditText composerEdit = findViewById(R.id.composerEditText);
				audioTag.composer = composerEdit.getText().toString();
				final EditText commentEdit = findViewById(R.id.commentEditText);
				audioTag.comment = commentEdit.getText().toString();
				// The MediaStore row is touched only after the file itself was written.
				final boolean success = saveTags(audioTag);
				if (success) {
					Uri uri = audioFile.uri;
					try {
						ContentResolver contentResolver = getContentResolver();
						// Only title, artist, album, year, track and composer go to MediaStore;
						// genre, disc number and comment are written to the file alone. An empty
						// value is stored as null rather than an empty string.
						ContentValues values = new ContentValues(6);
						String title = audioTag.getTitle();
						if (title != null && !title.isEmpty()) {
							values.put(MediaStore.Audio.Media.TITLE, title);
						}else{
							values.putNull(MediaStore.Audio.Media.TITLE);
						}
						String artist = audioTag.getArtist();
						if (artist != null && !artist.isEmpty()) {
							values.put(MediaStore.Audio.Media.ARTIST, artist);
						}else{
							values.putNull(MediaStore.Audio.Media.ARTIST);
						}
						String album = audioTag.getAlbum();
						if (album != null && !album.isEmpty()) {
							values.put(MediaStore.Audio.Media.ALBUM, album);
						}else{
							values.putNull(MediaStore.Audio.Media.ALBUM);
						}
						String year = audioTag.getYear();
						if (year != null && !year.isEmpty()) {
							values.put(MediaStore.Audio.Media.YEAR, year);
						}else{
							values.putNull(MediaStore.Audio.Media.YEAR);
						}
						String track = audioTag.getTrackNo();
						if (track != null && !track.isEmpty()) {
							values.put(MediaStore.Audio.Media.TRACK, track);
						}else{
							values.putNull(MediaStore.Audio.Media.TRACK);
						}

						String composer = audioTag.getComposer();
						if (composer != null && !composer.isEmpty()) {
							values.put(MediaStore.Audio.Media.COMPOSER, composer);
						}else{
							values.putNull(MediaStore.Audio.Media.COMPOSER);
						}
						// The update targets the file's uri; any failure here is logged and still
						// ends in an OK result, because the file's own tags were already saved.
						contentResolver.update(uri, values, null, null);
					} catch (Throwable exc) {
						Logger.error("MediaStoreUtils.updateAudioTags Couldn't set tags: " + exc.toString());
					}
					// The result carries the file's uri as data.
					final Intent intent = new Intent();
					intent.setData(audioFile.uri);
					// When embedded in a parent activity, the result is set on the parent instead.
					if (getParent() == null) {
						setResult(RESULT_OK, intent);
					} else {
						getParent().setResult(RESULT_OK, intent);
					}
				}else{
					// The alert is formatted with the app name and followed by a cancelled result
					// with no data.
					FormatUtils.showAlertDialog( this, String.format(getString(R.string.FAILURE_MESSAGE), getString(R.string.app_name) ) );

					if (getParent() == null) {
						setResult(RESULT_CANCELED, null);
					} else {
						getParent().setResult(RESULT_CANCELED, null);
					}
				}
				// Both branches close the activity after setting the result.
				finish();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	private boolean saveTags(final AudioTag audioTag){
		boolean success = false;
		try {
			// Reads the file from its full path; getTagOrCreateAndSetDefault gives a new default
			// tag when the file has none, so the fields can be written either way.
			AudioFile taggedFile = AudioFileIO.read(new File(audioFile.fullPath));
			Tag tag = taggedFile.getTagOrCreateAndSetDefault();
			audioTag.writeToTag(tag);
			taggedFile.setTag(tag);
			// commit writes the changed tag to the file on disk; a failure in reading, tag
			// creation or writing returns false.
			taggedFile.commit();
			success = true;
		} catch (Throwable exc) {
			Logger.error("AndrovidRunnerActivityupdateTags: " + exc.toString());
			success = false;
		}
		return success;
	}
}
