package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's banner size (not served). The project reads two sizes
 * by their obfuscated names: {@code a}, the 320x50 banner used in portrait, and {@code g}, the
 * full-width banner used in landscape (width -1, height -2: chosen by the SDK).
 */
public final class AdSize {

    public static final AdSize a = new AdSize(320, 50);
    public static final AdSize g = new AdSize(-1, -2);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
