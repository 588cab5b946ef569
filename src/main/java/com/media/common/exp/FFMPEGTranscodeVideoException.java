/*
 * Empty FFMPEGFailException subtype; its type marks a failed video transcode.
 */
package com.media.common.exp;

public final class FFMPEGTranscodeVideoException extends FFMPEGFailException {
}
