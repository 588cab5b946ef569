/*
 * Builds random name fragments from one shared Random and strips characters that would break
 * ffmpeg arguments.
 */
package com.media.common.util;

import java.util.Random;

/** Random name parts, and names made safe to hand to ffmpeg as file arguments. */
public final class RandomUtils {

    private static final Random random = new Random();

    public static String randomLetters() {
        StringBuilder out = new StringBuilder();
        // Six lowercase letters from a to z, each picked independently.
        for (int i = 0; i < 6; i++) {
            out.append((char) ('a' + random.nextInt(26)));
        }
        return out.toString();
    }

    public static int randomNumber() {
        // From 0 to 99999 inclusive.
        return random.nextInt(100000);
    }

    /** Drops the quote, comma, semicolon and double quote that ffmpeg's arguments cannot carry. */
    public static String sanitize(String name) {
        // A null name becomes the empty string.
        return name == null ? "" : name.replaceAll("['\",;]", "");
    }
}
