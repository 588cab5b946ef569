/*
 * Builds a feedback email for the user's mail app, with a subject naming the app, its version and
 * the OS release, and a gzip diagnostics report attached. prepareZipAttachment writes the report
 * as text lines: app version, device, install and update times, installer, free space, rating
 * counters, the last FFmpeg command and media info, the last exception and storage directories,
 * then two logcat dumps. It reads shared state held by AppDataCollector, AppDirectories and
 * RatingDataManager, so the report shows whatever those held at the moment of the call. A failure
 * while building the attachment never stops the email. If no app can handle the email, a toast is
 * shown and an exception is reported instead.
 */
package com.media.common.event;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.media.common.MediaLibrary;
import com.media.common.av.AVInfo;
import com.media.common.storage.AppDirectories;
import com.media.common.exp.MediaFailException;
import com.media.common.hash.FileUtils;
import com.media.common.util.AppDataCollector;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.media.common.util.RandomUtils;
import com.media.video.model.VideoInfo;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.Date;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

public final class FeedbackUtil {

    /**
     * Delegates straight to sendFeedbackEmail with the same arguments.
     */
    public static void sendFeedback(Activity context, String appName, String email, String tag) {
        sendFeedbackEmail(context, appName, email, tag);
    }

    public static void sendFeedbackEmail(Activity context, String appName, String email, String tag) {
        // ACTION_SENDTO with a bare mailto: URI limits the apps that can resolve the intent to
        // ones that handle mailto links.
        Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
        emailIntent.setData(Uri.parse("mailto:"));
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{email});
        // Example: appName "Cutter", version name "2.1" and release "13" give the subject "Cutter
        // Feedback - 2.1 OS: 13". If the version lookup fails, the empty string leaves two spaces
        // before "OS:".
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, appName + " Feedback - " + getAppVersionName(context) + " OS: " + Build.VERSION.RELEASE);
        try {
            Uri logUri = prepareZipAttachment(context, appName, tag);
            emailIntent.putExtra(Intent.EXTRA_STREAM, logUri);
        } catch (Throwable th) {
            Logger.error("FeedbackUtil.startFeedbackEmail, exception: "+ th.toString());
        }
        // Asks the platform to let the receiving mail app read the attached URI.
        emailIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // startActivity would throw ActivityNotFoundException if nothing resolves the intent, so
        // that case is checked first and turned into a toast plus a crash report.
        if (emailIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(emailIntent);
        } else {
            Toast.makeText(context, "No client support this content", Toast.LENGTH_SHORT).show();
            CrashReporter.logException(new MediaFailException("FeedbackUtil.startFeedbackEmail"));
        }
    }

    // Writes app, device, rating and media diagnostics plus recent logcat output into a gzip file.
    private static Uri prepareZipAttachment(Activity context, String appName, String tag) {
        // One builder is reused: first it builds the file path, then it is cleared and reused for
        // the OS line.
        StringBuilder out = new StringBuilder();
        String baseDir = AppDirectories.getInstance().getBaseDirectory();
        String filePrefix = baseDir + "/log_";
        // The file goes under the base directory as log_ followed by the result of
        // RandomUtils.randomLetters() and the .gz extension.
        out.append(filePrefix).append(RandomUtils.randomLetters()).append(".gz");
        String path = out.toString();
        Logger.debug("FeedbackUtil.prepareZipAttachment, file: " + path);
        GZIPOutputStream zipOut = null;
        try {
            out.setLength(0);
            // Every write below is gzip-compressed. The file is created here; after a later
            // exception it is closed with what was written so far.
            zipOut = new GZIPOutputStream(new BufferedOutputStream(new FileOutputStream(path)));
            // Every text piece is encoded as US-ASCII, so any non-ASCII character in names, paths
            // or log lines is written as '?'.
            byte [] newLineBuff = "\n".getBytes("US-ASCII");
            // A failure here or anywhere below jumps to the outer catch, which leaves the file
            // holding only what was already written.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pi.versionName + " - " + pi.versionCode;
            zipOut.write(appName.getBytes("US-ASCII"));
            zipOut.write(" : ".getBytes("US-ASCII"));
            zipOut.write(version.getBytes("US-ASCII"));
            zipOut.write(newLineBuff);
            out.setLength(0);
            out.append("OS: ").append(Build.VERSION.RELEASE);
            zipOut.write(out.toString().getBytes("US-ASCII"));
            zipOut.write(newLineBuff);
            zipOut.write("Device: ".getBytes("US-ASCII"));
            zipOut.write(AppDataCollector.getInstance()
                    .getDeviceInfo().getBytes("US-ASCII"));
            zipOut.write(newLineBuff);
            zipOut.write("First Install: ".getBytes("US-ASCII"));
            String strDate = new Date(pi.firstInstallTime).toString();
            zipOut.write(strDate.getBytes("US-ASCII"));
            zipOut.write(newLineBuff);
            zipOut.write("Last Update: ".getBytes("US-ASCII"));
            strDate = new Date(pi.lastUpdateTime).toString();
            zipOut.write(strDate.getBytes("US-ASCII"));
            zipOut.write(newLineBuff);
            // The installer lookup has its own try, so if it fails the report still continues and
            // shows "Ins: Null" rather than stopping.
            String installerName = null;
            try {
                installerName = MediaLibrary.getContext().getPackageManager().getInstallerPackageName(MediaLibrary.getContext().getPackageName());
            }
            catch (Throwable th)    {
                Logger.error("FeedbackUtil.prepareZipAttachment, exception: "+ th.toString());
            }
            zipOut.write("Ins: ".getBytes("US-ASCII"));
            if (installerName != null && !installerName.isEmpty()) {
                zipOut.write(installerName.getBytes("US-ASCII"));
            } else {
                zipOut.write("Null".getBytes("US-ASCII"));
            }
            zipOut.write(newLineBuff);
            AppDirectories directories = AppDirectories.getInstance();
            String mainDir;
            // The free-space line is for the custom directory when one is set, otherwise for the
            // default directory. It pairs that path with the formatted result of
            // FileUtils.getAvailableSpace.
            if (directories.customDirectory != null) {
                mainDir = directories.customDirectory.getAbsolutePath();
            } else {
                mainDir = directories.getDefaultDirectory();
            }
            long dirSize = FileUtils.getAvailableSpace(mainDir);
            String dataSpaceStr = FileUtils.formatFileSize(dirSize);
            zipOut.write(mainDir.getBytes("US-ASCII"));
            zipOut.write(" : ".getBytes("US-ASCII"));
            zipOut.write(dataSpaceStr.getBytes("US-ASCII"));
            zipOut.write(newLineBuff);
            zipOut.write("RTD: ".getBytes("US-ASCII"));
            // describe(false) writes the state as its number, e.g. "2 | 7 | 0 | 5" for state,
            // launch, crash and file-process counts.
            zipOut.write(RatingDataManager.getInstance().readRatingData(context).describe(false).getBytes("US-ASCII"));
            zipOut.write(newLineBuff);

            String content = AppDataCollector.getInstance().getLastFFmpegCommand(true);
            zipOut.write(content.getBytes("US-ASCII"));
            zipOut.write(newLineBuff);
            AVInfo []lastInput = AppDataCollector.getInstance().lastMediaInfos;
            if (lastInput != null) {
                int cnt = 0;
                // cnt is post-incremented, so the labels run "LAST MEDIA IN 0: ", "LAST MEDIA IN
                // 1: " and so on. A null entry prints "Null" under its label.
                for (AVInfo avInfo: lastInput) {
                    zipOut.write(String.format(Locale.US, "LAST MEDIA IN %d: ", cnt++).getBytes("US-ASCII"));
                    if (avInfo != null) {
                        zipOut.write(avInfo.getInfoText().getBytes("US-ASCII"));
                    } else {
                        zipOut.write("Null".getBytes("US-ASCII"));
                    }
                    zipOut.write(newLineBuff);
                }
            } else {
                zipOut.write("LAST VIDEO IN: Null".getBytes("US-ASCII"));
            }
            VideoInfo lastOutput = AppDataCollector.getInstance().lastVideoOut;
            if (lastOutput != null) {
                zipOut.write("LAST VIDEO OUT: ".getBytes("US-ASCII"));
                content = lastOutput.getInfoText();
                zipOut.write(content.getBytes("US-ASCII"));
            } else {
                zipOut.write("Null".getBytes("US-ASCII"));
            }
            zipOut.write(newLineBuff);
            Throwable ex = AppDataCollector.getInstance().lastException;
            // The last exception is set off by a blank line before it. When there is none, nothing
            // is written for it.
            if (ex != null) {
                zipOut.write(newLineBuff);
                content = ex.toString();
                zipOut.write(content.getBytes("US-ASCII"));
                zipOut.write(newLineBuff);
            }
            String[] locations = AppDirectories.getInstance().externalStorageDirs;
            if (locations != null && locations.length != 0) {
                zipOut.write(newLineBuff);
                for (int cnt = 0; cnt < locations.length; cnt++) {
                   content = String.format(Locale.US, "EXTERNAL_STORAGE_%d: ", cnt);
                    content += locations[cnt];
                    zipOut.write(content.getBytes("US-ASCII"));
                }
            } else {
                zipOut.write(newLineBuff);
                zipOut.write("EXTERNAL_STORAGE: Null".getBytes("US-ASCII"));
            }
            zipOut.write(newLineBuff);
            // First pass: only the app's own tag, with the timestamp part of each line stripped
            Process processFilter = Runtime.getRuntime().exec("logcat -t 1000 " + tag + ":D" + " *:S");
            BufferedReader filterReader = new BufferedReader(new InputStreamReader(processFilter.getInputStream()));
            zipOut.write(newLineBuff);
            zipOut.write("--------------------------------------- LOG ----------------------------------------".getBytes("US-ASCII"));
            zipOut.write(newLineBuff);

            StringBuilder lineOut = new StringBuilder();
            String line;
            while ((line = filterReader.readLine()) != null) {
                String cmpStr = ":";
                // Lines without a colon are dropped from this section.
                if (line.contains(cmpStr)) {
                    if (lineOut.length() > 0) {
                        lineOut.delete(0, lineOut.length());
                    }
                    // Keeps the first character and everything from the first colon onward. For
                    // example, "D/Tag( 123): started" becomes "D: started".
                    lineOut.append(line.substring(0, 1));
                    lineOut.append(line.substring(line.indexOf(":")));
                    zipOut.write(lineOut.toString().getBytes("US-ASCII"));
                    zipOut.write(newLineBuff);
                }
            }
            // waitFor runs only after the output has been read to the end, so the process cannot
            // sit blocked on a full output pipe.
            processFilter.waitFor();
            // Second pass: every tag at debug level and above, unchanged
            processFilter = Runtime.getRuntime().exec("logcat -t 1000 *:D");
            filterReader = new BufferedReader(new InputStreamReader(processFilter.getInputStream()));
            zipOut.write(newLineBuff);
            zipOut.write("--------------------------------------- W/E ----------------------------------------".getBytes("US-ASCII"));
            zipOut.write(newLineBuff);
            while ((line = filterReader.readLine()) != null) {
                zipOut.write(line.getBytes("US-ASCII"));
                zipOut.write(newLineBuff);
            }
            processFilter.waitFor();
            processFilter.destroy();
            zipOut.flush();
            // The gzip trailer is written here, or by the close after an exception.
            zipOut.finish();
            zipOut.close();
            processFilter.destroy();
        }
        catch (Throwable th) {
            Logger.error("FeedbackUtil.prepareZipAttachment, exception: "+ th.toString());
            if (zipOut != null) {
                try {
                    zipOut.close();
                } catch (Throwable closeError) {
                }
            }
        }
        // The Uri is built from the path in every case. After a failure it points to a partial
        // file, or to one that was never created.
        return Uri.fromFile(new File(path));
    }

    /**
     * Looks up the app's own package; returns "" if the lookup fails.
     */
    private static String getAppVersionName(Activity context) {
        String version = "";
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
        }
        return version;
    }

}
