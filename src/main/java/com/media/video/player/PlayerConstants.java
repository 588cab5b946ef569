/*
 * Declares an empty final class with no constants or members.
 */
package com.media.video.player;

public final class PlayerConstants
{
}
