/*
 * String helpers split slash-separated paths into folder, name and extension, giving "" for a null
 * path. Thin wrappers cover existence, write access, deletion, free space, the public DCIM folder,
 * file URIs and readable sizes. The name helpers look only at the last '/' and the last '.'.
 * FilePathBuilder combines getParentDirectory, getFileNameWithoutExtension and canWrite when
 * choosing an output path.
 */
package com.media.common.hash;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.support.v4.content.FileProvider;

import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;

import java.io.File;
import java.util.Locale;

public final class FileUtils {

    public static String getExtension(String filePath) {
        if (filePath == null) {
            return "";
        } else {
            int dotIndex = filePath.lastIndexOf('.');
            // A dot at index 0 does not start an extension, so ".nomedia" gives "".
            return dotIndex > 0 ? filePath.substring(dotIndex + 1) : "";
        }
    }

    public static String getParentDirectory(String filePath) {
        if (filePath == null) {
            return "";
        } else {
            int slashIndex = filePath.lastIndexOf('/');
            // "/a/b.mp3" gives "/a". When the only slash is the first character, or there is no
            // slash, the path itself comes back, as with "/file" or "name".
            return slashIndex > 0 ? filePath.substring(0, slashIndex) : filePath;
        }
    }

    public static String getFileNameWithoutExtension(String filePath) {
        if (filePath == null) {
            return "";
        } else {
            try {
                int dotIndex = filePath.lastIndexOf('.');
                int slashIndex = filePath.lastIndexOf('/');
                // "/a/b.mp3" gives "b". "/a.b/c" has its dot before the name, so the start passes
                // the dot and "" comes back. "song.mp3" gives "song" and "/a/b" gives "b". Paths
                // such as "/x.mp3" or ".mp3" come back whole.
                if (slashIndex > 0 && dotIndex > 0) {
                    ++slashIndex;
                    return slashIndex <= dotIndex && dotIndex <= filePath.length() ? filePath.substring(slashIndex, dotIndex) : "";
                } else if (slashIndex < 0 && dotIndex > 0) {
                    return filePath.substring(0, dotIndex);
                } else {
                    return slashIndex > 0 && dotIndex < 0 ? filePath.substring(slashIndex + 1) : filePath;
                }
            } catch (Throwable e) {
                Logger.error("AdsUtils.getFileNameWithoutExtension, filepath: " + filePath);
                CrashReporter.logException(e);
                return filePath;
            }
        }
    }

    public static String getFileNameFromPath(String filePath) {
        if (filePath == null) {
            return "";
        } else {
            int slashIndex = filePath.lastIndexOf('/');
            return slashIndex > 0 ? filePath.substring(slashIndex + 1, filePath.length()) : filePath;
        }
    }

    public static boolean fileExists(String filePath) {
        if (filePath == null) {
            Logger.error("AdsUtils.fileExits, filepath is NULL!");
            return false;
        } else {
            return (new File(filePath)).exists();
        }
    }

    public static boolean canWrite(String filePath) {
        return (new File(filePath)).canWrite();
    }

    public static boolean deleteFile(String filePath) {
        Logger.info("AdsUtils.deleteFile : " + filePath);
        if (filePath == null) {
            Logger.warn("AdsUtils.deleteFile, filepath is null!!");
            return false;
        } else {
            File file = new File(filePath);
            if (file.exists()) {
                boolean deleted = file.delete();
                if (!deleted) {
                    Logger.error("Failed to delete: " + filePath);
                }
            }

            // Reports whether the file is absent afterwards, so a path that never existed also
            // gives true.
            return !file.exists();
        }
    }

    @SuppressLint("NewApi")
    public static long getAvailableSpace(String path) {
        long availableBytes;
        try {
            StatFs statFs = new StatFs(path);
            statFs.restat(path);
            // The pre-API 18 branch widens to long before multiplying, so the block count times
            // the block size cannot overflow an int.
            availableBytes = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getAvailableBytes()
                    : (long) statFs.getAvailableBlocks() * statFs.getBlockSize();
        } catch (Exception e) {
            Logger.error("Exception in getAvailableSpaceOnPath, path:" + path + " ex: " + e.toString());
            // A result of 0 means either no free space or that StatFs failed for the path.
            availableBytes = 0L;
        }

        return availableBytes;
    }

    public static String getDcimDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath();
    }

    public static Uri getFileUri(Context context, String filePath) {
        File file = new File(filePath);
        Uri uri;
        // Before API 24 a plain file URI is returned. From API 24 a FileProvider content URI under
        // the "com.media.provider" authority is used, falling back to a file URI if that call
        // throws.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(file);
        } else {
            try {
                uri = FileProvider.getUriForFile(context, "com.media.provider", file);
            } catch (Throwable e) {
                Logger.error("AdsUtils.getFileUri, exception: " + e.toString());
                uri = Uri.fromFile(file);
            }
        }

        return uri;
    }

    public static Uri getUriFromPath(Context context, String filePath) {
        return getFileUri(context, filePath);
    }

    public static String formatFileSize(long size) {
        String ret = "";
        // Sizes below 1 MiB print in KB with one decimal and sizes below 1 GiB in MB; larger sizes
        // print in GB with two decimals. So 1536 gives "1.5 KB" and 5242880 gives "5.0 MB".
        if (size < 1048576L) {
            ret = String.format(Locale.US, "%.1f KB", size / 1024.0F);
        } else if (size < 1073741824L) {
            ret = String.format(Locale.US, "%.1f MB", size / 1048576.0F);
        } else {
            ret = String.format(Locale.US, "%.2f GB", size / 1073741824.0F);
        }
        return ret;
    }
}
