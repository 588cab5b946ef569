/*
 * Tracks selected videos in insertion order, in a set whose membership uses VideoInfo equals, and
 * records in changedIds the positions each change touched so a listener can redraw them. Single
 * mode keeps at most one selection, and every add asks VideoAvInfoCache to read that video's
 * AVInfo ahead of use.
 */
package com.media.video.model;

import com.media.common.util.Logger;
import com.media.video.cache.VideoAvInfoCache;

import java.util.LinkedHashSet;
import java.util.Set;

public final class VideoSelection {
	public Set selected = null;
	public Set changedIds = null;
	public VideoSelectionListener listener = null;
	public boolean singleMode = false;

	public VideoSelection() {
		selected = new LinkedHashSet();
		changedIds = new LinkedHashSet();
	}

	private void notifyChanged() {
		if (listener != null)
			listener.onSelectionChanged();
	}

	public boolean isSelected(VideoInfo vi) {
		if(vi==null)
			return false;
		return selected.contains(vi);
	}

	private boolean addSelection(VideoInfo vi) {
		if (vi == null)
			return false;
		boolean result = false;
		// Counted before any clearing, so single mode replacing a selection never fires
		// onSelectionStarted.
		int count = selected.size();
		
		if (count > 0 && singleMode == true) {// only add one, clear list 1st
			for (Object object : selected) {
				VideoInfo previous = (VideoInfo) object;
				changedIds.add(previous.position);
			}
			selected.clear();
		}

		result = selected.add(vi);
		changedIds.add(vi.position);
		if (result && count == 0&&listener!=null) {
			listener.onSelectionStarted();
		}
		if (result)
			notifyChanged();
		VideoAvInfoCache.getInstance().readAVInfo(vi, null);
		return result;
	}

	

	public void toggleSelection(VideoInfo vi) {
		if (vi == null) {
			Logger.error("VideoSelection.toggleSelection, video is Null!");
			return;
		}

		// Cleared first so changedIds lists only positions touched by this toggle.
		changedIds.clear();
		if (selected.contains(vi) == true) {
			if (vi != null) {
				boolean removed = selected.remove(vi);
				changedIds.add(vi.position);
				if (removed)
					notifyChanged();
				if (removed && selected.size() == 0&&listener!=null) {
					listener.onSelectionEmpty();
				}
			}
		} else {
			addSelection(vi);
		}
	}

	public boolean isEmpty() {
		return selected.size() == 0;
	}

	public VideoInfo getFirst() {
		VideoInfo vi = null;
		if (isEmpty() == false) {
			// LinkedHashSet iteration gives the earliest added video still selected.
			vi = (VideoInfo) selected.iterator().next();
		}
		return vi;
	}

}
