/*
 * Empty FFMPEGFailException subtype; its type marks a failed image rotation.
 */
package com.media.common.exp;

public final class FFMPEGRotateImageException extends FFMPEGFailException {
}
