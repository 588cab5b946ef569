package com.taldanor.videokit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.media.common.util.Logger;

/**
 * Receives media change broadcasts and logs them.
 */
public class MediaChangeBroadcastReceiver extends BroadcastReceiver {

    /**
     * Logs the action of the received intent.
     *
     * @param context The application context.
     * @param intent Information about the intent that caused this receiver to be started.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the action is logged; a null action prints as "null" through string concatenation.
        Logger.debug("Intent received" + intent.getAction());
    }


}
