/*
 * Empty FFMPEGFailException subtype; only its type tells this failure apart.
 */
package com.media.common.exp;

public final class FFMPEGSlideMakerImgPreparationException extends FFMPEGFailException {
}
