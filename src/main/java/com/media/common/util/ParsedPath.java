/*
 * Pairs a normalized extension with one of StorageLocator's KIND values; only classes in this
 * package can create one.
 */
package com.media.common.util;

/** An output extension as {@link StorageLocator} classifies it. */
public final class ParsedPath {

    public final String extension;
    public final int kind;

    ParsedPath(String extension, int kind) {
        this.extension = extension;
        this.kind = kind;
    }
}
