/*
 * Empty FFMPEGFailException subtype; its type marks a failed video trim.
 */
package com.media.common.exp;

public final class FFMPEGTrimVideoException extends FFMPEGFailException {
}
