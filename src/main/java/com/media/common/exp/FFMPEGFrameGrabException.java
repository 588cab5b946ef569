/*
 * Empty FFMPEGFailException subtype; its type marks a failed frame grab.
 */
package com.media.common.exp;

public final class FFMPEGFrameGrabException extends FFMPEGFailException {
}
