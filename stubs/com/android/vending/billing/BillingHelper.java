package com.android.vending.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the store's in-app billing service (not available here): the app's billing manager
 * asks it what is bought and starts purchases through it. There is no store, so a purchase never
 * completes and every item answers unpaid. Only a test may mark an item bought, with
 * {@link #setPurchased(String, boolean)}.
 */
public class BillingHelper {

    private static final String TAG = "BillingHelper";

    private static final Set<String> purchased = new HashSet<>();

    public BillingHelper(Context context) {
    }

    /** Starts the store's purchase flow for the item; without a store nothing is bought. */
    public void launchPurchase(Activity activity, String sku, String itemType) {
        Log.i(TAG, "no store: purchase of " + sku + " (" + itemType + ") not made");
    }

    /** Whether the item is bought: false unless a test said otherwise. */
    public boolean isPurchased(String sku) {
        synchronized (purchased) {
            return purchased.contains(sku);
        }
    }

    /** Releases the connection to the store; there is none. */
    public void destroy() {
    }

    /** For tests only: marks the item bought or not. */
    public static void setPurchased(String sku, boolean bought) {
        synchronized (purchased) {
            if (bought) {
                purchased.add(sku);
            } else {
                purchased.remove(sku);
            }
        }
    }
}
