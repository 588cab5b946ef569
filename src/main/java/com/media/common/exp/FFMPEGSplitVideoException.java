/*
 * Empty FFMPEGFailException subtype; its type marks a failed video split.
 */
package com.media.common.exp;

public final class FFMPEGSplitVideoException extends FFMPEGFailException {
}
