/*
 * Empty FFMPEGFailException subtype; its type marks a failed crop command.
 */
package com.media.common.exp;

public final class FFMPEGCropVideoException extends FFMPEGFailException {
}
