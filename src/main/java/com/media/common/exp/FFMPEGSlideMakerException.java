/*
 * Empty FFMPEGFailException subtype; its type marks a failed slide maker run.
 */
package com.media.common.exp;

public final class FFMPEGSlideMakerException extends FFMPEGFailException {
}
