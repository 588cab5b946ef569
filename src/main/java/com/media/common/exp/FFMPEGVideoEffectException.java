/*
 * Empty FFMPEGFailException subtype; its type marks a failed video effect.
 */
package com.media.common.exp;

public final class FFMPEGVideoEffectException extends FFMPEGFailException {
}
