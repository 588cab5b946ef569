/*
 * Holds nine text fields of an audio file's tag and moves them between a jaudiotagger Tag and an
 * Android Bundle. The getters turn a null field into an empty string, writeToTag copies every
 * field into a Tag, and saveToBundle and readFromBundle round-trip the fields through a child
 * bundle kept under one key of the caller's bundle. MediaInfo.readTag fills an instance from a
 * file's tag, and MediaInfo's bundle methods save and restore it.
 */
package com.media.audio.info;

import android.os.Bundle;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * Audio tag
 */
public final class AudioTag {

    /// title
    public String title = null;
    /// artist
    public String artist = null;
    /// album
    public String album = null;
    /// genre
    public String genre = null;
    /// year
    public String year = null;
    /// trackNo
    public String trackNo = null;
    /// discNo
    public String discNo = null;
    /// composer
    public String composer = null;
    /// comment
    public String comment = null;

    /**
     * Constructor
     */
    public AudioTag() {
    }

    /**
     * Get title
     *
     * @return title
     */
    public final String getTitle() {
        // A null field becomes an empty string so callers can show or join the value without a
        // null check; every getter here follows this rule, so an unset field and an empty one look
        // the same to callers.
        if (title != null)
            return title;
        else
            return "";
    }

    /**
     * Get artist
     *
     * @return artist
     */
    public final String getArtist() {
        if (artist != null)
            return artist;
        else
            return "";
    }

    /**
     * Get album
     *
     * @return album
     */
    public final String getAlbum() {
        if (album != null)
            return album;
        else
            return "";
    }

    /**
     * Get genre
     *
     * @return genre
     */
    public final String getGenre() {
        if (genre != null)
            return genre;
        else
            return "";
    }

    /**
     * Get year
     *
     * @return year
     */
    public final String getYear() {
        if (year != null)
            return year;
        else
            return "";
    }

    /**
     * Get track number
     *
     * @return trackNo
     */
    public final String getTrackNo() {
        if (trackNo != null)
            return trackNo;
        else
            return "";
    }

    /**
     * Get disc number
     *
     * @return disc number
     */
    public final String getDiscNo() {
        if (discNo != null)
            return discNo;
        else
            return "";
    }

    /*
     * Get composer
     * @return composer
     */
    public final String getComposer() {
        if (composer != null)
            return composer;
        else
            return "";
    }

    /**
     * Get comment
     *
     * @return comment
     */
    public final String getComment() {
        if (comment != null)
            return comment;
        else
            return "";
    }

    /**
     * Write to tag
     *
     * @param tag Audiofile tag
     */
    public final void writeToTag(Tag tag) {
        // Each field has its own try block, so a field the tag rejects does not stop the ones
        // after it. Every Throwable is swallowed, so the caller cannot tell which fields were
        // written. Null fields are passed to setField as they are.
        try {
            tag.setField(FieldKey.TITLE, title);
        } catch (Throwable e) {
        }

        try {
            tag.setField(FieldKey.ARTIST, artist);
        } catch (Throwable e) {
        }

        try {
            tag.setField(FieldKey.ALBUM, album);
        } catch (Throwable e) {
        }

        try {
            tag.setField(FieldKey.GENRE, genre);
        } catch (Throwable e) {
        }

        try {
            tag.setField(FieldKey.YEAR, year);
        } catch (Throwable e) {
        }

        try {
            tag.setField(FieldKey.TRACK, trackNo);
        } catch (Throwable e) {
        }

        try {
            tag.setField(FieldKey.DISC_NO, discNo);
        } catch (Throwable e) {
        }

        try {
            tag.setField(FieldKey.COMPOSER, composer);
        } catch (Throwable e) {
        }

        try {
            tag.setField(FieldKey.COMMENT, comment);
        } catch (Throwable e) {
        }
    }

    /**
     * Saves to Bundle
     *
     * @param bundle To be saved
     */
    public final void saveToBundle(Bundle bundle) {
        // The fields go into a child bundle stored under AudioTag.Bundle, which keeps their keys
        // apart from the keys the caller writes. MediaInfo.readFromBundle checks for that key to
        // decide whether to build a tag at all. Null fields are stored as null.
        Bundle b = new Bundle();

        b.putString("AudioTag.title", title);
        b.putString("AudioTag.artist", artist);
        b.putString("AudioTag.album", album);
        b.putString("AudioTag.genre", genre);
        b.putString("AudioTag.year", year);
        b.putString("AudioTag.trackNo", trackNo);
        b.putString("AudioTag.discNo", discNo);
        b.putString("AudioTag.composer", composer);
        b.putString("AudioTag.comment", comment);
        // The outer bundle is used without a null check, so callers must pass one.
        bundle.putBundle("AudioTag.Bundle", b);
    }

    /**
     * Reads tag from Bundle
     *
     * @param bundle To be read
     */
    public final void readFromBundle(Bundle bundle) {
        Bundle b = bundle.getBundle("AudioTag.Bundle");
        // Without the child bundle the method returns early, and the current field values are left
        // as they were.
        if (b == null)
            return;

        // All nine fields are overwritten, and a key missing from the child bundle reads back as
        // null.
        title = b.getString("AudioTag.title");
        artist = b.getString("AudioTag.artist");
        album = b.getString("AudioTag.album");
        genre = b.getString("AudioTag.genre");
        year = b.getString("AudioTag.year");
        trackNo = b.getString("AudioTag.trackNo");
        discNo = b.getString("AudioTag.discNo");
        composer = b.getString("AudioTag.composer");
        comment = b.getString("AudioTag.comment");
    }
}
