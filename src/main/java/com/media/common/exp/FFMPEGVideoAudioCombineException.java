/*
 * Empty FFMPEGFailException subtype; its type marks a failed video-audio combine.
 */
package com.media.common.exp;

public final class FFMPEGVideoAudioCombineException extends FFMPEGFailException {
}
