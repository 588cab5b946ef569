/*
 * Removes temporary files from three places: the AppDirectories thumbnails folder, the paths
 * stored as values in the "Tmp.Cache.Files" shared preferences, and the tempFiles list of the
 * lazily created single instance. The two static methods work without the instance.
 * deleteTempFiles acts only on paths that callers added to tempFiles.
 */
package com.media.common.hash;

import android.content.Context;
import android.content.SharedPreferences;

import com.media.common.MediaLibrary;
import com.media.common.storage.AppDirectories;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public final class TempFileManager {

    protected static TempFileManager instance;
    public File tempDir;
    private Context context = null;
    public Vector<String> tempFiles;

    protected TempFileManager() {
        this.tempDir = null;
        this.tempFiles = new Vector<String>();
        // Points at the app cache folder as resolved when the instance is first created.
        this.tempDir = new File(AppDirectories.getInstance().getCacheDirPath());
    }

    public static TempFileManager getInstance() {
        if (instance == null) {
            instance = new TempFileManager();
        }

        return instance;
    }

    public static void clearThumbnailsDir() {
        AppDirectories directories = AppDirectories.getInstance();
        // When thumbnailsDir is null there is no thumbnails folder yet, and nothing is cleared.
        File thumbnailsDir = directories.thumbnailsDir;
        if (thumbnailsDir != null && thumbnailsDir.exists() && thumbnailsDir.isDirectory()) {
            Logger.debug("TempFileManager.clearThumbnailsDir: " + thumbnailsDir.getAbsolutePath());
            String[] fileNames = thumbnailsDir.list();
            if (fileNames != null) {
                for (int i = 0; i < fileNames.length; ++i) {
                    // .nomedia is kept so the folder stays excluded from media scanning; every
                    // other entry is deleted without checking the result.
                    if (!fileNames[i].equals(".nomedia")) {
                        (new File(thumbnailsDir, fileNames[i])).delete();
                        Logger.debug("TempFileManager.clearThumbnailsDir, deleted file: " + fileNames[i]);
                    } else {
                        Logger.debug("TempFileManager.clearThumbnailsDir, ignoring .nomedia file!");
                    }
                }
            }
        }

    }

    public static void clearCacheDir() {
        Logger.debug("TempFileManager.clearCacheDir");
        try {
            List<String> deletedKeys = new ArrayList<>();
            SharedPreferences preferences = MediaLibrary.getContext().getSharedPreferences("Tmp.Cache.Files", Context.MODE_PRIVATE);
            // Each value is treated as a file path, and its key is queued for removal whether or
            // not the delete succeeded.
            for (Map.Entry<String, ?> entry : preferences.getAll().entrySet()) {
                FileUtils.deleteFile(entry.getValue().toString());
                deletedKeys.add(entry.getKey());
                Logger.debug("TempFileManager.clearCacheDir, deleted : " + entry.getValue().toString());
            }

            // Keys are removed through one editor after the loop, and apply writes them without
            // waiting. A throwable anywhere in the pass only goes to the crash reporter.
            SharedPreferences.Editor editor = preferences.edit();
            for (String key : deletedKeys) {
                editor.remove(key);
            }

            editor.apply();
        } catch (Throwable e) {
            CrashReporter.logException(e);
        }
    }

    public final void deleteTempFiles() {
        try {
            // The list is cleared only after every delete has run; if something throws, the catch
            // leaves all entries in the list.
            for (int i = 0; i < this.tempFiles.size(); ++i) {
                File file = new File(this.tempFiles.elementAt(i));
                Logger.info("TempFileManager, deleting " + this.tempFiles.elementAt(i));
                file.delete();
            }

            this.tempFiles.clear();
        } catch (Throwable e) {
        }
    }
}
