/*
 * Empty interface that declares no methods and therefore imposes no contract.
 */
package com.taldanor;

public interface PlaceholderCallback {
}
