/*
 * Declares no methods; ZeoVideoView only stores one through its setter.
 */
package com.media.video.player;

public abstract interface MeasuredSizeListener
{
}
