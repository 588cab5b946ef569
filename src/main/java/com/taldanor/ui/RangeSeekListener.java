/*
 * Callbacks for a range control with left and right handles and a middle marker. Each reports
 * touch start, changes as a fraction and touch end; only the right handle's touch end also carries
 * its final value.
 */
package com.taldanor.ui;

public interface RangeSeekListener {

    /**
     *
     * @param value the progress in [0, 1]
     */
    void onLeftProgressChanged(float value);

    void onRightProgressChanged(float value);

    void onMiddleProgressChanged(float value);

    void onLeftTouchStart();

    void onRightTouchStart();

    void onMiddleTouchStart();

    void onLeftTouchEnd();

    void onRightTouchEnd(float progress);

    void onMiddleTouchEnd();
}
