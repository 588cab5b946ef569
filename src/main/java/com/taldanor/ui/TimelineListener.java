package com.taldanor.ui;

/**
 * Callbacks raised by the timeline for its left handle, right handle and middle marker. The
 * positions are fractions of the track in [0, 1].
 */
public interface TimelineListener {
    
    
    void onLeftTouchStart();
    void onLeftProgressChanged(float position);
    
    void onRightTouchStart();
    void onRightProgressChanged(float position);
    
    void onMiddleTouchStart();
    void onMiddleProgressChanged(float position);
    
    void onLeftTouchEnd();
    void onRightTouchEnd(float position);
    
    void onMiddleTouchEnd();
    
}
