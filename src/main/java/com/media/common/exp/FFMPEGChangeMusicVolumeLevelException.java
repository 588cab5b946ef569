/*
 * Empty FFMPEGFailException subtype; its type marks a failed music volume change.
 */
package com.media.common.exp;

public final class FFMPEGChangeMusicVolumeLevelException extends FFMPEGFailException {
}
