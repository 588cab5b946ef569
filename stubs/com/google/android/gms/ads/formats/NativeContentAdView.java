package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the Google Mobile Ads SDK's content native ad view (not served): a plain frame that
 * can be the root of an inflated ad layout.
 */
public class NativeContentAdView extends FrameLayout {

    /**
     * Only a plain frame here; the SDK's view also takes asset views and the ad to bind.
     */
    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeContentAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
