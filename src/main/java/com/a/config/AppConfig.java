/*
 * Mutable static settings shared by the app: retries, time limits, a thread count and four flags
 * that start false.
 */
package com.a.config;

public final class AppConfig {

    public static int maxRetries = 10;

    public static int interstitialDelaySeconds = 60;

    public static int durationLimitSeconds = 180;

    /**
     * Duration limit in milliseconds
     */
    public static int durationLimitMillis = 180000;

    public static int timeoutMillis = 300000;

    public static int initialValue;

    public static int stepSize = 1;

    /**
     * Set once at class load from initialValue, which is then 0; later changes to initialValue do
     * not reach it.
     */
    public static int defaultValue = initialValue;

    public static int threadCount = 3;

    public static boolean strictFlag = false;

    public static boolean enabledFlag = false;

    public static boolean verboseFlag = false;

    public static boolean debugFlag = false;
}
