package com.taldanor.videokit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Receives SD card broadcast events.
 */
public class SDCardBroadcastReceiver extends BroadcastReceiver {

    /**
     * Set of SDCard events.
     */
    private static Set cardEvents = new LinkedHashSet<>();


    /**
     * Process a SDCard change event.
     *
     * @param context The app context.
     * @param intent  Information about the intent.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // Iteration holds the set's lock; LinkedHashSet is not synchronised and keeps insertion
        // order.
        synchronized (cardEvents) {
            for (Object event : cardEvents) {
            }
        }
    }
}
