/*
 * Binder connection callbacks that keep the communicator's shared state in step with the service's
 * lifetime. On connect it stores the service messenger and sends everything queued while unbound,
 * in a fixed order. On disconnect it tears down the binding and reports the pending action as
 * failed. runAction, readAVInfo and bindAndReadAVInfo check the bound and connecting flags set
 * here to choose between queuing and sending.
 */
package com.media.common.ffmpeg;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.media.video.model.VideoInfo;

final class CommunicatorServiceConnection implements ServiceConnection {
    final RemoteServiceCommunicator communicator;

    CommunicatorServiceConnection(RemoteServiceCommunicator communicator) {
        this.communicator = communicator;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        communicator.serviceMessenger = new Messenger(service);
        communicator.bound = true;
        communicator.connecting = false;

        Logger.debug("RemoteServiceCommunicator.onServiceConnected");

        try {
            // Registration (code 1, replyTo the client messenger) goes first so the service knows
            // where to reply before any work reaches it.
            Message msg = Message.obtain(null, 1);
            msg.replyTo = communicator.clientMessenger;
            communicator.serviceMessenger.send(msg);
            if (communicator.pendingRunnerInfo != null) {
                communicator.sendRunnerActivityInfo(communicator.pendingRunnerInfo);
                communicator.pendingRunnerInfo = null;
            }

            // Only runAction sets bindMode 1, when it had to bind. The action stays in
            // pendingAction after sending so a later disconnect can pass it to onFailure.
            if (communicator.bindMode == 1 && communicator.pendingAction != null) {
                Message message = Message.obtain(null,
                        3, this.hashCode(), 0);

                Bundle bundle = new Bundle();
                communicator.pendingAction.saveInstance(bundle);
                message.setData(bundle);

                communicator.serviceMessenger.send(message);

                communicator.bindMode = 0;

                // Starts the clock that the success reply turns into elapsedSeconds.
                communicator.resetStartTime();

            } else if (communicator.bindMode == 1 && communicator.pendingAction == null) {
                Logger.error("RemoteServiceCommunicator.onServiceConnected," +
                        " RUN_FFMPEG_COMMMAND, m_Action is NULL!");

            }

            if (communicator.pendingBundles.size() > 0) {
                // One VideoInfo is reused only to read each bundle's id into arg1, which the reply
                // echoes for the listener lookup.
                VideoInfo info = new VideoInfo();

                // A RemoteException ends the loop; bundles not yet polled stay queued for the next
                // connect.
                while (!communicator.pendingBundles.isEmpty()) {
                    Bundle bundle = communicator.pendingBundles.poll();
                    if (bundle == null) {
                        break;
                    }

                    Message message = Message.obtain(null,
                            5, this.hashCode(), 0);
                    info.readFromBundle(bundle);
                    message.arg1 = info.id;
                    message.setData(bundle);

                    communicator.serviceMessenger.send(message);
                }
            }

        } catch (RemoteException exception) {
            Logger.error("RemoteServiceCommunicator.onServiceConnected, exception: " + exception.toString());
            CrashReporter.logException(exception);
        }
    }


    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Logger.debug("RemoteServiceCommunicator.onServiceDisconnected");
        // Cleared before unbindService so that it skips sending the unregister message to a
        // service that is gone.
        communicator.serviceMessenger = null;
        communicator.unbindService();
        communicator.bound = false;
        communicator.connecting = false;

        if (communicator.listener != null) {
            // The listener gets pendingAction even when it is null or already finished.
            communicator.listener.onFailure(communicator.pendingAction);
        }

        communicator.pendingAction = null;

        Logger.debug("RemoteServiceCommunicator.onServiceDisconnected, action set to NULL!");
    }
}
