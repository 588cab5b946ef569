/*
 * Fetches a mini-kind media store thumbnail for videoItem's id through contentResolver and stores
 * it in thumbnail; both fields must be set before doAction, or it fails at once. Whether a bitmap
 * came back sets completed and failed, and any Throwable is logged with heap figures, reported to
 * the crash reporter and treated as failure. cancel only records a flag that isCanceled returns.
 */
package com.media.common.action;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;

import com.media.common.player.PlayerAction;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.media.video.model.VideoInfo;

/**
 * Loads a video thumbnail from the media store.
 *
 */
public final class ThumbnailLoadAction implements Action {
	public Bitmap thumbnail = null;
	public ContentResolver contentResolver = null;
	public VideoInfo videoItem = null;

	// Cancelled, failed, completed
	private boolean cancelled = false;
	private boolean failed = false;
	private boolean completed = false;
	
	@Override
	public final PlayerAction getType() {
		return PlayerAction.PLAYER_ACTION_LOAD_THUMBNAIL;
	}

	@Override
	public final boolean doAction()
	{
		if ((this.videoItem == null) || (this.contentResolver == null))
		{
			this.failed = true;
			return false;
		}
		
		try
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			// A sample size of 2 asks the decoder for half the width and height, a quarter of the
			// pixels.
			options.inSampleSize = 2;
			thumbnail = MediaStore.Video.Thumbnails.getThumbnail(contentResolver, videoItem.id, MediaStore.Video.Thumbnails.MINI_KIND, options);
		} catch (Throwable er) {
			
			// Log the error and report the exception
            Logger.error("ThumbnailLoadAction.doAction - Exception caught");
            Logger.error(er.toString());
            // Throwable also covers OutOfMemoryError, so the heap limits and usage are logged
            // alongside the error.
            Logger.error("VM MAX MEMORY: " + Runtime.getRuntime().maxMemory() +" VM TOTAL MEMORY: "
                    + Runtime.getRuntime().totalMemory() + " VM FREE MEMORY: " + Runtime.getRuntime().freeMemory());
            CrashReporter.logException(er);
			
			this.failed = true;
			return false;
		}
		
		// A null bitmap with no exception also counts as failure; after this point exactly one of
		// completed and failed is true.
		this.completed = (thumbnail != null);
		this.failed = !this.completed;
		return this.completed;
		
	}

    @Override
	public final boolean cancel() {
		this.cancelled = true;
		// Always reports that cancelling is possible, though doAction never reads the flag.
		return true;  // can cancel
	}

	@Override
	public final boolean isCompleted() {
		return completed;
	}

	@Override
	public final boolean isFailed() {
		return this.failed;
	}

	@Override
	public final boolean isBackgroundable() {
		return true;
	}

	@Override
	public final int getPriority() {
		return 0;
	}

	@Override
	public final boolean isRepeatable() {
		return false;
	}

	@Override
	public final boolean isSkippable() {
		return false;
	}

	@Override
	public final boolean isCanceled() {
		return this.cancelled;
	}

	@Override
	public final boolean isUndoable() {
		return false;
	}

}
