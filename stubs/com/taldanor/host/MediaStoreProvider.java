package com.taldanor.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the host's media store provider (authority "media"), which Android runs outside the
 * app: audio and video rows of the "external" and "internal" volumes in one SQLite table, the
 * albums and artists made from the audio rows, row URIs by id, and the media scanner's
 * "scan_file" call, which reads the file with Debian's ffprobe and inserts or refreshes its row.
 * Host code: only the tests and the start example register it.
 */
public class MediaStoreProvider extends ContentProvider {

    /**
     * openFile is not overridden, so opening a row URI fails with ContentProvider's
     * FileNotFoundException, where the device's media store opens the media file.
     */
    private static final String TAG = "MediaStoreProvider";

    /** The method name that {@code MediaStore.scanFile(ContentResolver, File)} calls. */
    public static final String SCAN_FILE_CALL = "scan_file";

    static final int MEDIA_TYPE_AUDIO = 2;
    static final int MEDIA_TYPE_VIDEO = 3;

    private static final int AUDIO = 1;
    private static final int AUDIO_ID = 2;
    private static final int VIDEO = 3;
    private static final int VIDEO_ID = 4;
    private static final int ALBUMS = 5;
    private static final int ALBUM_ID = 6;
    private static final int ARTISTS = 7;
    private static final int ARTIST_ID = 8;
    private static final int ARTIST_ALBUMS = 9;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // Only audio and video media, albums and artists are known; images, downloads, generic
        // files, genres and playlists throw IllegalArgumentException here, though the device's
        // store serves them.
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media", AUDIO);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media/#", AUDIO_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/video/media", VIDEO);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/video/media/#", VIDEO_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/albums", ALBUMS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/albums/#", ALBUM_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/artists", ARTISTS);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/artists/#", ARTIST_ID);
        MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/artists/#/albums", ARTIST_ALBUMS);
    }

    /** Scanned files whose directory has one of these names get the matching flag; other audio is music. */
    private static final String[][] FLAG_DIRS = {
            {"ringtones", MediaStore.Audio.AudioColumns.IS_RINGTONE},
            {"notifications", MediaStore.Audio.AudioColumns.IS_NOTIFICATION},
            {"alarms", MediaStore.Audio.AudioColumns.IS_ALARM},
            {"podcasts", MediaStore.Audio.AudioColumns.IS_PODCAST},
    };

    private static final Map<String, String> MIME_TYPES = new HashMap<>();

    static {
        String[] pairs = {
                "mp3", "audio/mpeg", "m4a", "audio/mp4", "aac", "audio/aac", "ogg", "audio/ogg",
                "oga", "audio/ogg", "opus", "audio/ogg", "wav", "audio/x-wav", "flac", "audio/flac",
                "amr", "audio/amr", "wma", "audio/x-ms-wma", "mka", "audio/x-matroska",
                "mp4", "video/mp4", "m4v", "video/mp4", "3gp", "video/3gpp", "mkv", "video/x-matroska",
                "webm", "video/webm", "avi", "video/avi", "mov", "video/quicktime", "flv", "video/x-flv",
                "mpg", "video/mpeg", "mpeg", "video/mpeg", "ts", "video/mp2ts", "wmv", "video/x-ms-wmv",
        };
        for (int i = 0; i < pairs.length; i += 2) {
            MIME_TYPES.put(pairs[i], pairs[i + 1]);
        }
    }

    private SQLiteOpenHelper helper;

    @Override
    public boolean onCreate() {
        helper = new SQLiteOpenHelper(getContext(), "host_media.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The table lacks newer columns such as relative_path and is_pending, so
                // inserting, updating or projecting them makes SQLite throw, where the device's
                // store accepts them.
                db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " volume TEXT NOT NULL, media_type INTEGER NOT NULL,"
                        + " _data TEXT, _display_name TEXT, _size INTEGER, mime_type TEXT,"
                        + " date_added INTEGER, date_modified INTEGER, datetaken INTEGER,"
                        + " title TEXT, title_key TEXT, artist TEXT, artist_id INTEGER, artist_key TEXT,"
                        + " album TEXT, album_id INTEGER, album_key TEXT, composer TEXT, year INTEGER,"
                        + " track INTEGER, duration INTEGER,"
                        + " is_music INTEGER DEFAULT 0, is_ringtone INTEGER DEFAULT 0,"
                        + " is_notification INTEGER DEFAULT 0, is_alarm INTEGER DEFAULT 0,"
                        + " is_podcast INTEGER DEFAULT 0,"
                        + " width INTEGER, height INTEGER, resolution TEXT, tags TEXT)");
                db.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)");
                db.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT,"
                        + " artist TEXT, UNIQUE (album, artist))");
                db.execSQL("CREATE VIEW album_info AS SELECT album_id AS _id, album_id, album, album_key,"
                        + " artist, artist_id, artist_key, COUNT(*) AS numsongs,"
                        + " COUNT(*) AS numsongs_by_artist, MIN(year) AS minyear, MAX(year) AS maxyear,"
                        + " NULL AS album_art, volume FROM files WHERE media_type = 2"
                        + " GROUP BY volume, album_id");
                db.execSQL("CREATE VIEW artist_info AS SELECT artist_id AS _id, artist, artist_key,"
                        + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks,"
                        + " volume FROM files WHERE media_type = 2 GROUP BY volume, artist_id");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    // ---- the table a URI names, and the rows it selects ----

    private static String volume(Uri uri) {
        String volume = uri.getPathSegments().get(0);
        // Every volume name other than internal falls to external here, while the device's store
        // throws for a volume name it does not know.
        return MediaStore.VOLUME_INTERNAL.equals(volume) ? MediaStore.VOLUME_INTERNAL : MediaStore.VOLUME_EXTERNAL;
    }

    private static int mediaType(int match) {
        return match <= AUDIO_ID ? MEDIA_TYPE_AUDIO : MEDIA_TYPE_VIDEO;
    }

    private static String table(int match) {
        switch (match) {
            case AUDIO: case AUDIO_ID: case VIDEO: case VIDEO_ID:
                return "files";
            case ALBUMS: case ALBUM_ID: case ARTIST_ALBUMS:
                return "album_info";
            case ARTISTS: case ARTIST_ID:
                return "artist_info";
            default:
                return null;
        }
    }

    private static int match(Uri uri) {
        int match = MATCHER.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    /** The URI's own conditions (volume, media type, id) ANDed with the caller's selection, as parameters. */
    private static Object[] where(Uri uri, int match, String selection, String[] selectionArgs) {
        StringBuilder where = new StringBuilder("volume = ?");
        ArrayList<String> args = new ArrayList<>();
        args.add(volume(uri));
        switch (match) {
            case AUDIO: case AUDIO_ID: case VIDEO: case VIDEO_ID:
                where.append(" AND media_type = ?");
                args.add(String.valueOf(mediaType(match)));
                break;
            case ARTIST_ALBUMS:
                where.append(" AND artist_id = ?");
                args.add(uri.getPathSegments().get(3));
                break;
            default:
                break;
        }
        if (match == AUDIO_ID || match == VIDEO_ID || match == ALBUM_ID || match == ARTIST_ID) {
            where.append(" AND _id = ?");
            args.add(uri.getLastPathSegment());
        }
        if (selection != null && !selection.isEmpty()) {
            where.append(" AND (").append(selection).append(')');
            if (selectionArgs != null) {
                args.addAll(Arrays.asList(selectionArgs));
            }
        }
        return new Object[] {where.toString(), args.toArray(new String[0])};
    }

    private static Uri tableUri(Uri uri, int match) {
        String volume = volume(uri);
        return mediaType(match) == MEDIA_TYPE_AUDIO ? MediaStore.Audio.Media.getContentUri(volume)
                : MediaStore.Video.Media.getContentUri(volume);
    }

    // ---- ContentProvider ----

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // No permission is checked by any method here, while the device's media store limits by
        // permission what a caller may read, change or delete.
        int match = match(uri);
        Object[] where = where(uri, match, selection, selectionArgs);
        Cursor cursor = helper.getReadableDatabase().query(table(match), projection, (String) where[0],
                (String[]) where[1], null, null, sortOrder);
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        int match = match(uri);
        switch (match) {
            case AUDIO: return "vnd.android.cursor.dir/audio";
            case VIDEO: return "vnd.android.cursor.dir/video";
            case ALBUMS: case ARTIST_ALBUMS: return "vnd.android.cursor.dir/albums";
            case ALBUM_ID: return "vnd.android.cursor.item/album";
            case ARTISTS: return "vnd.android.cursor.dir/artists";
            case ARTIST_ID: return "vnd.android.cursor.item/artist";
            default:
                try (Cursor cursor = query(uri, new String[] {MediaStore.MediaColumns.MIME_TYPE}, null, null, null)) {
                    return cursor.moveToFirst() ? cursor.getString(0) : null;
                }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        if (match != AUDIO && match != VIDEO) {
            throw new UnsupportedOperationException("Insert not supported on " + uri);
        }
        ContentValues row = new ContentValues(values);
        row.put("volume", volume(uri));
        row.put("media_type", mediaType(match));
        // No file is ever created: _data is stored as given, whereas the device's store on newer
        // releases makes the file itself from the display name and relative path.
        String path = row.getAsString(MediaStore.MediaColumns.DATA);
        if (path != null && !row.containsKey(MediaStore.MediaColumns.DISPLAY_NAME)) {
            row.put(MediaStore.MediaColumns.DISPLAY_NAME, new File(path).getName());
        }
        if (!row.containsKey(MediaStore.MediaColumns.TITLE) && row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) != null) {
            row.put(MediaStore.MediaColumns.TITLE, baseName(row.getAsString(MediaStore.MediaColumns.DISPLAY_NAME)));
        }
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            deriveColumns(db, row, mediaType(match));
            long id = db.insertOrThrow("files", null, row);
            db.setTransactionSuccessful();
            Uri rowUri = ContentUris.withAppendedId(tableUri(uri, match), id);
            getContext().getContentResolver().notifyChange(rowUri, null);
            return rowUri;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        if (!"files".equals(table(match))) {
            throw new UnsupportedOperationException("Update not supported on " + uri);
        }
        Object[] where = where(uri, match, selection, selectionArgs);
        SQLiteDatabase db = helper.getWritableDatabase();
        int count = 0;
        db.beginTransaction();
        try (Cursor rows = db.query("files", null, (String) where[0], (String[]) where[1], null, null, null)) {
            // Row by row, so that the keys and the album and artist ids follow the new names.
            while (rows.moveToNext()) {
                ContentValues row = new ContentValues();
                for (int i = 0; i < rows.getColumnCount(); i++) {
                    if (rows.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
                        row.put(rows.getColumnName(i), rows.getLong(i));
                    } else {
                        row.put(rows.getColumnName(i), rows.getString(i));
                    }
                }
                row.putAll(values);
                deriveColumns(db, row, rows.getInt(rows.getColumnIndexOrThrow("media_type")));
                count += db.update("files", row, "_id = ?",
                        new String[] {rows.getString(rows.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** Removes the rows and, on the external volume, their files, as the device's media store does. */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        if (!"files".equals(table(match))) {
            throw new UnsupportedOperationException("Delete not supported on " + uri);
        }
        Object[] where = where(uri, match, selection, selectionArgs);
        SQLiteDatabase db = helper.getWritableDatabase();
        if (MediaStore.VOLUME_EXTERNAL.equals(volume(uri))) {
            try (Cursor rows = db.query("files", new String[] {MediaStore.MediaColumns.DATA}, (String) where[0],
                    (String[]) where[1], null, null, null)) {
                while (rows.moveToNext()) {
                    if (rows.getString(0) != null) {
                        new File(rows.getString(0)).delete();
                    }
                }
            }
        }
        int count = db.delete("files", (String) where[0], (String[]) where[1]);
        if (count > 0) {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return count;
    }

    /** The media scanner's call: {@code MediaStore.scanFile} and {@code MediaScannerConnection} end here. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (SCAN_FILE_CALL.equals(method)) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, scanFile(arg));
            return out;
        }
        return super.call(method, arg, extras);
    }

    // ---- the scanner ----

    /**
     * Gives the file at path its row, read with ffprobe: an audio row, or a video row when the file
     * has a picture stream. An existing row for the path is refreshed and keeps its id and flags; a
     * missing file loses its row. Returns the row URI, or null when the file is gone or is no media.
     */
    public Uri scanFile(String path) {
        File file = new File(path);
        try {
            file = file.getCanonicalFile();
        } catch (java.io.IOException e) {
            file = file.getAbsoluteFile();
        }
        path = file.getPath();
        SQLiteDatabase db = helper.getWritableDatabase();
        long id = -1;
        int oldType = 0;
        try (Cursor cursor = db.query("files", new String[] {MediaStore.MediaColumns._ID, "media_type"},
                "_data = ?", new String[] {path}, null, null, null)) {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
                oldType = cursor.getInt(1);
            }
        }
        ContentValues row = file.isFile() ? probe(file) : null;
        if (row == null) {
            if (id >= 0) {
                db.delete("files", "_id = ?", new String[] {String.valueOf(id)});
            }
            return null;
        }
        int type = row.getAsInteger("media_type");
        long modified = file.lastModified() / 1000;
        // Scanned rows always go to the external volume, even for files under system folders,
        // which the device's scanner puts on the internal volume.
        row.put("volume", MediaStore.VOLUME_EXTERNAL);
        row.put(MediaStore.MediaColumns.DATA, path);
        row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        row.put(MediaStore.MediaColumns.SIZE, file.length());
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, modified);
        row.put(MediaStore.MediaColumns.DATE_TAKEN, modified * 1000);
        String extension = extension(file.getName());
        String mime = MIME_TYPES.get(extension);
        row.put(MediaStore.MediaColumns.MIME_TYPE, mime != null && mime.startsWith(type == MEDIA_TYPE_AUDIO ? "audio/" : "video/")
                ? mime : (type == MEDIA_TYPE_AUDIO ? "audio/" : "video/") + extension);
        db.beginTransaction();
        try {
            deriveColumns(db, row, type);
            if (id >= 0 && oldType == type) {
                db.update("files", row, "_id = ?", new String[] {String.valueOf(id)});
            } else {
                if (id >= 0) {
                    db.delete("files", "_id = ?", new String[] {String.valueOf(id)});
                }
                row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
                if (type == MEDIA_TYPE_AUDIO) {
                    String flag = MediaStore.Audio.AudioColumns.IS_MUSIC;
                    for (File dir = file.getParentFile(); dir != null; dir = dir.getParentFile()) {
                        for (String[] flagDir : FLAG_DIRS) {
                            if (flagDir[0].equalsIgnoreCase(dir.getName())) {
                                flag = flagDir[1];
                            }
                        }
                    }
                    row.put(flag, 1);
                }
                id = db.insertOrThrow("files", null, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        Uri table = type == MEDIA_TYPE_AUDIO ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Uri rowUri = ContentUris.withAppendedId(table, id);
        getContext().getContentResolver().notifyChange(rowUri, null);
        Log.d(TAG, "scanned " + path + " to " + rowUri);
        return rowUri;
    }

    /** The columns ffprobe gives for a file: media type, duration, tags, picture size; null if it is no media. */
    private static ContentValues probe(File file) {
        JSONObject info;
        try {
            // The device's scanner reads metadata itself; this one needs an ffprobe binary on the
            // host's PATH, and without it every scan returns null and deletes any existing row for
            // the path.
            Process process = new ProcessBuilder("ffprobe", "-v", "error", "-show_format", "-show_streams",
                    "-of", "json", file.getAbsolutePath()).redirectError(ProcessBuilder.Redirect.DISCARD).start();
            process.getOutputStream().close();
            String out = readAll(process.getInputStream());
            if (process.waitFor() != 0) {
                return null;
            }
            info = new JSONObject(out);
        } catch (Exception e) {
            Log.w(TAG, "ffprobe failed on " + file, e);
            return null;
        }
        JSONObject format = info.optJSONObject("format");
        JSONArray streams = info.optJSONArray("streams");
        if (format == null || streams == null) {
            return null;
        }
        JSONObject video = null;
        JSONObject audio = null;
        Map<String, String> tags = new HashMap<>();
        putTags(tags, format.optJSONObject("tags"));
        for (int i = 0; i < streams.length(); i++) {
            JSONObject stream = streams.optJSONObject(i);
            JSONObject disposition = stream.optJSONObject("disposition");
            boolean picture = disposition != null && disposition.optInt("attached_pic") == 1;
            if (video == null && "video".equals(stream.optString("codec_type")) && !picture) {
                video = stream;
            } else if (audio == null && "audio".equals(stream.optString("codec_type"))) {
                audio = stream;
            }
            putTags(tags, stream.optJSONObject("tags"));
        }
        if (video == null && audio == null) {
            return null;
        }
        ContentValues row = new ContentValues();
        row.put("media_type", video != null ? MEDIA_TYPE_VIDEO : MEDIA_TYPE_AUDIO);
        double seconds = format.optDouble("duration", Double.NaN);
        if (Double.isNaN(seconds)) {
            seconds = (video != null ? video : audio).optDouble("duration", 0);
        }
        row.put(MediaStore.MediaColumns.DURATION, Math.round(seconds * 1000));
        String title = tags.get("title");
        row.put(MediaStore.MediaColumns.TITLE, title != null && !title.isEmpty() ? title : baseName(file.getName()));
        row.put(MediaStore.MediaColumns.ARTIST, tags.get("artist"));
        row.put(MediaStore.MediaColumns.ALBUM, tags.get("album"));
        row.put(MediaStore.MediaColumns.COMPOSER, tags.get("composer"));
        row.put(MediaStore.MediaColumns.YEAR, leadingNumber(tags.get("date")));
        // Only the leading number is kept, so "3/12" gives 3 and a disc number is lost, while the
        // device's store adds the disc as thousands, 2003 for track 3 of disc 2.
        row.put(MediaStore.Audio.AudioColumns.TRACK, leadingNumber(tags.get("track")));
        if (video != null) {
            int width = video.optInt("width");
            int height = video.optInt("height");
            row.put(MediaStore.MediaColumns.WIDTH, width);
            row.put(MediaStore.MediaColumns.HEIGHT, height);
            row.put(MediaStore.MediaColumns.RESOLUTION, width + "x" + height);
        }
        return row;
    }

    private static void putTags(Map<String, String> tags, JSONObject json) {
        if (json == null) {
            return;
        }
        for (java.util.Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            String name = key.toLowerCase(Locale.ROOT);
            if (!tags.containsKey(name)) {
                tags.put(name, json.optString(key));
            }
        }
    }

    // ---- derived columns ----

    /**
     * Fills what the store computes itself: for audio the sort keys, "<unknown>" for a missing
     * artist or album, and the artist and album ids (an album is one name by one artist).
     */
    private static void deriveColumns(SQLiteDatabase db, ContentValues row, int mediaType) {
        if (row.containsKey(MediaStore.MediaColumns.TITLE)) {
            row.put(MediaStore.Audio.AudioColumns.TITLE_KEY, MediaStore.Audio.keyFor(row.getAsString(MediaStore.MediaColumns.TITLE)));
        }
        if (mediaType != MEDIA_TYPE_AUDIO) {
            return;
        }
        String artist = row.getAsString(MediaStore.MediaColumns.ARTIST);
        String album = row.getAsString(MediaStore.MediaColumns.ALBUM);
        if (artist == null || artist.isEmpty()) {
            artist = MediaStore.UNKNOWN_STRING;
        }
        if (album == null || album.isEmpty()) {
            album = MediaStore.UNKNOWN_STRING;
        }
        row.put(MediaStore.MediaColumns.ARTIST, artist);
        row.put(MediaStore.MediaColumns.ALBUM, album);
        row.put(MediaStore.Audio.AudioColumns.ARTIST_KEY, MediaStore.Audio.keyFor(artist));
        row.put(MediaStore.Audio.AudioColumns.ALBUM_KEY, MediaStore.Audio.keyFor(album));
        row.put(MediaStore.Audio.AudioColumns.ARTIST_ID, idFor(db, "artists", new String[] {"artist"}, new String[] {artist}));
        row.put(MediaStore.Audio.AudioColumns.ALBUM_ID,
                idFor(db, "albums", new String[] {"album", "artist"}, new String[] {album, artist}));
    }

    private static long idFor(SQLiteDatabase db, String table, String[] columns, String[] values) {
        StringBuilder where = new StringBuilder();
        ContentValues row = new ContentValues();
        for (int i = 0; i < columns.length; i++) {
            where.append(i == 0 ? "" : " AND ").append(columns[i]).append(" = ?");
            row.put(columns[i], values[i]);
        }
        try (Cursor cursor = db.query(table, new String[] {"_id"}, where.toString(), values, null, null, null)) {
            if (cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return db.insertOrThrow(table, null, row);
    }

    // ---- small helpers ----

    private static String baseName(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    private static String extension(String name) {
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    /** "2019-05-01" gives 2019 and "3/12" gives 3; null when the value starts with no digit. */
    private static Integer leadingNumber(String value) {
        if (value == null) {
            return null;
        }
        int end = 0;
        while (end < value.length() && end < 9 && Character.isDigit(value.charAt(end))) {
            end++;
        }
        return end == 0 ? null : Integer.valueOf(value.substring(0, end));
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
