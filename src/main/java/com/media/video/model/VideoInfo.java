/*
 * Holds the details of one video and answers queries by falling back through sources: a positive
 * field first, then an AVInfo taken from this object when useLocalAvInfo is set or else from the
 * shared VideoAvInfoCache by id, and for height finally the Android media retriever reading the
 * file. saveToBundle and readFromBundle carry the fields through a Bundle under fixed keys, with
 * AVInfo adding its own entries. Equality and hashing use only id and size, while ordering uses
 * position.
 */
package com.media.video.model;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;

import com.media.common.av.AVInfo;
import com.media.common.hash.FileUtils;
import com.media.common.util.Logger;
import com.media.common.util.TimeFormatter;
import com.media.video.cache.VideoAvInfoCache;

import java.io.File;

public final class VideoInfo implements Comparable {

	public int id = 0;
	public Integer groupId = null;
	public String fullPath = null;
	public String fileNameWithoutExt = null;
	public String displayName = null;
	public String format = null;
	public long size = 0;
	public int position = -1;
	public int duration = 0;
	private Bitmap thumbnail = null;
	public Uri uri = null;
	public int width = 0;
	public int height = 0;
	public String resolutionStr = null;
	public boolean useLocalAvInfo = false;
	public AVInfo avInfo = null;
	public String tags = null;
	public long lastModified = -1;
	public boolean supportedByPhone = true;
	private File file = null;

	/**
	 * Orders by position ascending; two videos at the same position compare as 0 even when equals,
	 * which uses id and size, says they differ.
	 */
	public int compareTo(Object o) {
		VideoInfo details = (VideoInfo) o;

		if (this.position < details.position)
			return -1;

		if (this.position > details.position)
			return 1;

		return 0;
	}

	public String getFormat() {
		String result = "";
		if (format != null && format.length () > 0)
			return format;
		
		AVInfo av = getAVInfo();
		// Only these container name prefixes map to a label; e.g. a container starting with "flv"
		// gives "FLV", and an unknown or missing one returns the empty string.
		if (av != null && av.m_ContainerName != null && av.m_ContainerName.length()>0) {
			if (av.m_ContainerName.startsWith("mov"))
				result = "MP4";
			else if (av.m_ContainerName.startsWith("matroska,webm"))
				result = "WEBM";
			else if (av.m_ContainerName.startsWith("flv"))
				result = "FLV";
			else if (av.m_ContainerName.startsWith("asf"))
				result = "WMV";
			else if (av.m_ContainerName.startsWith("mpeg"))
				result = "MPEG";
		}
		return result;
	}

	

	public long getLastModified() {
		// -1 means not yet read; File.lastModified returns 0 for a missing file, so that 0 is
		// kept, while a thrown error such as a null path leaves -1 and the next call tries again.
		if (lastModified < 0) {
			try {
				if (file == null)
					file = new File(fullPath);
				lastModified = file.lastModified();
			} catch (Throwable e) {
			}
		}
		return lastModified;
	}

	public int getHeight() {
		int result = 0;
		if (height > 0)
			result = height;
		else {
			AVInfo av = getAVInfo();
			if (av != null) {
				result = av.m_Height;
			} else {
				Logger.error("VideoInfo.getHeight, AVInfo is null!");
			}
		}
		// Reached when neither the field nor AVInfo gave a positive height; a missing metadata
		// value makes parseInt throw, and the catch leaves result at its earlier value. The result
		// is never stored in height, so each such call repeats this.
		if (result <= 0 && FileUtils.fileExists(fullPath)) {
			MediaMetadataRetriever retriever = new MediaMetadataRetriever();
			try {
				// use one of overloaded setDataSource() functions to set your
				// data source
				retriever.setDataSource(fullPath);
				result = Integer
						.parseInt(retriever
								.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			} catch (Throwable ex) {
				Logger.error("VideoInfo.getWidth, m_FullPath: " + fullPath);
			} finally {
				try {
					retriever.release();
				} catch (Throwable e) {
				}
			}
		}
		return result;

	}

	public int getDuration() {
		int result = 0;
		if (duration > 0)
			result = duration;
		else {
			AVInfo av = getAVInfo();
			if (av != null)
				result = av.m_Duration;
		}

		return result;

	}

	public AVInfo getAVInfo() {
		// The cache lookup can return null until VideoAvInfoCache has an entry for this id.
		return useLocalAvInfo ? avInfo : VideoAvInfoCache.getInstance().getInfo(this);
	}



	


	public void saveToBundle(Bundle toBundle) {
		toBundle.putInt("VideoInfo.m_Id", id);
		toBundle.putInt("VideoInfo.m_Position", position);
		toBundle.putLong("VideoInfo.m_Size", size);
		toBundle.putInt("VideoInfo.m_Duration", duration);
		toBundle.putInt("VideoInfo.m_Width", width);
		toBundle.putInt("VideoInfo.m_Height", height);
		toBundle.putString("VideoInfo.m_FullPath", fullPath);
		toBundle.putString("VideoInfo.m_FileNameWithoutExt", fileNameWithoutExt);
		toBundle.putString("VideoInfo.m_DisplayName", displayName);
		toBundle.putString("VideoInfo.m_Format", format);
		toBundle.putString("VideoInfo.m_ResolutionStr", resolutionStr);
		toBundle.putBoolean("VideoInfo.m_bIsSupportedByPhone", supportedByPhone);
		toBundle.putBoolean("VideoInfo.m_bUseLocalAvInfo", useLocalAvInfo);
		toBundle.putString("VideoInfo.m_Tags", tags);
		// AVInfo writes its own entries into the same Bundle; readFromBundle restores them only
		// when useLocalAvInfo was saved as true.
		if (avInfo != null)
			avInfo.saveToBundle(toBundle);
		if (uri != null) {
			toBundle.putString("VideoInfo.m_Uri", uri.toString());
		}
	}

	public void readFromBundle(Bundle fromBundle) {
		id = fromBundle.getInt("VideoInfo.m_Id", 0);
		// Most defaults mirror the field initializers, but a missing supportedByPhone key reads as
		// false; groupId, lastModified and the thumbnail are not carried at all.
		position = fromBundle.getInt("VideoInfo.m_Position", -1);
		size = fromBundle.getLong("VideoInfo.m_Size", 0);
		duration = fromBundle.getInt("VideoInfo.m_Duration", 0);
		fullPath = fromBundle.getString("VideoInfo.m_FullPath");
		fileNameWithoutExt = fromBundle.getString("VideoInfo.m_FileNameWithoutExt");
		displayName = fromBundle.getString("VideoInfo.m_DisplayName");
		format = fromBundle.getString("VideoInfo.m_Format");
		width = fromBundle.getInt("VideoInfo.m_Width");
		height = fromBundle.getInt("VideoInfo.m_Height");
		resolutionStr = fromBundle.getString("VideoInfo.m_ResolutionStr");
		supportedByPhone = fromBundle.getBoolean("VideoInfo.m_bIsSupportedByPhone");
		useLocalAvInfo = fromBundle.getBoolean("VideoInfo.m_bUseLocalAvInfo");
		tags = fromBundle.getString("VideoInfo.m_Tags");

		if (useLocalAvInfo) {
			avInfo = new AVInfo();
			avInfo.readFromBundle(fromBundle);
		}
		String uriStr = fromBundle.getString("VideoInfo.m_Uri");
		if (uriStr != null) {
			uri = Uri.parse(uriStr);
		}
	}

	public String getInfoText() {
		StringBuilder sb = new StringBuilder(256);
		AVInfo av = getAVInfo();
		if (av != null) {
			return av.getInfoText();
		} else {
			// Fallback text, e.g. 1920x1080 | duration | 1048576 | with a trailing separator and
			// size printed as the raw number.
			sb.append(width);
			sb.append("x");
			sb.append(height);
			sb.append(" | ");
			sb.append(TimeFormatter.formatDuration(duration, true));
			sb.append(" | ");
			sb.append(size);
			sb.append(" | ");
			return sb.toString();
		}
	}

	@Override
	public boolean equals(Object obj) {

		if (this == obj) {
			// EQUALLY REFERENCE
			return true;
		}
		if (obj == null) {
			// NULL COMPARISON
			return false;
		}
		if (getClass() != obj.getClass()) {
			// CHECK RUN-TIME TYPES
			return false;
		}

		// NOW LET US COMPARE VALUES
		final VideoInfo other = (VideoInfo) obj;

		if (other.id != this.id) {
			return false;
		}

		if (other.size != this.size) {
			return false;
		}

		return true;
	}

	@Override
	public int hashCode() {
		// Hashes the same fields equals compares; e.g. id 5 and size 0 give 37 * (37 + 5) = 1554,
		// with size folded high into low 32 bits.
		int result = 1;
		result = 37 * result + id;
		result = 37 * result + (int) (size ^ (size >>> 32));
		return result;
	}

	public void reset() {
		// Restores every field to its declared initial value so the object can be reused.
		id = 0;
		groupId = null;
		fullPath = null;
		format = null;
		displayName = null;
		thumbnail = null;
		size = 0;
		position = -1;
		duration = 0;
		uri = null;
		fileNameWithoutExt = null;
		width = 0;
		height = 0;
		resolutionStr = null;
		supportedByPhone = true;
		useLocalAvInfo = false;
		avInfo = null;
		tags = null;
		lastModified = -1;
		file = null;
	}

}
