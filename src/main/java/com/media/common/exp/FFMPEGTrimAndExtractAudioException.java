/*
 * Empty FFMPEGFailException subtype; its type marks a failed trim-and-extract command.
 */
package com.media.common.exp;

public final class FFMPEGTrimAndExtractAudioException extends FFMPEGFailException {
}
