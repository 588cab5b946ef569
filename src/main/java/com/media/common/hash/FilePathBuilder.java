/*
 * Builds an output path with no existing file, named after an original file plus a two-digit "_NN"
 * counter and the given extension. buildUniqueFilePath first picks a default folder from the app
 * directories. It then decides whether to keep the requested folder, or the original's own folder
 * when none is given. getFileIndex lets a name already ending in "_NN" continue its numbering
 * instead of gaining a second suffix.
 */
package com.media.common.hash;

import android.os.Build;

import com.media.common.storage.AppDirectories;
import com.media.common.util.ParsedPath;
import com.media.common.util.RandomUtils;
import com.media.common.util.StorageLocator;

import java.io.File;
import java.util.Locale;

public final class FilePathBuilder {

    public static String buildUniqueFilePath(String originalFilePath, String folderPath, String ext) {
        ParsedPath parsedPath = StorageLocator.parse(ext);
        // Picked in this order: the cache folder when it equals the requested folder, then the
        // private, public or output folder, chosen by the kind StorageLocator parses from ext.
        String defaultFolder;
        if (folderPath != null && folderPath.equals(AppDirectories.getInstance().getCacheDirPath())) {
            defaultFolder = AppDirectories.getInstance().getCacheDirPath();
        } else if (StorageLocator.isPrivate(parsedPath.kind)) {
            defaultFolder = AppDirectories.getInstance().getPrivateDirPath();
        } else if (StorageLocator.isPublic(parsedPath.kind)) {
            AppDirectories directories = AppDirectories.getInstance();
            defaultFolder = directories.publicDir != null ? directories.publicDir.getAbsolutePath() : directories.getDefaultDirPath();
        } else {
            defaultFolder = AppDirectories.getInstance().getOutputDirPath();
        }

        // Before API 19 a writable folder whose path has no quote, comma or semicolon may be kept
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            String parentDir = FileUtils.getParentDirectory(originalFilePath);
            if (!parentDir.contains("'") && !parentDir.contains(",") && !parentDir.contains(";") && !parentDir.contains("\"")) {
                if (folderPath == null) {
                    // a null folder means the file goes next to the original
                    if (!FileUtils.canWrite(parentDir)) {
                        folderPath = defaultFolder;
                    }
                } else if (!FileUtils.canWrite(folderPath)) {
                    folderPath = defaultFolder;
                }
            } else {
                folderPath = defaultFolder;
            }
        } else {
            // From API 19 on, the requested folder is always replaced by the default folder.
            folderPath = defaultFolder;
        }

        String basePath;
        // When folderPath is null, the base is the sanitized original path minus its extension,
        // built for example from "/sdcard/a/song" for "/sdcard/a/song.mp3", so the result keeps
        // the original's folder.
        if (folderPath != null) {
            basePath = folderPath + "/" + RandomUtils.sanitize(FileUtils.getFileNameWithoutExtension(originalFilePath));
        } else {
            String pathWithoutExtension;
            if (originalFilePath == null) {
                pathWithoutExtension = "";
            } else {
                int dotIndex = originalFilePath.lastIndexOf('.');
                pathWithoutExtension = dotIndex > 0 ? originalFilePath.substring(0, dotIndex) : originalFilePath;
            }
            basePath = RandomUtils.sanitize(pathWithoutExtension);
        }

        StringBuffer pathBuffer = new StringBuffer(256);
        // For "song_03.mp3", getFileIndex returns 3, the "_03" is cut from the base and the loop
        // starts at "_03". For "song.mp3" it returns -1 and the loop starts at "_00".
        int index = getFileIndex(FileUtils.getFileNameWithoutExtension(originalFilePath));
        if (index < 0) {
            index = 0;
        } else {
            // drop the existing "_NN" suffix, numbering continues from it
            basePath = basePath.substring(0, basePath.lastIndexOf("_"));
        }

        boolean found = false;

        // Each pass rebuilds base + "_NN" + ext, adding a dot only when ext lacks one, and stops
        // at the first path with no existing file, such as "song_00.mp3", then "song_01.mp3".
        // Indices from 100 up print three digits.
        while (!found) {
            if (pathBuffer.length() > 0) {
                pathBuffer.delete(0, pathBuffer.length());
            }

            pathBuffer.append(basePath);
            pathBuffer.append(String.format(Locale.US, "_%02d", index));
            if (!ext.startsWith(".")) {
                pathBuffer.append(".");
            }

            pathBuffer.append(ext);
            if (new File(pathBuffer.toString()).exists()) {
                ++index;
                continue;
            }

            found = true;
        }

        return pathBuffer.toString();
    }

    /**
     * Returns the number of a trailing "_NN" suffix, or -1 if there is none.
     */
    public static int getFileIndex(String fileName) {
        int underscoreIndex = fileName.lastIndexOf("_");
        // The suffix must be exactly an underscore and two digits at the end: "take_12" gives 12,
        // while "take_1" and "take_123" give -1.
        if (underscoreIndex >= 0 && fileName.length() - underscoreIndex == 3 && Character.isDigit(fileName.charAt(fileName.length() - 2)) && Character.isDigit(fileName.charAt(fileName.length() - 1))) {
            String number = fileName.substring(underscoreIndex + 1);
            int index = 0;

            try {
                index = Integer.parseInt(number);
            } catch (NumberFormatException e) {
            }

            return index;
        } else {
            return -1;
        }
    }
}
