package com.media.common.action;

/**
 * Implemented by classes that can be reset.
 *
 */
public interface Resettable {
	/**
	 * Resets the class.
	 */
	void reset();
}
