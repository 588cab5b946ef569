/*
 * Edits an audio file's tags through nine text fields: title, artist, album, genre, year, track
 * number, disc number, composer and comment. The constructor takes the AudioTag from the MediaInfo
 * and asks it to read the tag first when none is loaded. populateFields copies the tag into the
 * fields and syncModel copies the fields back. Because metadata refers to the same AudioTag object
 * that mediaInfo.tag held, syncModel's writes land in that object.
 */
package com.taldanor.effects;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.media.audio.info.AudioTag;
import com.media.audio.info.MediaInfo;
import com.taldanor.R;

public final class AudioMetadataEffect extends BaseEffect
{
    public AudioTag metadata;

    public AudioMetadataEffect(MediaInfo mediaInfo)
    {
        // mediaInfo is dereferenced at once, so it must not be null here.
        metadata = mediaInfo.tag;
        // If mediaInfo.tag is still null after readTag, metadata stays null; populateFields then
        // does nothing and syncModel creates a new AudioTag.
        if(metadata == null)
        {
            mediaInfo.readTag();
            metadata = mediaInfo.tag;
        }
    }

    @Override
    public final void syncUi()
    {
        populateFields();
    }

    @Override
    public final View createSettingsView(Activity activity, MediaInfo mediaInfo)
    {
        if(view != null)
        {
            view.setVisibility(View.VISIBLE);
            return view;
        }

        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        view = layoutInflater.inflate(R.layout.audio_effect_metadata, null);
        // Fills the new view at once, so the fields show the tag before any syncUi call.
        populateFields();

        return super.createSettingsView(activity, mediaInfo);
    }

    private void populateFields()
    {
        // With no tag, the fields keep whatever text the layout gives them.
        if(metadata == null)
            return;

        EditText editText = (EditText) view.findViewById(R.id.titleEditText);
        editText.setText(metadata.getTitle());

        editText = (EditText) view.findViewById(R.id.artistEditText);
        editText.setText(metadata.getArtist());

        editText = (EditText) view.findViewById(R.id.albumEditText);
        editText.setText(metadata.getAlbum());

        editText = (EditText) view.findViewById(R.id.genreEditText);
        editText.setText(metadata.getGenre());

        editText = (EditText) view.findViewById(R.id.yearEditText);
        editText.setText(metadata.getYear());

        editText = (EditText) view.findViewById(R.id.trackNoEditText);
        editText.setText(metadata.getTrackNo());

        editText = (EditText) view.findViewById(R.id.discNoEditText);
        editText.setText(metadata.getDiscNo());

        editText = (EditText) view.findViewById(R.id.composerEditText);
        editText.setText(metadata.getComposer());

        editText = (EditText) view.findViewById(R.id.commentEditText);
        editText.setText(metadata.getComment());
    }

    @Override
    public final void syncModel()
    {
        // A tag created here belongs only to this effect and is not attached to mediaInfo, so
        // mediaInfo.tag does not see these edits.
        if(metadata == null)
            metadata = new AudioTag();

        // Each field is stored as a raw string, so year, track and disc numbers are not checked to
        // be numeric.
        EditText editText = (EditText) view.findViewById(R.id.titleEditText);
        metadata.title = editText.getText().toString();

        editText = (EditText) view.findViewById(R.id.artistEditText);
        metadata.artist = editText.getText().toString();

        editText = (EditText) view.findViewById(R.id.albumEditText);
        metadata.album = editText.getText().toString();

        editText = (EditText) view.findViewById(R.id.genreEditText);
        metadata.genre = editText.getText().toString();

        editText = (EditText) view.findViewById(R.id.yearEditText);
        metadata.year = editText.getText().toString();

        editText = (EditText) view.findViewById(R.id.trackNoEditText);
        metadata.trackNo = editText.getText().toString();

        editText = (EditText) view.findViewById(R.id.discNoEditText);
        metadata.discNo = editText.getText().toString();

        editText = (EditText) view.findViewById(R.id.composerEditText);
        metadata.composer = editText.getText().toString();

        editText = (EditText) view.findViewById(R.id.commentEditText);
        metadata.comment = editText.getText().toString();
    }

    @Override
    public final int getIconRes()
    {
        return R.drawable.ic_playlist_edit_white;
    }

    @Override
    public final String getName()
    {
        return "AudioMetadataEffect";
    }

    @Override
    public final int getTitleRes()
    {
        return R.string.TAGS;
    }

    @Override
    public final int getLabelRes()
    {
        return R.string.TAGS;
    }
}
