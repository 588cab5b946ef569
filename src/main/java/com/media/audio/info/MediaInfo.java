/*
 * Describes one audio item: its id, path, library metadata, type counters, tag and ffmpeg info.
 * The getters fill gaps at call time: the format comes from the file extension, the title from the
 * file name, and the duration from the AVInfo and then from MediaMetadataRetriever. getAVInfo
 * returns either a locally held AVInfo or the entry in the AudioInfoCache singleton. saveToBundle
 * and readFromBundle round-trip the fields, with the tag nested and the AVInfo written into the
 * same bundle. equals and hashCode use the id and size, while compareTo uses only the id.
 */
package com.media.audio.info;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.media.audio.cache.AudioInfoCache;
import com.media.common.av.AVInfo;
import com.media.common.hash.FileUtils;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;

import java.io.File;
import java.util.ArrayList;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * Information about audio media
 */
public final class MediaInfo implements Comparable {
    /// audio id
    public int mediaId = 0;
    public Integer objectId = null;
    /// audio full path
    public String fullPath = null;
    /// title of audio
    public String title = null;
    /// title key
    public String titleKey = null;
    /// name of album that has the audio
    public String album = null;
    /// album rank
    public int rank = -1;
    /// description of the audio
    public String description = null;
    /// name of artist who created the audio recording
    public String artist = null;
    /// artist key
    public String artistKey = null;
    /// Audio format
    public String format = null;
    /// artist id
    public int artistId = -1;
    /// position
    public int position = -1;
    /// duration of the audio recording, in milliseconds
    public int duration = -1;
    /// inside phone or outside
    public boolean internal = false;
    // is ringtone
    public int ringtone = 0;
    // is notification
    public int notification = 0;
    // is alarm
    public int alarm = 0;
    // is music
    public int music = 0;
    /// file size
    public long size = 0;
    // tag
    public AudioTag tag = null;
    public Uri uri = null;

    // assigned contact ids
    public ArrayList<Long> assignedContacts = null;

    /**
     * When true, getAVInfo returns the avInfo field and does not use the cache. readFromBundle
     * rebuilds avInfo only when this flag is set.
     */
    public boolean useLocalAvInfo = false;
    public AVInfo avInfo = null;

    /**
     * Orders by mediaId only. Two items with the same id but different sizes compare as 0 while
     * equals returns false. Passing anything other than a MediaInfo throws ClassCastException at
     * the cast.
     */
    @Override
    public final int compareTo(@NonNull Object another) {
        MediaInfo ain = (MediaInfo) another;

        // Explicit comparisons avoid the overflow that subtracting ids would cause with large
        // negative temporary ids. For example, -2000000000 minus 1000000000 wraps to a positive
        // int.
        if (this.mediaId < ain.mediaId)
            return -1;
        else if (this.mediaId > ain.mediaId) {
            return +1;
        }

        return 0;
    }

    /**
     * Constructor
     */
    public MediaInfo() {
    }

    /**
     * Constructor
     *
     * @param path full path
     */
    // Temporary audio, gets a random negative id
    public MediaInfo(String path) {
        fullPath = path;
        // Math.random() is in [0, 1), so the id falls in (-Integer.MAX_VALUE, 0]. For example, 0.5
        // gives -1073741823.5, which the cast truncates to -1073741823. A negative id makes
        // AudioInfoCache.getInfo fall back to matching by the path's cache code.
        mediaId = (int) (-Math.random() * Integer.MAX_VALUE);
    }

    /**
     * Gets format
     *
     * @return format
     */
    public final String getFormat() {
        // if no format, try get info from file path
        if (this.format != null && !this.format.isEmpty())
            return this.format;
        else {
            // The fallback runs only when the file exists, and its result is not stored. An
            // extension of mp3 comes back as MP3, while a stored format is returned unchanged.
            if (FileUtils.fileExists(fullPath)) {
                String ext = FileUtils.getExtension(fullPath);
                if (ext != null) {
                    return ext.toUpperCase();
                }
            }
        }
        // Reached when the file is missing or has no extension; returns the stored null or empty
        // format.
        return format;
    }

    /**
     * Get title
     *
     * @return title
     */
    public final String getTitle() {
        // if no title, try get info from file path
        if (this.title != null && !this.title.isEmpty())
            return this.title;
        else {
            // The file name is computed on each call and is never written to title.
            if (FileUtils.fileExists(fullPath))
                return FileUtils.getFileNameWithoutExtension(fullPath);
        }
        return title;
    }

    /**
     * Get duration
     *
     * @return duration
     */
    public final int getDuration() {
        // if no duration, try get info from ffmpeg
        int dur = -1;
        // Only a positive stored duration is trusted. Zero or -1 triggers a lookup in the AVInfo
        // and, failing that, in the file itself.
        if (this.duration > 0)
            return this.duration;
        else {
            AVInfo info = getAVInfo();
            if (info != null) {
                // Storing the AVInfo duration means later calls skip the lookup once it is
                // positive.
                this.duration = info.m_Duration;
                dur = this.duration;
            }
        }
        // if could still not find duration, use MediaMetadataRetriever
        if (dur <= 0 && FileUtils.fileExists(fullPath)) {
            // Initialised so the error log has a value even if setDataSource throws. A null result
            // from extractMetadata makes parseInt throw NumberFormatException, which the catch
            // handles.
            String durationStr = "";
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(fullPath);
                durationStr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                dur = Integer.parseInt(durationStr);
            } catch (Throwable e) {
                Logger.error("MediaInfo.getDuration using MediaMetadataRetriever, durationStr: " + durationStr);
                CrashReporter.logException(e);
            } finally {
                try {
                    // Released in finally so the retriever is freed on both success and failure;
                    // errors from release are ignored. The retriever's result is not stored, so
                    // each call repeats the work.
                    retriever.release();
                } catch (Throwable e) {
                }
            }
        }

        // Returns -1 when no source gives a duration.
        return dur;
    }

    /**
     * Get av info
     *
     * @return ffmpeg info
     */
    public final AVInfo getAVInfo() {
        // Returns null when the cache has no entry for this id. For a negative id, it also returns
        // null when no entry matches this path's cache code.
        if (useLocalAvInfo) {
            return avInfo;
        } else {
            return AudioInfoCache.getInstance().getInfo(this);
        }
    }

    /**
     * Check if this is same audio
     *
     * @param info audio info
     * @return true if it is the same audio
     */
    public final boolean isSameAs(MediaInfo info) {
        if (info == null)
            return false;

        // Both the internal flag and the id must match, so an internal and an external item with
        // the same id count as different. Size is ignored here, unlike in equals.
        if (this.internal == info.internal
                && this.mediaId == info.mediaId) {
            return true;
        }

        return false;
    }

    /**
     * Saves audio info to bundle
     *
     * @param bundle for saving audio info
     */
    public final void saveToBundle(Bundle bundle) {
        // The AVInfo writes its keys into this same bundle, while the tag nests its keys under its
        // own key.
        bundle.putInt("MediaInfo.m_Id", mediaId);
        bundle.putString("MediaInfo.m_FullPath", fullPath);
        bundle.putString("MediaInfo.m_Title", title);
        bundle.putString("MediaInfo.m_TitleKey", titleKey);
        bundle.putString("MediaInfo.m_Album", album);
        bundle.putString("MediaInfo.m_Artist", artist);
        bundle.putString("MediaInfo.m_Format", format);
        bundle.putInt("MediaInfo.m_ArtistId", artistId);
        bundle.putInt("MediaInfo.m_Position", position);
        bundle.putInt("MediaInfo.m_Duration", duration);
        bundle.putBoolean("MediaInfo.m_bIsInternal", internal);
        bundle.putInt("MediaInfo.m_IsRingtone", ringtone);
        bundle.putInt("MediaInfo.m_IsNotification", notification);
        bundle.putInt("MediaInfo.m_IsAlarm", alarm);
        bundle.putInt("MediaInfo.m_IsMusic", music);
        bundle.putLong("MediaInfo.m_Size", size);
        bundle.putBoolean("MediaInfo.m_bUseLocalAvInfo", useLocalAvInfo);


        if (uri != null)
            bundle.putString("MediaInfo.m_Uri", uri.toString());

        // Written whenever present, but readFromBundle restores it only when useLocalAvInfo is
        // true.
        if (avInfo != null)
            avInfo.saveToBundle(bundle);

        if (tag != null) {
            tag.saveToBundle(bundle);
        }

        if (assignedContacts != null) {
            long[] nAssignedContacts = new long[assignedContacts.size()];
            for (int i = 0; i < nAssignedContacts.length; i++) {
                nAssignedContacts[i] = assignedContacts.get(i).intValue();
            }
            bundle.putLongArray("MediaInfo.m_AssignedContactList", nAssignedContacts);
        }
    }

    /**
     * Reads audio info from bundle
     *
     * @param bundle which has audio info
     */
    public final void readFromBundle(Bundle bundle) {
        // Keys absent from the bundle read as 0, null or false, not as the field defaults; for
        // example, artistId becomes 0 instead of -1.
        mediaId = bundle.getInt("MediaInfo.m_Id");
        fullPath = bundle.getString("MediaInfo.m_FullPath");
        title = bundle.getString("MediaInfo.m_Title");
        titleKey = bundle.getString("MediaInfo.m_TitleKey");
        album = bundle.getString("MediaInfo.m_Album");
        artist = bundle.getString("MediaInfo.m_Artist");
        format = bundle.getString("MediaInfo.m_Format");
        artistId = bundle.getInt("MediaInfo.m_ArtistId");
        position = bundle.getInt("MediaInfo.m_Position");
        duration = bundle.getInt("MediaInfo.m_Duration");
        internal = bundle.getBoolean("MediaInfo.m_bIsInternal");
        ringtone = bundle.getInt("MediaInfo.m_IsRingtone");
        notification = bundle.getInt("MediaInfo.m_IsNotification");
        alarm = bundle.getInt("MediaInfo.m_IsAlarm");
        music = bundle.getInt("MediaInfo.m_IsMusic");
        size = bundle.getLong("MediaInfo.m_Size");

        useLocalAvInfo = bundle.getBoolean("MediaInfo.m_bUseLocalAvInfo");
        if (useLocalAvInfo) {
            this.avInfo = new AVInfo();
            avInfo.readFromBundle(bundle);
        }

        // When the bundle has no tag, the existing tag field is kept rather than cleared.
        if (bundle.containsKey("AudioTag.Bundle")) {
            tag = new AudioTag();
            tag.readFromBundle(bundle);
        }

        String uriStr = bundle.getString("MediaInfo.m_Uri");
        if (uriStr != null) {
            uri = Uri.parse(uriStr);
        }

        long[] nAssignedContacts = bundle.getLongArray("MediaInfo.m_AssignedContactList");
        if (nAssignedContacts != null) {
            assignedContacts = new ArrayList<>(nAssignedContacts.length);
            for (int i = 0; i < nAssignedContacts.length; i++) {
                assignedContacts.add(nAssignedContacts[i]);
            }
        } else {
            assignedContacts = null;
        }
    }

    /**
     * String description of audio
     */
    @Override
    public final String toString() {
        return mediaId + " | " + title + " | " + album + " | " + artist
                + " | " + duration + " | " + internal
                + " | " + ringtone + " | " + notification + " | " + alarm + " | " + music + " | " + uri;
    }

    /**
     * Is this equal to object
     */
    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        MediaInfo other = (MediaInfo) obj;
        if (other.mediaId != this.mediaId) {
            return false;
        }

        return other.size == this.size;
    }

    @Override
    public final int hashCode() {
        int code = this.mediaId;
        // Worked example: id 5 and size 100 give 37 × 42 = 1554, then 1554 + 100 = 1654. Using the
        // same two fields as equals keeps equal objects at equal hashes.
        int hash = 37 * (code + 37);
        hash = (int) (hash + (this.size ^ (this.size >>> 32)));

        Logger.debug("MediaInfo.hashCode, m_Id: " + mediaId + " hash: " + hash);
        return hash;
    }

    /**
     * Reads tag
     */
    public final void readTag() {
        // Once a tag is set, this method is a no-op, so the tag must be set to null to reread it.
        // Any failure is logged, and the tag stays null.
        if (tag != null)
            return;

        try {
            File audioFile = new File(fullPath);
            AudioFile f = AudioFileIO.read(audioFile);
            Tag t = f.getTag();
            if (t != null) {
                AudioTag tag = new AudioTag();

                tag.title = t.getFirst(FieldKey.TITLE);
                tag.artist = t.getFirst(FieldKey.ARTIST);
                tag.album = t.getFirst(FieldKey.ALBUM);
                tag.genre = t.getFirst(FieldKey.GENRE);
                tag.year = t.getFirst(FieldKey.YEAR);
                tag.trackNo = t.getFirst(FieldKey.TRACK);
                tag.discNo = t.getFirst(FieldKey.DISC_NO);
                tag.composer = t.getFirst(FieldKey.COMPOSER);
                tag.comment = t.getFirst(FieldKey.COMMENT);

                // Assigned only after every field is read, so a failure partway through never
                // leaves a half-filled tag.
                this.tag = tag;
            }
        } catch (Throwable e) {
            Logger.error("MediaInfo.readTag:" + e.toString());
        }
    }

    /**
     * Clone a new object
     *
     * @return cloned object
     */
    @Override
    public final Object clone() {
        // This is a shallow copy: uri, assignedContacts, tag and avInfo are shared with this
        // object, so changing them affects both.
        MediaInfo clonedObject = new MediaInfo();

        // objectId, rank, description and artistKey are not copied and keep their defaults in the
        // clone.
        clonedObject.mediaId = mediaId;
        clonedObject.fullPath = fullPath;
        clonedObject.title = title;
        clonedObject.titleKey = titleKey;
        clonedObject.album = album;
        clonedObject.artist = artist;
        clonedObject.artistId = artistId;
        clonedObject.position = position;
        clonedObject.duration = duration;
        clonedObject.ringtone = ringtone;
        clonedObject.notification = notification;
        clonedObject.alarm = alarm;
        clonedObject.music = music;
        clonedObject.internal = internal;
        clonedObject.size = size;
        clonedObject.format = format;
        clonedObject.useLocalAvInfo = useLocalAvInfo;
        clonedObject.avInfo = avInfo;

        clonedObject.uri = uri;

        clonedObject.assignedContacts = assignedContacts;

        clonedObject.tag = tag;

        return clonedObject;
    }
}
