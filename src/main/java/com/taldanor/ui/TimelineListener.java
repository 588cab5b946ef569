package com.taldanor.ui;

/**
 * Callbacks raised by the timeline. The At variants carry a time position.
 */
public interface TimelineListener {
    
    
    void onPlay();
    void onPlayAt(float time);
    
    void onPause();
    void onPauseAt(float time);
    
    void onStop();
    void onStopAt(float time);
    
    void onSeekStart();
    void onSeek(float time);
    
    void onRelease();
    
}
