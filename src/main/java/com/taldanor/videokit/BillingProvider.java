/*
 * Plugs a premium rule into BillingManager: isPremium asks the billing helper whether one product
 * id is purchased, and no other purchase counts.
 */
package com.taldanor.videokit;

import android.content.Context;

import com.media.common.billing.BillingManager;

/**
 * The app's billing: premium once the remove-ads subscription is bought.
 */
public final class BillingProvider extends BillingManager {

    public BillingProvider(Context context) {
        super(context);
    }

    @Override
    public boolean isPremium() {
        return getBillingHelper().isPurchased("androsound_removeads");
    }
}
