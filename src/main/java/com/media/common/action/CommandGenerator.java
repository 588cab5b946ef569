/*
 * Builds command arguments for an input; getOutputPath reports their output file.
 */
package com.media.common.action;

import android.os.Bundle;

import com.media.common.av.AVInfo;

public interface CommandGenerator {
	String[] generateCommand(String inputFile, AVInfo avInfo, Bundle config);
	String getOutputPath();
}
