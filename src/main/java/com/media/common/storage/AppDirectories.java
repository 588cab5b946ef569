/*
 * Resolves the app's folders once and hands out their paths. initialize fills every field from
 * external storage and, when a context is known, from the app's own files, cache and
 * external-files folders. Each getter first calls ensureInitialized, so a getter used before setup
 * triggers initialize with the library context and a default app name. Where the context gave no
 * private or cache folder, the getters fall back to the base folder, and customDirectory overrides
 * only the output path.
 */
package com.media.common.storage;

import android.content.Context;
import android.os.Environment;

import com.media.common.MediaLibrary;
import com.media.common.util.Logger;

import java.io.File;

/**
 * The app's folders: the public output folder on external storage, its thumbnails folder, and the
 * private and cache folders of the app. Set up by {@link #init} (UI process) or {@link #initialize}
 * (service process); until then the folders follow {@link MediaLibrary#getContext()}.
 */
public class AppDirectories {

    private static AppDirectories instance;

    /** The shared Music folder, where output that the media store shows goes. */
    public File publicDir;
    public File thumbnailsDir;
    /** An output folder the user chose; null keeps the default one. */
    public File customDirectory;
    /**
     * One absolute path per external-files folder the context reports, with an empty string where
     * a volume gives no folder; it stays null when no context was known.
     */
    public String[] externalStorageDirs;

    private File baseDir;
    private File privateDir;
    private File cacheDir;

    public static AppDirectories getInstance() {
        if (instance == null) {
            instance = new AppDirectories();
        }
        return instance;
    }

    public static String getCacheDirectory() {
        return getInstance().getCacheDirPath();
    }

    public void init(Context context, String appName) {
        initialize(context, appName);
    }

    public synchronized void initialize(Context context, String appName) {
        if (context == null) {
            context = MediaLibrary.getContext();
        }
        // baseDir sits at the external storage root and holds the hidden thumbnails folder;
        // publicDir sits inside the shared Music folder.
        baseDir = new File(Environment.getExternalStorageDirectory(), appName);
        publicDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), appName);
        thumbnailsDir = new File(baseDir, ".thumbnails");
        // Without a context, the private and cache folders stay null and the getters below fall
        // back to the base folder.
        if (context != null) {
            privateDir = context.getFilesDir();
            cacheDir = context.getCacheDir();
            File[] dirs = context.getExternalFilesDirs(null);
            externalStorageDirs = new String[dirs.length];
            for (int i = 0; i < dirs.length; i++) {
                externalStorageDirs[i] = dirs[i] == null ? "" : dirs[i].getAbsolutePath();
            }
        }
        for (File dir : new File[] {baseDir, publicDir, thumbnailsDir}) {
            // A folder that cannot be created is only logged and setup continues, so callers may
            // still get a path that does not exist.
            if (!dir.exists() && !dir.mkdirs()) {
                Logger.error("AppDirectories, cannot create " + dir);
            }
        }
    }

    /**
     * baseDir serves as the initialized flag because initialize always sets it.
     */
    private void ensureInitialized() {
        if (baseDir == null) {
            initialize(null, "AndroSound");
        }
    }

    public String getBaseDirectory() {
        ensureInitialized();
        return baseDir.getAbsolutePath();
    }

    public String getDefaultDirPath() {
        return getBaseDirectory();
    }

    public String getDefaultDirectory() {
        return getBaseDirectory();
    }

    public String getOutputDirPath() {
        ensureInitialized();
        return (customDirectory != null ? customDirectory : baseDir).getAbsolutePath();
    }

    public String getOutputDirectory() {
        return getOutputDirPath();
    }

    public String getDirectory() {
        return getOutputDirPath();
    }

    /** A writable folder for output whose source folder cannot be written. */
    public String getFallbackDirectory() {
        return getBaseDirectory();
    }

    public String getPrivateDirPath() {
        ensureInitialized();
        return (privateDir != null ? privateDir : baseDir).getAbsolutePath();
    }

    /**
     * When no context cache folder was set, a hidden .cache folder under baseDir is made on the
     * first call and kept for later calls.
     */
    public String getCacheDirPath() {
        ensureInitialized();
        if (cacheDir == null) {
            cacheDir = new File(baseDir, ".cache");
            cacheDir.mkdirs();
        }
        return cacheDir.getAbsolutePath();
    }
}
