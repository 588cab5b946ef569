/*
 * Empty FFMPEGFailException subtype; its type marks a failed effects thumbnail command.
 */
package com.media.common.exp;

public final class FFMPEGThumbnailForVideoEffectsException extends FFMPEGFailException {
}
