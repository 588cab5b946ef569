/*
 * Declares an empty final class with no fields or methods.
 */
package com.taldanor;

public final class Placeholder {
}
