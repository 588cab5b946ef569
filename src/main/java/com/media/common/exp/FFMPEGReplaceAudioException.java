/*
 * Empty FFMPEGFailException subtype; its type marks a failed audio replacement.
 */
package com.media.common.exp;

public final class FFMPEGReplaceAudioException extends FFMPEGFailException {
}
