package com.taldanor.videokit;

/**
 * Callback for operations that report progress; each new progress value is passed to
 * onProgressChange.
 */
public interface IProgressListener {

	/**
	 * Notifies any listeners that the operation's progress has changed
	 * @param newProgress the new progress
	 */
	public void onProgressChange(int newProgress);
	
}
