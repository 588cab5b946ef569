/*
 * Declares an empty final class with no fields or methods.
 */
package com.media;

public final class PlaceholderMarker {
}
