/*
 * Client-side front end to FFMPEGService. It binds to the service and sends requests as Messenger
 * messages: 3 runs an action, 4 cancels, 5 reads AV info, 6 passes runner info, and 1 and 2
 * register and unregister the client. Replies reach listeners through CommunicatorMessageHandler.
 * While unbound, requests wait in pendingAction with bindMode, pendingBundles and
 * pendingRunnerInfo, which CommunicatorServiceConnection sends once the connection is up. These
 * package-visible fields are shared with that connection, the handler and RebindTask, with no
 * synchronization.
 */
package com.media.common.ffmpeg;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.format.DateUtils;
import android.util.SparseArray;

import com.media.common.action.FileAction;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.media.video.model.VideoInfo;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.Timer;

/**
 * Handles interaction between calling activities and
 * FFMPEG remote service.
 * Contains the FFMPEG Service Connection -
 * for binding to remote service.
 * Contains Client Message Handler delivering incoming messages to communicator
 * which are then passed to the listener.
 */
public final class RemoteServiceCommunicator {
    /**
     * Null until onServiceConnected and again after a disconnect; the bound branches send through
     * it.
     */
    Messenger serviceMessenger = null;
    /**
     * True from a bind request until the connection comes up or drops; bindAndReadAVInfo checks it
     * to avoid a second bind, and RebindTask checks it to decide whether to retry.
     */
    boolean connecting = false;
    /**
     * Only one event listener is held; registering another replaces it.
     */
    FFmpegEventListener listener = null;
    /**
     * The listener of each AV info read, by the id the reply echoes.
     */
    final SparseArray<AVInfoListener> avInfoListeners = new SparseArray<AVInfoListener>();
    /**
     * 0 means nothing pending, 1 means send pendingAction on connect. The queued AV info bundles
     * are sent on connect in either case.
     */
    int bindMode = 0;
    /**
     * All bind and unbind calls go through this constructor context; the context arguments of the
     * public methods only build the Intent.
     */
    Context context = null;
    /**
     * The handler is built without a Looper argument, so it attaches to the constructing thread's
     * looper, and replies run there; that thread must have a looper.
     */
    final Messenger clientMessenger = new Messenger(new CommunicatorMessageHandler(this));

    boolean bound;
    FileAction pendingAction = null;

    FileAction activityInfo = null;
    /**
     * Holds only the latest runner info sent while unbound; a newer call overwrites it.
     */
    Bundle pendingRunnerInfo = null;

    /**
     * -1 means no valid measurement, which is the state after resetStartTime and after a failure
     * or cancel.
     */
    private int elapsedSeconds = -1;
    private long startTime = -1;

    ServiceConnection serviceConnection = new CommunicatorServiceConnection(this);
    Queue<Bundle> pendingBundles;

    public RemoteServiceCommunicator(Context context) {
        this.context = context;
        pendingBundles = new ArrayDeque<Bundle>();
    }

    /**
     * Common ffmpeg cancellation processing method.
     */
    final void processCancelation(FileAction action) {
        updateElapsed(false);

        if (listener != null) {
            if (action == null) {
                Logger.error("RemoteServiceCommunicator.processActionCancelation, action is Null!");
            }

            listener.onCancel(action);

        } else {
            Logger.debug("RemoteServiceCommunicator.handleMessage, no registered listener!");
        }
    }

    public final void bindService(Context context) {
        Logger.debug("RemoteServiceCommunicator.bindService, context: " + context.toString());
        Intent intent = new Intent(context, FFMPEGService.class);

        // connecting is raised only when unbound, but bindService is called either way.
        if (!bound) {
            connecting = true;
        }

        this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    public final void unbindService() {
        Logger.debug("RemoteServiceCommunicator.unbindService");

        if (bound) {
            if (serviceMessenger != null) {
                try {
                    // Tells the service to drop this client (code 2) before the binding goes, so
                    // it stops replying here.
                    Message message = Message.obtain(null, 2);
                    message.replyTo = clientMessenger;
                    serviceMessenger.send(message);
                } catch (RemoteException exception) {
                    Logger.error("RemoteServiceCommunicator.unbindService, exception: " + exception.toString());
                    CrashReporter.logException(exception);
                }
            }

            context.unbindService(serviceConnection);
            bound = false;

        } else {
            Logger.warn("RemoteServiceCommunicator.unbindService, not bound!");
        }
    }

    public final void runAction(Context context, FileAction action) {

        Logger.debug("RemoteServiceCommunicator.runAction");

        // Unbound: bind, then park the action with bindMode 1 so that onServiceConnected sends it.
        if (!bound) {
            Logger.warn("RemoteServiceCommunicator.runAction, service not bound!");
            Logger.debug("RemoteServiceCommunicator.bindAndRunAction...");
            Intent intent = new Intent(context, FFMPEGService.class);
            connecting = true;
            this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);

            pendingAction = action;
            bindMode = 1;

        } else {
            try {

                pendingAction = action;

                if (pendingAction != null) {
                    Message message =
                            Message.obtain(null, 3, this.hashCode(), 0);
                    Bundle bundle = new Bundle();
                    pendingAction.saveInstance(bundle);
                    message.setData(bundle);

                    serviceMessenger.send(message);

                    // The clock starts at send time, so a later success reply yields
                    // elapsedSeconds.
                    resetStartTime();
                }

            } catch (RemoteException exception) {
                Logger.error("RemoteServiceCommunicator.onServiceConnected, exception: " + exception.toString());
                CrashReporter.logException(exception);
            }
        }
    }


    /**
     * Each call queues its VideoInfo bundle whether or not a bind starts, so requests made while
     * connecting are all sent on connect.
     */
    private void bindAndReadAVInfo(Context context, VideoInfo videoInfo) {

        if (!connecting) {
            Intent intent = new Intent(context, FFMPEGService.class);

            connecting = true;

            // The result is only logged; the bundle is queued even when binding fails.
            if (this.context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)) {
                Logger.debug("RemoteServiceCommunicator.bindAndReadAVInfo, binding successful.");
            } else {
                Logger.debug("RemoteServiceCommunicator.bindAndReadAVInfo, binding failed!");
            }

        } else {
            Logger.warn("RemoteServiceCommunicator.bindAndReadAVInfo, binding is already in progress!");

            Timer timer = new Timer();
            // Retries the bind after 4 s if still connecting; the task stops the timer after that
            // one try.
            timer.schedule(new RebindTask(this, context, timer), 4000, 5000000);
        }

        Bundle bundle = new Bundle();
        videoInfo.saveToBundle(bundle);
        pendingBundles.add(bundle);
    }

    public final void readAVInfo(Context context, VideoInfo videoInfo, AVInfoListener avInfoListener) {
        Logger.debug("RemoteServiceCommunicator.readAVInfo, video id: " + videoInfo.id);
        // Stored before any send so the reply, keyed by video id, finds it; a second read of the
        // same id replaces the earlier listener.
        avInfoListeners.put(videoInfo.id, avInfoListener);

        if (!bound) {
            Logger.warn("RemoteServiceCommunicator.readAVInfo, service not bound!");

            bindAndReadAVInfo(context, videoInfo);

        } else {
            try {
                Message message = Message.obtain(null, 5,
                        this.hashCode(), 0);
                Bundle bundle = new Bundle();
                // When bound, only the full path is sent, while the queued path sends the whole
                // saved VideoInfo bundle.
                bundle.putString("VideoInfo.m_FullPath", videoInfo.fullPath);
                message.arg1 = videoInfo.id;
                message.setData(bundle);

                serviceMessenger.send(message);

            } catch (RemoteException exception) {
                Logger.error("RemoteServiceCommunicator.onServiceConnected, exception: " + exception.toString());
                CrashReporter.logException(exception);
                // A failed send falls back to binding and queuing, so the request is sent again on
                // the next connect.
                bindAndReadAVInfo(context, videoInfo);
            }
        }
    }

    public final void cancelAction() {
        Logger.debug("RemoteServiceCommunicator.cancelAction");

        if (bound) {
            if (serviceMessenger != null) {
                try {
                    Message message = Message.obtain(null, 4);
                    message.replyTo = clientMessenger;
                    serviceMessenger.send(message);

                } catch (RemoteException exception) {
                    Logger.error("RemoteServiceCommunicator.cancelAction, exception: " + exception.toString());
                    CrashReporter.logException(exception);
                }
            }

        } else {
            // Unbound, nothing is running in the service, so the cancellation is reported locally
            // with whatever action was parked.
            processCancelation(pendingAction);
        }
    }

    public final void registerListener(FFmpegEventListener listener) {
        if (listener != null) {
            Logger.debug("RemoteServiceCommunicator.registerFFMPEGServiceEventsListener:  " + listener.toString());
            this.listener = listener;

        } else {
            Logger.warn("RemoteServiceCommunicator.registerFFMPEGServiceEventsListener, listener is null!  ");
        }
    }

    public final void unregisterListener(FFmpegEventListener listener) {
        if (listener != null) {
            Logger.debug("RemoteServiceCommunicator.unregisterFFMPEGServiceEventsListener: " + listener.toString());
        }

        // Only the registered instance clears it; passing null clears it only when none is
        // registered.
        if (this.listener == listener) {
            this.listener = null;

        } else {
            Logger.warn("RemoteServiceCommunicator.unregisterFFMPEGServiceEventsListener, different listener!");
        }
    }

    final void resetStartTime() {
        startTime = System.currentTimeMillis();
        elapsedSeconds = -1;
    }

    /**
     * Example: startTime 10,000 and now 12,500 give 2,500 ms, so elapsedSeconds is 2. When valid
     * is false, or startTime is -1, the result is -1, and false also clears startTime.
     */
    final void updateElapsed(boolean valid) {
        if (!valid) {
            startTime = -1;

        } else if (startTime > 0) {
            long millis = (System.currentTimeMillis() - startTime);
            elapsedSeconds = (int)(millis / DateUtils.SECOND_IN_MILLIS);
            return;
        }

        elapsedSeconds = -1;
    }

    public final void sendRunnerActivityInfo(Bundle actInfo) {
        Logger.debug("RemoteServiceCommunicator.sendRunnerActivityInfo:  ");

        // Without a connection the info waits for it: onServiceConnected sends it before the
        // pending action.
        if (!bound || serviceMessenger == null) {
            pendingRunnerInfo = actInfo;
            return;
        }

        try {
            Message msg =
                    Message.obtain(null, 6, this.hashCode(), 0);
            msg.setData(actInfo);

            serviceMessenger.send(msg);

        } catch (Throwable exception) {
            Logger.error("RemoteServiceCommunicator.sendRunnerActivityInfo, exception: " + exception.toString());
            CrashReporter.logException(exception);
        }
    }

    // The names the screens call these by.

    public final void init(Context context) {
        bindService(context);
    }

    /**
     * run and prepareAction both only forward runner info; neither starts an action, which only
     * runAction does.
     */
    public final void run(Bundle actInfo) {
        sendRunnerActivityInfo(actInfo);
    }

    public final void prepareAction(Bundle actInfo) {
        sendRunnerActivityInfo(actInfo);
    }

    public final void cancel() {
        cancelAction();
    }

    public final void requestCancel() {
        cancelAction();
    }

    public final void forceStop() {
        // Unbinds without sending a cancel, so a running action is not told to stop here.
        unbindService();
    }

    public final void release(FFmpegEventListener listener) {
        unregisterListener(listener);
    }
}
