package com.media.common.ffmpeg;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.media.ColorResources;
import com.media.DrawableIds;
import com.media.StringResources;
import com.media.common.action.ActionUtils;
import com.media.common.action.FileAction;
import com.media.common.av.AVInfo;
import com.media.common.hash.FileUtils;
import com.media.common.scan.MediaScanner;
import com.media.common.storage.AppDirectories;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.media.common.util.UriResolver;

import java.util.Timer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

/**
 * Service to run FFMPEG commands
 */

public class FFMPEGService extends Service implements Runnable {

    /**
     * Passed to AppDirectories.initialize when the worker thread starts, so it must be set before
     * the service is created.
     */
    public static String appName = "AndroVid";
    /**
     * Activity opened from the progress and completion notifications; it must be set before a
     * notifying command runs.
     */
    public static Class runnerActivityClass = null;
    Messenger clientMessenger = null;
    private Thread workerThread = null;
    private boolean stopRequested = false;
    /**
     * Work queue for the single worker thread. It holds at most 32 messages, and put() blocks when
     * it is full. Messages with what 3 run a command and what 5 reads AV info; all others are only
     * logged.
     */
    BlockingQueue<Message> messageQueue = new ArrayBlockingQueue<Message>(32);
    //sending information about the runner to the notification intent
    Bundle runnerActivityInfo = null;
    NotificationManager notificationManager;
    NotificationCompat.Builder notificationBuilder;
    /**
     * Static, so there is one progress timer per process; each new command cancels the previous
     * one.
     */
    private static Timer progressTimer = null;
    /**
     * The command whose progress the timer and the notification show. A completion that arrives
     * after the next command has started (a late scan) leaves both to that command.
     */
    private static FileAction progressAction = null;
    private MediaScanner mediaScanner = null;

    /**
     * Binder returned to clients from onBind; incoming messages go to ServiceMessageHandler.
     */
    final Messenger messenger = new Messenger(new ServiceMessageHandler(this));

    @Override
    public void onCreate() {
        Logger.setCrashlyticsMode(false);
        Logger.enableEncoding();
        Logger.debug("FFMPEGService.onCreate");
        // log all uncaught exceptions
        // Uncaught exceptions on any thread of this process are only logged; the previous default
        // handler is not called.
        Thread.setDefaultUncaughtExceptionHandler(new UncaughtExceptionLogger(this));
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mediaScanner = new MediaScanner();
        // launch a thread for synchronous processing
        workerThread = new Thread(this);
        workerThread.start();
    }

    @Override
    public void onDestroy() {
        Logger.debug("FFMPEGService.onDestroy");
        shutdownService();
        // Every progress and completion update uses id 1234567, so this one cancel removes them
        // all.
        notificationManager.cancel(1234567);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.debug("FFMPEGService.onBind");
        // The native wrapper gets this service as its context before any request can arrive
        // through the messenger.
        NativeWrapper.getInstance().setContext(this);
        NativeWrapper.getInstance().initialize();
        return messenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.debug("FFMPEGService.onUnbind");
        // The service lives only while a client is bound; unbinding shuts it down.
        shutdownService();
        return super.onUnbind(intent);
    }

    private void shutdownService() {
        Logger.debug("FFMPEGService.stopService");
        stopForeground(true);
        // this will eventually call onDestroy
        stopSelf();
        // kill the service process
        android.os.Process.killProcess(android.os.Process.myPid());
        Logger.debug("FFMPEGService.stopThread");
        stopRequested = true;
        // empty the queue of all its messages
        if (messageQueue.size() > 0) {
            messageQueue.clear();
        }
        // send a cancel msg which will discard any block on take()
        final Message cancelMessage = Message.obtain(null, -1);
        try {
            messageQueue.put(cancelMessage);
            // wait for the worker thread to terminate
            workerThread.join(500);
        } catch (InterruptedException ex) {
            Logger.error("FFMPEGService::stopThread - InterruptedException");
            ex.printStackTrace();
        }
    }

    /**
     * Reports a finished command to the client and updates or cancels the notification. It is
     * called from the worker thread, or from ScanCompletionListener once the output file has been
     * scanned.
     */
    protected final synchronized void notifyCommandCompletion(boolean result, FileAction action, Uri scanFileUri) {
        Logger.debug("FFMPEGService.notifyFFMPEGCommandCompletion");
        final boolean current = action == progressAction;
        if (current && progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
            progressTimer = null;
        }

        // 100: completed, 101: failed, 102: aborted
        int status;
        // An abort takes precedence: an aborted action reports 102 even if execute returned true.
        if (action != null && action.isAborted()) {
            status = 102;
        } else {
            status = (result) ? 100 : 101;
        }

        // report to the client messenger
        Message notif = Message.obtain(null, status, 0, 0);
        Bundle bnOut = new Bundle();
        // can be null for non successfully completed commands
        if (scanFileUri != null) {
            // With a scanned URI, the output path is re-read from that URI, so the client gets the
            // path the scanner resolved.
            action.setOutputFile(UriResolver.getPathFromUri(this, scanFileUri));
        }
        action.saveInstance(bnOut);
        bnOut.putInt("VideoInfo.m_Id", action.getId());
        notif.setData(bnOut);
        if (status == 100) {
            Logger.debug("FFMPEGService.notifyFFMPEGCommandCompletion, STATUS_FFMPEG_COMMAND_SUCCESSFULLY_COMPLETED");
            if (current && isNotificationEnabled(action)) {
                Intent notificationIntent = new Intent(this, runnerActivityClass);
                if (runnerActivityInfo != null) {
                    runnerActivityInfo.putBoolean("bFromNotification", true);
                    runnerActivityInfo.putBoolean("bCompleted", true);
                    notificationIntent.putExtras(runnerActivityInfo);
                }
                // Request code 0 with FLAG_UPDATE_CURRENT reuses a single PendingIntent and
                // replaces its extras with these.
                final PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                notificationBuilder.setContentIntent(contentIntent);
                notificationBuilder.setContentTitle(getResources().getString(StringResources.COMPLETED));
                if (action != null) {
                    notificationBuilder.setContentText(FileUtils.getFileNameFromPath(action.getOutputFile()));
                }
                notificationBuilder.setProgress(0, 0, false);
                notificationManager.notify(1234567, notificationBuilder.build());
                // Defaults are set after notify, so they apply only to notifications built later
                // from this builder.
                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
            }
        } else {
            Logger.debug("FFMPEGService.notifyFFMPEGCommandCompletion, STATUS NOT SUCCESSFULL, canceling Notification!");
            // Failed or aborted commands leave no notification behind.
            notificationManager.cancel(1234567);
        }

        // Without a client messenger, the result is dropped.
        if (clientMessenger != null) {
            try {
                clientMessenger.send(notif);
            } catch (RemoteException e) {
                Logger.error("FFMPEGService.notifyFFMPEGCommandCompletion, exception: " + e.toString());
                CrashReporter.logException(e);
            }
        }
    }

    @Override
    public void run() {
        Logger.info("FFMPEGService.run, Thread started...");

        AppDirectories.getInstance().initialize(null, appName);

        while (!stopRequested) {
            try {
                // Blocks until a message arrives; shutdown puts a what -1 message to wake it.
                final Message msg = messageQueue.take();

                if (msg != null) {
                    switch (msg.what) {
                        // run an FFMPEG command
                        case 3:
                            final Bundle ffmpegCommandData = msg.getData();
                            Logger.debug("FFMPEGService.run.MSG_RUN_FFMPEG_COMMAND: " + ffmpegCommandData.toString());
                            final FileAction action = ActionUtils.createActionFromBundle(ffmpegCommandData);

                            // Each command runs to completion before the next message is taken, so
                            // commands never overlap.
                            onPreExecuteFFMPEGCommand(action);

                            boolean result = false;
                            try {
                                result = action.execute();
                            } catch (RuntimeException e) {
                                // A command that throws has failed: the client is told so, and the
                                // timer and the notification end as for any failure.
                                Logger.error("FFMPEGService.run, command exception: " + e.toString());
                                action.markFailed();
                            }

                            onPostExecuteFFMPEGCommand(result, action);

                            break;
                        // read the audio/video info of a file
                        case 5: {
                            // get input arguments from the message data bundle
                            Bundle getAVInfoData = msg.getData();
                            Logger.debug("FFMPEGService.run.MSG_READ_AVINFO, Path: " + getAVInfoData.getString("VideoInfo.m_FullPath"));

                            // get AVInfo
                            final AVInfo avInfo = NativeWrapper.getInstance().readAVInfo(getAVInfoData.getString("VideoInfo.m_FullPath"));
                            if (avInfo != null) {
                                // avInfo does not include the file name
                                avInfo.m_FullPath = getAVInfoData.getString("VideoInfo.m_FullPath");
                            }
                            // arg1 carries the caller's video id, which is sent back in the reply.
                            int videoId = msg.arg1;
                            notifyAVInfo(avInfo, videoId);
                            break;
                        }
                        default: {
                            Logger.debug("FFMPEGService.run.default, msg: " + msg.what);
                            break;
                        }
                    }
                } else {
                    Logger.error("FFMPEGService.run, msg is NULL!");
                }
            } catch (Throwable e) {
                Logger.error("FFMPEGService.run, exception: " + e.toString());
                e.printStackTrace();
            }
        }
        Logger.info("FFMPEGService: main thread exited.");
    }

    private static boolean isNotificationEnabled(FileAction action) {
        // The action's own choice wins; otherwise notifications, and the media scan after
        // success, are skipped for these action ids.
        if (action.getShowNotification() != null) {
            return action.getShowNotification();
        }
        return action.getActionId() != 220 &&
                action.getActionId() != 100 &&
                action.getActionId() != 170 &&
                action.getActionId() != 300 &&
                action.getActionId() != 10 &&
                action.getActionId() != 120 &&
                action.getActionId() != 140 &&
                action.getActionId() != 250 &&
                action.getActionId() != 180;
    }

    /**
     * Method called right before executing an FFMPEG action
     *
     * @param action the FileAction to be executed
     */
    private synchronized void onPreExecuteFFMPEGCommand(FileAction action) {
        // force initialization
        Logger.debug("FFMPEGService.onPreExecuteFFMPEGCommand");
        // The native wrapper is re-initialized before every command.
        NativeWrapper.getInstance().setContext(this);
        NativeWrapper.getInstance().initialize();

        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer.purge();
        }
        progressTimer = new Timer();
        progressAction = action;

        // start progress UI updates if necessary
        final boolean bNotificationEnabled = isNotificationEnabled(action);
        // progress bar
        if (bNotificationEnabled) {
            final String msg = action.getProgressMessage();

            // prepare go back Intent
            Intent notificationIntent = new Intent(this, runnerActivityClass);
            if (runnerActivityInfo != null) {
                // These flags let the runner activity tell that it was opened from the
                // notification of a command still running.
                runnerActivityInfo.putBoolean("bFromNotification", true);
                runnerActivityInfo.putBoolean("bCompleted", false);
                notificationIntent.putExtras(runnerActivityInfo);
            } else {
                Logger.warn("SVC FFMEPGService.showNotification, m_RunnerActivityInfo is NULL!");
            }
            final PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

            int iconColor = ContextCompat.getColor(this, ColorResources.md_primary_dark);
            String channelId = "com.androvid.notification";
            // A fresh builder is created for each notifying command. notifyCommandCompletion
            // reuses it, so it is only valid after such a command has started.
            notificationBuilder = new NotificationCompat.Builder(this, channelId)
                    .setContentIntent(contentIntent)
                    .setProgress(100, 0, false)
                    .setOngoing(true)
                    .setContentTitle(msg)
                    .setSmallIcon(DrawableIds.ic_for_notification_white)
                    .setColor(iconColor)
                    .setAutoCancel(true)
                    .setOnlyAlertOnce(true)
                    .setTicker(msg);

            // support for Oreo started
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8.0 a notification needs a channel. Creating one that already
                // exists is allowed, so this runs for every command.
                String channelName = "AndroVid Notifications";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
                channel.setDescription("AndroVid Notifications");
                channel.enableLights(true);
                channel.enableVibration(false);
                notificationManager.createNotificationChannel(channel);
            }

            // the notification id allows updating the notification later on.
            notificationManager.notify(1234567, notificationBuilder.build());
        } else {
            Logger.debug("FFMPEGService.onPreExecuteFFMPEGCommand, notification not enabled for action: " + action.toString());
        }
        // Started once the notification builder it updates exists. The first progress update
        // comes after 50 ms, then one every 250 ms, until notifyCommandCompletion cancels the timer.
        progressTimer.scheduleAtFixedRate(new ProgressTask(this, bNotificationEnabled, action), 50, 250);
    }

    /**
     * Method called right after executing an FFMPEG action
     *
     * @param result       indicate whether the FFMPEG command line executed with success
     * @param fileAction the executed action
     */
    private void onPostExecuteFFMPEGCommand(boolean result, FileAction fileAction) {
        Logger.debug("FFMPEGService.onPostExecuteFFMPEGCommand");

        // scan the output file before notifying the completion
        if (result && isNotificationEnabled(fileAction)) {
            mediaScanner.listener = new ScanCompletionListener(this, result, fileAction);
            mediaScanner.scanFile(fileAction.getOutputFile());
        } else {
            notifyCommandCompletion(result, fileAction, null);
        }
    }

    /**
     * Called after collecting the Audio/Video input information
     *
     * @param avInfo the AVInfo object
     * @param videoId the VideoInfo object's ID
     */
    private void notifyAVInfo(AVInfo avInfo, int videoId) {
        if (avInfo != null) {
            Logger.debug("FFMPEGService.notifyAVInfo, video id: " + videoId);
            // what 104 marks an AV info reply, and arg1 holds the requesting video id.
            final Message notif = Message.obtain(null, 104, 0, 0);
            final Bundle bnOut = new Bundle();
            avInfo.saveToBundle(bnOut);
            notif.setData(bnOut);
            notif.arg1 = videoId;
            if (clientMessenger != null) {
                try {
                    clientMessenger.send(notif);
                } catch (RemoteException e) {
                    Logger.error("FFMPEGService.notifyAVInfo, exception: " + e.toString());
                    CrashReporter.logException(e);
                }
            } else {
                Logger.warn("FFMPEGService.notifyAVInfo, m_ClientMessenger is null! ");
            }
        } else {
            // A null AVInfo means the client gets no reply for this request.
            Logger.error("FFMPEGService.notifyAVInfo, AVInfo is null!");
        }
    }
}
