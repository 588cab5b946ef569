/*
 * Subclasses supply isPremium. The base class owns one BillingHelper for its whole lifetime and
 * releases it in destroy.
 */
package com.media.common.billing;

import android.content.Context;

import com.android.vending.billing.BillingHelper;

/**
 * Purchase state of the app through the store's billing service. The app says which item makes it
 * premium; a premium user sees no ads.
 */
public abstract class BillingManager {

    private final BillingHelper billingHelper;

    protected BillingManager(Context context) {
        billingHelper = new BillingHelper(context);
    }

    public BillingHelper getBillingHelper() {
        return billingHelper;
    }

    public abstract boolean isPremium();

    /**
     * Ad-free exactly when premium; a subclass overrides this to separate the two.
     */
    public boolean isAdFree() {
        return isPremium();
    }

    /**
     * Call once when finished; the final helper is never recreated afterwards.
     */
    public void destroy() {
        billingHelper.destroy();
    }
}
