/*
 * Rebuilds file actions saved in a Bundle and deletes an action's output file.
 */
package com.media.common.action;

import android.os.Bundle;

import com.media.common.hash.FileUtils;
import com.media.common.util.Logger;

public final class ActionUtils {

	public static FileAction createActionFromBundle(final Bundle data) {
		if (data == null) {
			Logger.error("ActionUtils.getActionFromBundle, Bundle is NULL!");
			return null;
		}

		FileAction action = null;
		// first we have to determine what kind of action we are dealing with
		int type = data.getInt("FileProcessType", 0);

		switch (type) {
		case 0:
			action = new FileProcessAction();
			break;
		case 1:
			action = new MultipleFileProcessAction();
			break;
		case 3:
			action = new DecoderEncoderAction();
			break;
		default:
			Logger.warn("ActionUtils.getActionFromBundle, DEFAULT case!");
			action = new FileProcessAction();
			break;
		}

		action.restoreInstance(data);
		return action;
	}

	public static void deleteOutput(final FileAction action) {
		if (action != null) {

			String input = action.getInputFile();
			String output = action.getOutputFile();

			// An output equal to the input is kept, so an in-place action never deletes its
			// source; the comparison is by string, not by resolved path.
			if ((output != null) && !output.equals(input)) {
				FileUtils.deleteFile(output);
				Logger.debug("ActionUtils.deleteOutput, file: " + output);
			}
		} else {
			Logger.error("ActionUtils.deleteOutput, action is null!");
		}
	}

}
