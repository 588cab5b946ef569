/*
 * Empty FFMPEGFailException subtype; its type marks a failed video rotation.
 */
package com.media.common.exp;

public final class FFMPEGRotateVideoException extends FFMPEGFailException {
}
