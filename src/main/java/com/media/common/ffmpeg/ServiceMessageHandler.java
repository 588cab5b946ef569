/*
 * Service-side receiver of client requests. Cancel, register, unregister and runner info are
 * handled at once on the handler's thread. Every other code is copied into the service's
 * messageQueue for later processing.
 */
package com.media.common.ffmpeg;

import android.os.Handler;
import android.os.Message;

import com.media.common.util.Logger;

/**
 * Handler of incoming messages from communicating application activities.
 */
final class ServiceMessageHandler extends Handler {

    final FFMPEGService service;

    ServiceMessageHandler(FFMPEGService service) {
        this.service = service;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            // The copy is what gets queued, because the looper recycles the original message after
            // handleMessage returns.
            Message copiedMessage = Message.obtain(message);

            if (copiedMessage.what == 4) {
                Logger.debug("FFMPEGService.IncomingHandler.handleMessage.MSG_CANCEL_FFMPEG_COMMAND");
                NativeWrapper nativeWrapper = NativeWrapper.getInstance();

                if (nativeWrapper.isLibraryLoaded()) {
                    Logger.info("NativeWrapper: cancelCurrentAction");
                    nativeWrapper.cancelAction();
                } else {
                    Logger.error("NativeWrapper.cancelCurrentAction, FFMPEG library not loaded!");
                }
            } else if (copiedMessage.what == 1) {
                Logger.debug("FFMPEGService.IncomingHandler.handleMessage.MSG_REGISTER_CLIENT");
                // The newest register's replyTo wins, so only one client receives replies.
                service.clientMessenger = message.replyTo;
            } else if (copiedMessage.what == 2) {
                Logger.debug("FFMPEGService.IncomingHandler.handleMessage.MSG_UNREGISTER_CLIENT");
                // Only the current client can unregister itself; a request from an earlier client
                // is ignored.
                if (service.clientMessenger == message.replyTo) {
                    service.clientMessenger = null;
                }
            } else if (copiedMessage.what == 6) {
                Logger.debug("FFMPEGService.IncomingHandler.handleMessage.MSG_RUNNER_ACTIVITY_INFO");

                service.runnerActivityInfo = message.getData();
            } else {
                Logger.debug("FFMPEGService.IncomingHandler.handleMessage-else, msg: " + message.what);
                service.messageQueue.put(copiedMessage);
            }

        } catch (Throwable exception) {
            // Exceptions are logged and swallowed so that one bad message does not stop the
            // handler.
            Logger.error("FFMPEGService.IncomingHandler.handleMessage, exception: " + exception.toString());
        }
    }
}
