/*
 * Empty FFMPEGFailException subtype; its type alone marks a failed add-text command.
 */
package com.media.common.exp;

public final class FFMPEGAddTextException extends FFMPEGFailException {
}
