package com.media.common;

public final class MediaConfig {

	public static int version = 1;

	public static int readTimeoutSeconds = 10; // 10 seconds
	public static int connectTimeoutSeconds = 60; // 60 seconds
	// max timeout in seconds
	public static int maxWaitSeconds = 180; // 180 seconds = 3 minutes
	/**
	 * Same limit as maxWaitSeconds, 3 * 60 * 1000 = 180000 ms. It is not derived from that field,
	 * so change both together.
	 */
	public static int maxWaitMillis = 3 * 60 * 1000; // in milliseconds
	public static int longWaitMillis = 5 * 60 * 1000; // in milliseconds
	// max number of retries
	public static int maxRetries = 2;
	public static int defaultMode = 0;

	public static boolean loggingEnabled = false;
	public static boolean debugEnabled = false;
	public static boolean verbose = false;

	/**
	 * Copied once at class load, so later writes to defaultMode do not reach this field.
	 */
	public static int defaultActionMode = defaultMode;
}
