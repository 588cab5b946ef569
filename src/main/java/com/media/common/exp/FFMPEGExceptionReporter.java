/*
 * Reports a failed FFMPEG operation to the crash reporter unless the user has turned crash
 * reporting off in the default shared preferences. The static method checks that preference first.
 * It then logs the message and wraps the captured logcat output between start and end marker
 * lines, sends collected app data, and maps the integer action code both to a name for a debug
 * line and to an exception instance that it logs. Finally it feeds a crash event to the rating
 * state manager. Any throwable raised by these steps is caught and only logged, so a caller never
 * sees a failure from reporting itself.
 */
package com.media.common.exp;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.media.common.event.RatingEvent;
import com.media.common.event.RatingStateManager;
import com.media.common.util.AppDataCollector;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;

public final class FFMPEGExceptionReporter {

    /**
     * report the specific FFMPEG exception
     *
     * @param context Context to be used
     * @param msg     report description
     * @param action  identifies the failed action
     */
    public static void reportFFMPEGException(Context context, String msg, int action) {
        Logger.info("Utility.reportFFMPEGException");
        // check if the user disabled crash reporting
        if (context != null) {
            // A null context skips this check, so reporting goes ahead. A missing preference key
            // also counts as allowed, because the default passed here is true.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            if (prefs != null) {
                boolean bAllowCrashlytics = prefs.getBoolean("pref.crash_reporting", true);
                if (!bAllowCrashlytics) {
                    Logger.warn("Utility.reportFFMPEGException, crash reporting disabled by the user!");
                    return;
                }
            }
        }

        // Everything after the opt-out check sits inside this try, so an error while logging or
        // reporting cannot propagate to the caller.
        try {
            Logger.enableEncoding();
            Logger.error(msg);
            // The logcat dump is bracketed by INFO lines under Logger.tag, so the output belonging
            // to this failure can be found as one block in the report.
            CrashReporter.log(android.util.Log.INFO, Logger.tag, "------------------START FFMPEG FAILURE ----------");
            Logger.reportLogcatOutput();
            CrashReporter.log(android.util.Log.INFO, Logger.tag, "------------------ END FFMPEG FAILURE -----------");

            AppDataCollector.getInstance().sendCrashlyticsData();

            // log the FFMPEG exception
            Exception ex = null;
            // The name built here only feeds the debug line; the exception that is actually logged
            // is chosen by the second switch. For example, action 30 gives
            // "Utility.getExceptionForAction, Action: 30 FFMPEGMergeAudioException".
            final StringBuilder msgSB = new StringBuilder("Utility.getExceptionForAction, Action: ").append(action).append(" ");
            switch (action) {
                case 10:
                    msgSB.append("FFMPEGExtractAudioException");
                    break;
                case 20:
                    msgSB.append("FFMPEGChangeMusicVolumeLevelException");
                    break;
                case 30:
                    msgSB.append("FFMPEGMergeAudioException");
                    break;
                case 40:
                    msgSB.append("FFMPEGJoinFilesException");
                    break;
                case 50:
                    msgSB.append("FFMPEGVideoAudioCombineException");
                    break;
                case 60:
                    msgSB.append("FFMPEGVideoTranscodeForJoinException");
                    break;
                case 70:
                    msgSB.append("FFMPEGAudioOnlyTranscodeForJoin");
                    break;
                case 80:
                    msgSB.append("FFMPEGSlideMakerImgPreparationException");
                    break;
                case 90:
                    msgSB.append("FFMPEGSlideMakerException");
                    break;
                case 100:
                    msgSB.append("FFMPEGFrameGrabException");
                    break;
                case 110:
                    msgSB.append("FFMPEGAddTextException");
                    break;
                case 120:
                    msgSB.append("FFMPEGThumbnailForVideoEffectsException");
                    break;
                case 130:
                    msgSB.append("FFMPEGVideoEffectException");
                    break;
                case 140:
                    msgSB.append("FFMPEGVideoEffectPreviewException");
                    break;
                case 150:
                    msgSB.append("FFMPEGRotateVideoException");
                    break;
                case 160:
                    msgSB.append("FFMPEGTranscodeVideoException");
                    break;
                case 170:
                    msgSB.append("FFMPEGTrimVideoException");
                    break;
                case 180:
                    msgSB.append("FFMPEGTrimAndExtractAudioException");
                    break;
                case 190:
                    msgSB.append("FFMPEGRotateImageException");
                    break;
                case 200:
                    msgSB.append("FFMPEGReplaceAudioException");
                    break;
                case 210:
                    msgSB.append("FFMPEGCropVideoException");
                    break;
                case 220:
                    msgSB.append("FFMPEGSplitVideoException");
                    break;
                case 240:
                    msgSB.append("FFMPEGVideoToolboxException");
                    break;
                case 250:
                    msgSB.append("FFMPEGVideoToolboxPreviewException");
                    break;
                // Any code not listed, including 0, negative values or codes between the listed
                // tens such as 230, gets the generic fail name.
                default:
                    msgSB.append("FFMPEGFailException");
                    break;
            }
            Logger.debug(msgSB.toString());

            // Chooses the exception class from the action code. A code with no case here, such as
            // 240 or 250, is reported with the generic FFMPEGFailException.
            switch (action) {
                case 10:
                    ex = new FFMPEGExtractAudioException();
                    break;
                case 20:
                    ex = new FFMPEGChangeMusicVolumeLevelException();
                    break;
                case 30:
                    ex = new FFMPEGMergeAudioException();
                    break;
                case 40:
                    ex = new FFMPEGJoinFilesException();
                    break;
                case 50:
                    ex = new FFMPEGVideoAudioCombineException();
                    break;
                case 60:
                    ex = new FFMPEGVideoTranscodeForJoinException();
                    break;
                case 70:
                    ex = new FFMPEGAudioOnlyTranscodeForJoin();
                    break;
                case 80:
                    ex = new FFMPEGSlideMakerImgPreparationException();
                    break;
                case 90:
                    ex = new FFMPEGSlideMakerException();
                    break;
                case 100:
                    ex = new FFMPEGFrameGrabException();
                    break;
                case 110:
                    ex = new FFMPEGAddTextException();
                    break;
                case 120:
                    ex = new FFMPEGThumbnailForVideoEffectsException();
                    break;
                case 130:
                    ex = new FFMPEGVideoEffectException();
                    break;
                case 140:
                    ex = new FFMPEGVideoEffectPreviewException();
                    break;
                case 150:
                    ex = new FFMPEGRotateVideoException();
                    break;
                case 160:
                    ex = new FFMPEGTranscodeVideoException();
                    break;
                case 170:
                    ex = new FFMPEGTrimVideoException();
                    break;
                case 180:
                    ex = new FFMPEGTrimAndExtractAudioException();
                    break;
                case 190:
                    ex = new FFMPEGRotateImageException();
                    break;
                case 200:
                    ex = new FFMPEGReplaceAudioException();
                    break;
                case 210:
                    ex = new FFMPEGCropVideoException();
                    break;
                case 220:
                    ex = new FFMPEGSplitVideoException();
                    break;
                // Every branch assigns ex, so it is never null by the time it is logged below.
                default:
                    ex = new FFMPEGFailException();
                    break;
            }

            // These exceptions are created with no message or cause; the detail for this failure
            // is in the log lines written above.
            CrashReporter.logException(ex);

            // The rating event needs a context, so with a null context the crash is still reported
            // but the rating state is not updated.
            if (context != null) {
                RatingStateManager.getInstance().processEvent(RatingEvent.EVENT_CRASH_OCCURED, context);
            }
        } catch (final Throwable th) {
            // Failures during reporting are only logged and never rethrown.
            Logger.error("Utility.reportFFMPEGException: " + th.toString());
        }
    }
}
