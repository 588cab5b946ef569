/*
 * Interface without members, so any class can implement it freely.
 */
package com.taldanor;

public interface PlaceholderListener {
}
