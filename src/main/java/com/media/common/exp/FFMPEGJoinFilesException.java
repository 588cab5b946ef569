/*
 * Empty FFMPEGFailException subtype; its type marks a failed file join.
 */
package com.media.common.exp;

public final class FFMPEGJoinFilesException extends FFMPEGFailException {
}
