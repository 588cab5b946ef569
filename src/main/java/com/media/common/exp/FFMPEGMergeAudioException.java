/*
 * Empty FFMPEGFailException subtype; its type marks a failed audio merge.
 */
package com.media.common.exp;

public final class FFMPEGMergeAudioException extends FFMPEGFailException {
}
