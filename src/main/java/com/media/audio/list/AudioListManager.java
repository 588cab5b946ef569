/*
 * Keeps one shared, filtered and sorted list of the device's audio tracks. It reads the media
 * store's external table and, when includeInternal is set, its internal table, and joins them in a
 * MergeCursor with external rows first. Filter fields and sort order take effect at the next
 * reload: reloadCursors builds the selection with buildFilter, requeries both tables and rebuilds
 * the merged cursor. refresh also posts a message to UpdateHandler, so registered
 * ListUpdateListeners hear about the change on the main thread. getMediaInfoAt and
 * getMediaInfoFromUri turn rows or content uris into MediaInfo objects, and finished scans and new
 * AV info trigger refresh.
 */
package com.media.audio.list;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.media.audio.info.MediaInfo;
import com.media.common.MediaLibrary;
import com.media.common.av.AVInfo;
import com.media.common.av.AVInfoListener;
import com.media.common.exp.MediaFailException;
import com.media.common.hash.FileUtils;
import com.media.common.scan.ScanListener;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.media.common.util.UriResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public final class AudioListManager implements AVInfoListener, ScanListener { // Singleton
	private static AudioListManager instance = null; // Singleton object

	//-----------------
	public static final String[] INTERNAL_PROJECTION =
		new String[] {
			MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.TITLE_KEY,
			MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.ARTIST_ID,
			MediaStore.Audio.Media.ALBUM,
			MediaStore.Audio.Media.DURATION,
			MediaStore.Audio.Media.MIME_TYPE,
			MediaStore.Audio.Media.IS_RINGTONE,
			MediaStore.Audio.Media.IS_ALARM,
			MediaStore.Audio.Media.IS_NOTIFICATION,
			MediaStore.Audio.Media.IS_MUSIC,
			MediaStore.Audio.Media.SIZE
		};
	
	//-----------------
	public static final String[] EXTERNAL_PROJECTION =
		new String[] {
			MediaStore.Audio.Media._ID,
			MediaStore.Audio.Media.DATA,
			MediaStore.Audio.Media.TITLE,
			MediaStore.Audio.Media.TITLE_KEY,
			MediaStore.Audio.Media.ARTIST,
			MediaStore.Audio.Media.ARTIST_ID,
			MediaStore.Audio.Media.ALBUM,
			MediaStore.Audio.Media.DURATION,
			MediaStore.Audio.Media.MIME_TYPE,
			MediaStore.Audio.Media.IS_RINGTONE,
			MediaStore.Audio.Media.IS_ALARM,
			MediaStore.Audio.Media.IS_NOTIFICATION,
			MediaStore.Audio.Media.IS_MUSIC,
			MediaStore.Audio.Media.SIZE
		};

	/** The names the track list uses for the two projections. */
	public static final String[] INTERNAL_COLUMNS = INTERNAL_PROJECTION;
	public static final String[] EXTERNAL_COLUMNS = EXTERNAL_PROJECTION;

	//-----------------
	public Cursor internalCursor = null;
	public Cursor externalCursor = null;
	/**
	 * listCursor wraps externalCursor and internalCursor, and closing a MergeCursor also closes
	 * the cursors it wraps.
	 */
	public MergeCursor listCursor = null;
	public ContentResolver contentResolver = null;

	//-----------------
	public String sortOrder = MediaStore.Audio.Media.DATE_ADDED; 
	/**
	 * Bit mask of track types read by buildFilter; a value of 0 or below adds no type term to the
	 * selection.
	 */
	public int filterId = -1;
	/**
	 * artistFilter and albumFilter are appended to the selection as raw ids; null leaves them out.
	 */
	public String artistFilter = null;
	public String albumFilter = null;
	
	/**
	 * Substring matched against the title, with single quotes doubled; null matches any title.
	 */
	public String titleKeyword = null;
	//-----------------
	private String lastFilter = null; 
	
	//-----------------
	public boolean includeInternal = true;
	/**
	 * Set once by finalize, so a second call only logs a warning.
	 */
	public boolean finalized = false;	

	/**
	 * Reported by isUpdatePending and cleared after a scan-triggered refresh.
	 */
	public boolean pendingRefresh = false;

	//-----------------
	public Vector listeners = null;
	
	/**
	 * Bound to the main looper, so listener callbacks from notifyListeners run there whatever
	 * thread calls it.
	 */
	private Handler updateHandler = null;

	// =============================================================
	public final void setSortOrder(String pSortOrder) {
		sortOrder = pSortOrder;
		// Date columns get DESC so the newest rows come first; e.g. DATE_ADDED becomes date_added
		// DESC, while TITLE stays ascending. The new order is used only from the next reload.
		if (pSortOrder.equals(MediaStore.Audio.Media.DATE_MODIFIED) || pSortOrder.equals(MediaStore.Audio.Media.DATE_ADDED))
			sortOrder = sortOrder + " DESC";
	}
	
	//-----------------
	public static AudioListManager getInstance() {
		if (instance == null) {
		    instance = new AudioListManager();
		}
	
		return instance;
	}
	
	//-----------------
	protected AudioListManager() {
		listeners = new Vector();
		updateHandler = new UpdateHandler(this, Looper.getMainLooper());
	}

	//-----------------
	public final ContentResolver getResolver() {
		// The resolver comes from MediaLibrary's context on first use and is kept afterwards.
		if (contentResolver == null)
			contentResolver = MediaLibrary.getContext().getContentResolver();
		
		return contentResolver;
	}

	public final ContentResolver getContentResolver() {
		return getResolver();
	}

	//-----------------
	public final boolean registerListener(ListUpdateListener listener) {
		// check if already registered
		boolean alreadyAssigned = false;
		// Duplicates are found by reference, not equals; a repeat registration is logged and
		// returns false.
		for (int i = 0; i < listeners.size(); ++i) {
			if (listeners.elementAt(i) == listener) {
				alreadyAssigned = true;
				break;
			}
		}
		
		if (!alreadyAssigned) {
			listeners.add(listener);
			return true;
		} else {
			Logger.error("AudioListManager::registerUpdateListener, already registered!");
			return false;
		}

	}

	//-----------------
	public final void notifyListeners() {
		Logger.debug("AudioListManager.notifyAudioListUpdate, listener count: " + listeners.size());
		// With no listeners nothing is posted; otherwise one message with arg1 1 is queued, and
		// UpdateHandler reads the listener list only when that message runs.
		if (listeners.size() == 0)
			return;
		
		// create message
		Message msg = Message.obtain(updateHandler);
		msg.arg1 = 1;
		msg.obj = null;
		msg.sendToTarget();
	}

	public final void updateItems() {
		notifyListeners();
	}

	//-----------------
	public final void setMediaType(int pMediaType) {
		// Reloads the cursors but, unlike refresh, does not notify listeners.
		filterId = pMediaType;
	    reloadCursors();
	}
	
	//-----------------
	public final void refresh() {
		Logger.debug("AudioListManager.refresh");
		reloadCursors();
		notifyListeners();
	}

	//-----------------
	private void reloadCursors() {
		// close old cursors
		closeCursor(externalCursor);
		closeCursor(internalCursor);
		closeCursor(listCursor);

		externalCursor = null;
		internalCursor = null;
		listCursor = null;

		//------
		String filterStr = buildFilter();
		
		// Both queries share the same selection and sort order, so each table's rows are sorted on
		// their own and the merged list is not sorted across the two tables.
		externalCursor =
			getResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				EXTERNAL_PROJECTION,
				filterStr,
	    		null,
	    		sortOrder);
		
		if (includeInternal) {
			// Uses the contentResolver field directly, which the getResolver call above has
			// already filled.
			internalCursor =
				contentResolver.query(
					MediaStore.Audio.Media.INTERNAL_CONTENT_URI, 
					INTERNAL_PROJECTION,
					filterStr,
		    		null,
		    		sortOrder);
		}
		
		// listCursor is null here, so mergeCursors only builds the new merged cursor.
		mergeCursors();
	}

	public final void buildCursor() {
		mergeCursors();
	}
	
	//-----------------
	public final void mergeCursors() {
		boolean intCursorValid = ((internalCursor != null) && (!internalCursor.isClosed()));
		boolean extCursorValid = ((externalCursor != null) && (!externalCursor.isClosed()));

		// create merged cursor
		if ((listCursor != null) && (!listCursor.isClosed())) {
			Logger.debug("AudioListManager.createNewMergedCursor, closing cursor...");
			listCursor.close();
			listCursor = null;
		}

		// A cursor counts as usable only if set and still open. When only internalCursor is usable
		// it is wrapped alone; in every other case, including neither being usable, externalCursor
		// is wrapped.
		if (intCursorValid && extCursorValid)
			listCursor = new MergeCursor(new Cursor[] {externalCursor, internalCursor});
		else if (intCursorValid)
			listCursor = new MergeCursor(new Cursor[] {internalCursor});
		else
			listCursor = new MergeCursor(new Cursor[] {externalCursor});
	}
	
	//-----------------
	@Override
	public final void finalize() {
		if (finalized) {
			Logger.warn("AudioListManager, already finalized");
			return;
		}
		
		closeCursor(externalCursor);
		closeCursor(internalCursor);
		closeCursor(listCursor);

		externalCursor = null;
		internalCursor = null;
		listCursor = null;
		
		finalized = true;
	}

	//-----------------
	public final MediaInfo getMediaInfoAt(int position) {
		MediaInfo item = null;
		
		// A missing merged cursor is rebuilt on demand, so the first lookup also runs the queries.
		if (listCursor == null)
			reloadCursors();
		
		// Out-of-range positions, including negatives, return null. Example: 10 external and 3
		// internal rows give a count of 13; positions 10 to 12 satisfy position >= 13 - 3 and are
		// built as internal.
		if ((position >= 0) && (position < listCursor.getCount())) {
			synchronized (listCursor) {
				listCursor.moveToPosition(position);
			}
			
			// Internal rows come last in the merged cursor.
			item = buildMediaInfo(listCursor, internalCursor != null && !internalCursor.isClosed()
					&& position >= listCursor.getCount() - internalCursor.getCount());
			
			// The item records the position it was read from.
			if (item != null)
				item.position = position;
		}
		
		return item;
	}

	
	//-----------------
	private MediaInfo buildMediaInfo(Cursor cursor, boolean internal) {
		MediaInfo item = null;
		
		if (cursor == null)
			return item;
		
		//---------------
		item = new MediaInfo();

		// Every field is reset to a default before the row values overwrite most of them; format
		// and size are set only from the row.
		item.mediaId = 0;
		item.objectId = null;
		item.fullPath = null;
		item.title = null;
		item.titleKey = null;
		item.album = null;
		item.artist = null;
		item.artistId = -1;
		item.position = -1;
		item.duration = -1;
		item.internal = false;
		item.ringtone = 0;
		item.notification = 0;
		item.alarm = 0;
		item.music = 0;
		item.uri = null;
		
		if (item.assignedContacts != null)
			item.assignedContacts.clear();

		// The id is read as a string and parsed to int, and objectId gets the same value.
		item.mediaId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media._ID)));
		item.objectId = item.mediaId;
		item.fullPath = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA));
		// format is the extension taken from the file path, not from the MIME type column.
		item.format = FileUtils.getExtension(item.fullPath);
		item.title = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
		item.titleKey = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE_KEY));
		item.album = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ALBUM));
		item.artist = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST));
		item.artistId = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID));
		item.duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION));
		item.music = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
		item.ringtone = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE));
		item.notification = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION));
		item.alarm = cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.IS_ALARM));
		item.size = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media.SIZE));
		
		//-------
		// The table the row was read from gives its uri: the ids of the two tables are independent.
		item.internal = internal;
		item.uri = ContentUris.withAppendedId(internal ? MediaStore.Audio.Media.INTERNAL_CONTENT_URI
				: MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, item.mediaId);
		
		return item;		
	}

	//-----------------
	public final int getCount() {
		// Uses the merged count when that cursor is open, otherwise the external count, otherwise
		// 0.
		int result = 0;

		//---
		if ((listCursor != null) && (!listCursor.isClosed()))
			result = listCursor.getCount();
		else if (externalCursor != null)
			result = externalCursor.getCount();
		
		return result;
	}
	
	//-----------------
	public final String buildSelection() {
		return buildFilter();
	}

	public final String buildFilter() {
		// Rows with an empty title are always excluded. Example: filterId 6 with titleKeyword
		// "it's" gives title != '' AND (is_ringtone=1 OR is_notification=1 ) AND title LIKE
		// '%it''s%'.
		StringBuilder s = new StringBuilder();

		s.append(MediaStore.Audio.Media.TITLE + " != ''");
		// Bits 1, 2, 4, 8 and 16 are read. Their terms are ORed, so a row flagged for any
		// selected type passes.
		if (filterId > 0) {
			// Example: filterId 3 gives AND (is_music=1 OR is_ringtone=1 ).
			s.append(" AND (");
			List<String> f = new ArrayList<String>();
			
			// filterId bits: 1 music, 2 ringtone, 8 alarm, 4 notification
			if ((filterId & 1) != 0)
				f.add(MediaStore.Audio.Media.IS_MUSIC + "=1");
			if ((filterId & 2) != 0)
				f.add(MediaStore.Audio.Media.IS_RINGTONE + "=1");
			if ((filterId & 8) != 0)
				f.add(MediaStore.Audio.Media.IS_ALARM + "=1");
			if ((filterId & 4) != 0)
				f.add(MediaStore.Audio.Media.IS_NOTIFICATION + "=1");
			// 16: voice clips, amr or 3gp audio
			if ((filterId & 16) != 0)
				f.add("(" + MediaStore.Audio.Media.MIME_TYPE + " LIKE '%audio%' AND (" + MediaStore.Audio.Media.MIME_TYPE
						+ " LIKE '%amr%' OR " + MediaStore.Audio.Media.MIME_TYPE + " LIKE '%3gp%'))");

			s.append(TextUtils.join(" OR ", f));
			s.append(" )");
		}
	
		// Ids are appended without quoting; e.g. artistFilter 42 adds AND artist_id=42.
		if (artistFilter != null)
			s.append(" AND " + MediaStore.Audio.Media.ARTIST_ID + "=" + artistFilter);

		if (albumFilter != null)
			s.append(" AND " + MediaStore.Audio.Media.ALBUM_ID + "=" + albumFilter);

		// Single quotes are doubled to keep the SQL string literal intact; % and _ in the keyword
		// still act as LIKE wildcards.
		if (titleKeyword != null) {
        	s.append(" AND ");
        	s.append(MediaStore.Audio.Media.TITLE).append(" LIKE '%").
        		append(titleKeyword.replace("'", "''")).append("%'");
		}
		
		
		Logger.debug("AudioListManager.getFilterStr: " + s.toString());
		
        return s.toString();
	}

	//-----------------
	public final MediaInfo getMediaInfoFromUri(Uri selectedMediaUri, Context context) {
		MediaInfo mediaInfo = null; 
		
		//---------
        int mediaId = UriResolver.getMediaId(context, selectedMediaUri);
        // A non-negative id is looked up in the external table; a negative id is logged and
        // reported as a MediaFailException, and the path fallback below is still tried.
        if (mediaId >= 0)
        	mediaInfo = getMediaInfoById(mediaId);
        else {
        	Logger.error("AudioListManager.getMediaInfo(URI), mediaId < 0 ");
            CrashReporter.logException(new MediaFailException());
        }
        
        //---------
        if (mediaInfo == null) {
			// get media path
	        String mediaPath = UriResolver.getPath(context, selectedMediaUri);
	        
	        // When the id lookup gives nothing, an item is built from the file path alone, titled
	        // with the file name, with a non-positive random id; e.g. Math.random() 0.5 gives
	        // about -1073741823.
	        if (mediaPath != null) {
	        	Logger.info("AudioListManager.getMediaInfo(URI), mediaPath:  " + mediaPath);
	        	mediaInfo = new MediaInfo();
	        	mediaInfo.fullPath = mediaPath;
	        	mediaInfo.title = FileUtils.getFileNameFromPath(mediaPath);
	        	mediaInfo.mediaId = (int) (-1 * Math.random() * Integer.MAX_VALUE);
	        } else {
	        	Logger.error("AudioListManager.getMediaInfo(URI), path is Null!");
 	            CrashReporter.logException(new MediaFailException());
	        }
        }
        
        // Items from buildMediaInfo already carry a store uri, so only path-built items take the
        // given uri.
        if ((mediaInfo != null) && (mediaInfo.uri == null))
        	mediaInfo.uri = selectedMediaUri;
        
        return mediaInfo;
	}
		
	//-----------------
	private MediaInfo getMediaInfoById(int mediaId) {
		Logger.debug("AudioListManager.getMediaInfo(mediaId)");
		
		//------
		Cursor cursor = null;
		// Looks only in the external table. A query error is logged and reported, then gives null
		// like an empty result.
		String filterStr = 
			MediaStore.Audio.Media._ID + "=" + String.valueOf(mediaId);
		
		try {
			cursor = getResolver().query(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, 
				EXTERNAL_PROJECTION,
				filterStr,
	    		null,
	    		null);
		} catch (Throwable tE) {
			Logger.error(tE.toString());
			CrashReporter.logException(tE);
		}
		
		// An empty result is closed and treated like a missing row.
		if (cursor == null || cursor.getCount() == 0) {
			Logger.debug("AudioListManager.getMediaInfo(mediaId), Cursor is NULL");
			closeCursor(cursor);
			return null;
		}
		
		cursor.moveToFirst();

		// false makes the item's uri point into the external table, matching the query above.
		MediaInfo item = buildMediaInfo(cursor, false);

		closeCursor(cursor);
		
		return item;
	}

	//-----------------
	private static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed())
            cursor.close();
	}

	// =============================================================
	// ScanListener interface
	// =============================================================
	@Override
	public final boolean isUpdatePending() {
		return pendingRefresh;
	}

	@Override
	public final void onScanFinished() {
		// refresh runs before pendingRefresh is cleared, so the flag stays set while the requery
		// runs and the notification is queued.
		refresh();
		pendingRefresh = false;
	}
	
	@Override
	public final void onAVInfoAdded(int contentId, AVInfo info) {
		// Each added info causes a full requery and a listener notification.
		Logger.debug("AudioListManager.onAVInfoAdded, id: " + contentId);
		refresh();
	}
}
