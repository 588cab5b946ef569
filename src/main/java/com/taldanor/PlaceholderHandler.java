/*
 * Marker interface with no methods, so implementing it requires nothing.
 */
package com.taldanor;

public interface PlaceholderHandler {
}
