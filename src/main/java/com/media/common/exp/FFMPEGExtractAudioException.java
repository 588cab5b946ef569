/*
 * Empty FFMPEGFailException subtype; its type marks a failed audio extraction.
 */
package com.media.common.exp;

public final class FFMPEGExtractAudioException extends FFMPEGFailException {
}
