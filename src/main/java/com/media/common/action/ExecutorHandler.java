/*
 * Handles ActionExecutor.postToUi messages on the main looper, calling the executor's notify
 * methods according to the code in arg1. For code 6 it runs the action on the main thread and then
 * ends the worker's wait. Unknown codes are ignored.
 */
package com.media.common.action;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class ExecutorHandler extends Handler {
    final ActionExecutor executor;

    ExecutorHandler(ActionExecutor executor, Looper looper) {
        super(looper);
        this.executor = executor;
    }

    @Override
    public final void handleMessage(final Message message) {
        final int type = message.arg1;
        final Action action = (Action) message.obj;

        switch (type) {
            case 0: // canceled
                executor.notifyExecutionCanceled(action);
                break;
            case 1: // started
                executor.notifyExecutionStarted(action);
                break;
            case 2: // completed
                executor.notifyExecutionCompleted(action);
                break;
            case 3: // failed
                executor.notifyExecutionFailed(action);
                break;
            case 5: // queue poll timed out
                executor.notifyTimeoutListeners();
                break;
            case 6: // run the action on the main thread
                if (ActionExecutor.instance != null) {
                    // Runs on the main thread, so a long doAction holds up the UI until it
                    // returns.
                    ActionExecutor.instance.executing = action.doAction();
                }

                // isCancelable picks between clearDelay and endWaitAfterRun; e.g.
                // DecoderEncoderAction returns true, so the worker's wait ends at its next 20 ms
                // check.
                if (action.isCancelable()) {
                    ActionExecutor.getInstance().clearDelay();
                } else {
                    ActionExecutor.getInstance().endWaitAfterRun();
                }
                break;
            default:
                break;
        }
    }
}
