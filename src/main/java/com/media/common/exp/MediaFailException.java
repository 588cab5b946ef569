/*
 * Checked exception type with an optional message and no extra fields.
 */
package com.media.common.exp;

public class MediaFailException extends Exception {

    public MediaFailException() {
        super();
    }

    public MediaFailException(String message) {
        super(message);
    }
}
