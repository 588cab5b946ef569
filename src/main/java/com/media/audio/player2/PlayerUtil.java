/*
 * Declares a final class with no members.
 */
package com.media.audio.player2;

public final class PlayerUtil {
}
