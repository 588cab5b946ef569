/*
 * Timer task that makes one retry of binding FFMPEGService through the communicator's stored
 * context and connection; bindAndReadAVInfo schedules it when a bind is already under way.
 */
package com.media.common.ffmpeg;

import android.content.Context;
import android.content.Intent;

import java.util.Timer;
import java.util.TimerTask;

final class RebindTask extends TimerTask {
    final RemoteServiceCommunicator communicator;
    final Context context;
    final Timer timer;

    RebindTask(RemoteServiceCommunicator communicator, Context context, Timer timer) {
        this.communicator = communicator;
        this.context = context;
        this.timer = timer;
    }

    @Override
    public final void run() {
        // Rebinds only while still connecting; either way the timer stops after this one try.
        if (communicator.connecting) {
            Intent intent = new Intent(context, FFMPEGService.class);
            communicator.context
                    .bindService(intent, communicator.serviceConnection, Context.BIND_AUTO_CREATE);
        }
        // Cancelling its own timer means the schedule's long repeat period never fires.
        timer.cancel();
    }
}
