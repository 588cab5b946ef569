/*
 * Empty FFMPEGFailException subtype; its type marks a failed effect preview.
 */
package com.media.common.exp;

public final class FFMPEGVideoEffectPreviewException extends FFMPEGFailException {
}
