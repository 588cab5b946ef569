/*
 * Maps content and file URIs to file paths and media-store ids, querying the content resolver when
 * the URI itself does not carry the answer. getMediaId reads the id straight from a media-store
 * URI; otherwise it resolves the path with getPath and looks that path up in the external audio
 * table, then in the video table. Every lookup failure ends as -1 or null rather than an
 * exception, and each cursor is closed in a finally block.
 */
package com.media.common.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/** Media-store ids and file paths behind content and file URIs. */
public final class UriResolver {

    /** The media-store id of a content URI's row, or of the row holding a file URI's path; -1 if none. */
    public static int getMediaId(Context context, Uri uri) {
        if (uri == null) {
            return -1;
        }
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme()) && MediaStore.AUTHORITY.equals(uri.getAuthority())) {
            try {
                // The id is the last path segment; a non-numeric segment throws and gives -1, and
                // the long is cast to int.
                return (int) ContentUris.parseId(uri);
            } catch (RuntimeException e) {
                return -1;
            }
        }
        String path = getPath(context, uri);
        if (path == null) {
            return -1;
        }
        // Audio is searched before video, so a path present in both tables returns the audio id.
        for (Uri table : new Uri[] {MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Video.Media.EXTERNAL_CONTENT_URI}) {
            Cursor cursor = null;
            try {
                cursor = context.getContentResolver().query(table, new String[] {MediaStore.MediaColumns._ID},
                        MediaStore.MediaColumns.DATA + "=?", new String[] {path}, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // When several rows share the path, the first row returned wins.
                    return cursor.getInt(0);
                }
            } catch (RuntimeException e) {
                // A failing query is logged, and the next table is still tried.
                Logger.warn("UriResolver.getMediaId: " + e);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        return -1;
    }

    public static int getVideoIdFromUri(Context context, Uri uri) {
        return getMediaId(context, uri);
    }

    /** The file path of a file URI, or the data column of a content URI's row; null if none. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // A URI with no scheme is taken as a plain file path.
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }
        Cursor cursor = null;
        try {
            // Only the first row's data column is read.
            cursor = context.getContentResolver().query(uri, new String[] {MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Logger.warn("UriResolver.getPath: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static String getPathFromUri(Context context, Uri uri) {
        return getPath(context, uri);
    }

    public static boolean isRemoteUri(Uri uri) {
        String scheme = uri.getScheme();
        // The scheme check ignores case, so HTTPS counts as remote; any other scheme, including
        // content and file, does not.
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }
}
