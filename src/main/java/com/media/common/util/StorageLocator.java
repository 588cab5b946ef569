/*
 * Normalizes an output extension and sorts it into one of three KIND values, which ParsedPath
 * carries back to the caller.
 */
package com.media.common.util;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Picks the storage class of an output by its extension: audio goes to the public folder the media
 * store shows, pictures (waveforms, thumbnails) to the app's private folder, the rest to the output
 * folder.
 */
public final class StorageLocator {

    public static final int KIND_OUTPUT = 0;
    public static final int KIND_PUBLIC = 1;
    public static final int KIND_PRIVATE = 2;

    private static final List<String> AUDIO = Arrays.asList("mp3", "m4a", "aac", "ogg", "wav", "flac", "wma", "amr", "3gp", "mp2", "ac3", "opus");
    private static final List<String> PICTURES = Arrays.asList("png", "jpg", "jpeg", "bmp", "webp");

    public static ParsedPath parse(String ext) {
        // Removes every dot and lowercases with a fixed locale, so ".MP3" becomes mp3 with
        // KIND_PUBLIC, "tar.gz" becomes targz with KIND_OUTPUT, and null becomes the empty
        // extension with KIND_OUTPUT.
        String e = ext == null ? "" : ext.replace(".", "").toLowerCase(Locale.US);
        // Audio is checked first, so an extension listed in both lists would count as public.
        int kind = AUDIO.contains(e) ? KIND_PUBLIC : PICTURES.contains(e) ? KIND_PRIVATE : KIND_OUTPUT;
        return new ParsedPath(e, kind);
    }

    public static boolean isPrivate(int kind) {
        return kind == KIND_PRIVATE;
    }

    public static boolean isPublic(int kind) {
        return kind == KIND_PUBLIC;
    }
}
