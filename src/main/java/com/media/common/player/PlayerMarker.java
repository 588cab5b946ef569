package com.media.common.player;

/**
 * Declares no methods; implementing it only tags a type.
 */
public interface PlayerMarker {
}
