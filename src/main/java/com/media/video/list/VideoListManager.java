/*
 * Keeps one shared manager that queries the MediaStore external video table and turns its rows
 * into VideoInfo objects, while tracking a selected video. initialize must run first: it reads the
 * sort preference, opens the main cursor limited to non-empty files, records column indexes and
 * registers for action callbacks. refresh reopens that cursor, applying searchFilter when set,
 * updates cachedCount and posts a REFRESH message to a main-looper handler that calls every
 * listener in listenerList. Thumbnail-load action callbacks post their messages through the same
 * handler. refresh, getVideoAt and getVideoInfoAtCurrentPosition lock the instance while they use
 * the main cursor.
 */
package com.media.video.list;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore.Video.Media;

import com.media.common.MediaLibrary;
import com.media.common.action.Action;
import com.media.common.action.ActionExecutor;
import com.media.common.action.ActionObserver;
import com.media.common.action.ThumbnailLoadAction;
import com.media.common.hash.FileUtils;
import com.media.common.player.PlayerAction;
import com.media.common.scan.MediaScanListener;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.media.common.util.UriResolver;
import com.media.video.cache.VideoAvInfoCache;
import com.media.video.model.VideoInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public final class VideoListManager implements SharedPreferences.OnSharedPreferenceChangeListener, ActionObserver, MediaScanListener {

    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static VideoListManager instance;
	
	/**
	 * Order matters: updateColumnIndexes looks columns up by array position, so projection[3]
	 * feeds the duration index and projection[4] the size index; reordering entries silently
	 * changes which field each column fills.
	 */
	static final String projection[] = { 
		Media._ID,
		Media.DATA,
		Media.DISPLAY_NAME,
		Media.DURATION,
		Media.SIZE,
		Media.RESOLUTION,
		Media.TAGS,
		Media.DATE_MODIFIED
	};

	/**
	 * All indexes start at -1 and are looked up again by updateColumnIndexes on each
	 * fillVideoInfoFromCursor and getVideoInfoById call, because each query returns its own
	 * cursor.
	 */
	private int m_IdColumnIndex = -1;
	private int m_DataColumnIndex = -1;	
	private int m_DisplayNameColumnIndex = -1;
	private int m_SizeColumnIndex = -1;
	private int m_DurationColumnIndex = -1;
	private int m_ResolutionColumnIndex = -1;
	private int m_TagsColumnIndex = -1;
	private int m_DateModifiedColumnIndex = -1;
	
	/**
	 * Main list cursor, replaced by requery and read by getVideoAt and getVideoCount; stays null
	 * when a query returns null.
	 */
	public Cursor cursor = null;	
	
	private ContentResolver contentResolver = null;
	
	/**
	 * getSortOrder joins these into the ORDER BY text, e.g. DISPLAY_NAME and "DESC" give the
	 * column name followed by " DESC"; preferences change only the column here.
	 */
	public String sortColumn = Media.DISPLAY_NAME;
	public String sortDirection = "DESC";
	
	/**
	 * Read by VideoListHandler on the main thread while other threads may add or remove entries;
	 * Vector locks each single call.
	 */
	public Vector<VideoListener> listenerList = null;
	public Handler handler = null;
	
	/**
	 * The handler passes this map's size to onIndexChanged for VIDEO_MAP_INITED messages.
	 */
	public Map<Integer,VideoInfo> videoMap = null; 

    public ArrayList videoList = null;
        
	private boolean initialized  = false;
	
	/**
	 * Last known row count, returned by getVideoCount while the cursor is null or closed.
	 */
	private int cachedCount = 0;	
	/**
	 * Reported through isRefreshPending and cleared by onFinishedRefresh once its refresh has run.
	 */
	public boolean refreshPending = false;

	/**
	 * currently selected video
	 */
	private VideoInfo selectedVideo = null;
	
	/**
	 * When non-null, requery replaces the size filter with a name match, e.g. "cat" is bound as
	 * "%cat%" in a LIKE selection argument.
	 */
	public String searchFilter = null;

    protected VideoListManager()
    {
    	super();
    	
    	listenerList = new Vector<VideoListener>();
    	videoList = new ArrayList();
    	videoMap = new HashMap<Integer,VideoInfo>();
    	// Handler bound to the main looper, so listener callbacks run on the UI thread whichever
    	// thread posts the message.
    	handler = new VideoListHandler(this, Looper.getMainLooper());
    	
    }
    
    public static VideoListManager getInstance(){
        if (instance == null) {
            instance = new VideoListManager();
        }
        return instance;
    }
    
	public final void initialize(Activity activity)
	{
		// A null activity is logged and leaves initialized false with no query made.
		if (activity == null)
		{
			Logger.warn("VideoListManager.initialize, from Activity: NULL");
			return;
		}

		VideoAvInfoCache.getInstance().load();

		contentResolver = activity.getApplicationContext().getContentResolver();
		
		// get user preference
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		
		// The default "date" maps to DATE_TAKEN; an unrecognized value keeps the current
		// sortColumn.
		String sortOrder = prefs.getString("pref.sorting_order", "date");
		if (sortOrder.equals("name")) this.sortColumn = Media.DISPLAY_NAME; 
		else if (sortOrder.equals("date")) this.sortColumn = Media.DATE_TAKEN;
		else if (sortOrder.equals("size")) this.sortColumn = Media.SIZE;
		else if (sortOrder.equals("duration")) this.sortColumn = Media.DURATION;
		
		// Closes the cursor from an earlier initialize before it is replaced.
		if (cursor != null && cursor.isClosed() == false)
		{
			cursor.close();
			cursor = null;
		}
		
		// "_size != 0" drops zero-byte entries from the list.
		cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				projection,
				"_size != 0",
				null, 
				getSortOrder());
		
		// Without a cursor, listeners are not registered and initialized stays false.
		if (cursor == null)
		{
			Logger.error("VideoListManager.initialize, cursor is null, cannot intialize!");
			return;
		}
		
		// Saved so getVideoCount has a value while the cursor is closed.
		cachedCount = cursor.getCount();
		
		updateColumnIndexes(cursor);
		
		// Registration is what makes onActionStart and onActionEnd receive thumbnail-load events.
		ActionExecutor.getInstance().registerExecutionListener(this);

		initialized = true;
	}

	private ContentResolver getContentResolver()
	{
		if (contentResolver == null)
			contentResolver = MediaLibrary.getContext().getContentResolver();
		
		return contentResolver;
	}
	
	/**
	 * Refreshes the manager.
	 */
	public final void refresh()
	{
		
		// refresh selected video info
		if (selectedVideo != null)
		{
			// Re-reads the selected row by id and writes into the same VideoInfo object, so every
			// holder of selectedVideo sees the new values.
			Cursor cur = getContentResolver().query(Media.EXTERNAL_CONTENT_URI, 
					projection, 
					Media._ID + "=" + selectedVideo.id, 
					null, 
					getSortOrder());
			if (cur != null && cur.getCount() != 0)
			{				
				// move to the only row
				cur.moveToPosition(0);
				// obtain the details
				fillVideoInfoFromCursor(selectedVideo, cur);

				cur.close();
			}
			else if (cur != null)
				cur.close();
		}
		// Close and requery happen under the instance lock, so getVideoAt, which holds the same
		// lock, never reads between the two.
		if (cursor == null)
		{
			requery();
		}
		else
		{
			synchronized (this) {	// prevent muliple thread from writing too		
				if (cursor != null)
					cursor.close();
				
				requery();
				// cachedCount changes only when requery produced a cursor.
				if (cursor != null)
					cachedCount = cursor.getCount();
			}
		}
		
		// Listeners are notified even when requery returned null.
		notifyListeners();
	}

	/**
	 * Sets the currently selected video
	 */
	public final boolean setSelectedVideo(Uri videoUri)
	{
		int videoId = UriResolver.getMediaId(MediaLibrary.getContext(), videoUri);
		// A negative id means the URI could not be resolved to a media row.
		if (videoId < 0)
		{
			return false;
		}
			
		Cursor cur = null;
		try {
			cur = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				projection,
				Media._ID + "=" + String.valueOf(videoId),
				null,
				getSortOrder());
		} catch (Throwable error)
		{
			Logger.error(error.toString());
			CrashReporter.logException(error);
		}

		if (cur == null)
		{
			Logger.error("VideoListManager.setSelectedVideo(Uri), cursor is null. VIDEO: " + videoUri.toString());
			return false;
		}
		else
		{
			// With no matching row the method still returns true and selectedVideo is left
			// unchanged.
			if (cur.moveToFirst())
			{
				VideoInfo video = new VideoInfo();
				video.reset();
	
				// fill the fields from the cursor
				fillVideoInfoFromCursor(video, cur);
				setSelectedInfo(video);
			}
			cur.close();
		}

		return true;
	}
	
	/**
	 * Sets the selected video info.
	 */
	public final void setSelectedInfo(VideoInfo info)
	{
		selectedVideo = info;
		VideoAvInfoCache.getInstance().readAVInfo(selectedVideo,null);
	}
	
	/**
	 * Removes the listener from this manager
	 */
	public final void removeListener(VideoListener listener)
	{
		listenerList.removeElement(listener);
	}

	 /**
     * Updates the indexes of all columns
     */
	private void updateColumnIndexes(Cursor cursor)
	{
		// Fields are assigned in order, so if one lookup throws, the later fields keep their
		// previous values; the log prints what had been set by then.
		try {
			m_IdColumnIndex = cursor.getColumnIndex(projection[0]);
			m_DataColumnIndex = cursor.getColumnIndex(projection[1]);
			m_DisplayNameColumnIndex = cursor.getColumnIndex(projection[2]);
			m_SizeColumnIndex = cursor.getColumnIndex(projection[4]);
			m_DurationColumnIndex = cursor.getColumnIndex(projection[3]);
			m_ResolutionColumnIndex = cursor.getColumnIndex(projection[5]);
			m_TagsColumnIndex = cursor.getColumnIndex(projection[6]);
			m_DateModifiedColumnIndex = cursor.getColumnIndex(projection[7]);
		} catch (Throwable error) {
			Logger.error("VideoListManager.updateColumnIndexes, m_IdColumnIndex : " + m_IdColumnIndex
					+ " m_DataColumnIndex: " + m_DataColumnIndex
					+ " m_DisplayNameColumnIndex: " + m_DisplayNameColumnIndex
					+ " m_SizeColumnIndex: " + m_SizeColumnIndex
					+ " m_DurationColumnIndex: " + m_DurationColumnIndex
					+ " m_ResolutionColumnIndex: " + m_ResolutionColumnIndex
					+ " m_TagsColumnIndex: " + m_TagsColumnIndex
					);
			Logger.error("VideoListManager.updateColumnIndexes, cursor: " + cursor);
			CrashReporter.logException(error);
		}		
	}
	
	/**
	 * Called to re-query with new criteria.
	 */
	private void requery()
	{
		// The previous cursor is not closed here; refresh closes it before calling.
		if (searchFilter != null)
		{
			cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
					projection,
					Media.DISPLAY_NAME + " LIKE ? ",
					new String[] { "%" + searchFilter + "%" },
					getSortOrder());						
		}
		else
		{
			cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
					projection,
					"_size != 0",
					null,
					getSortOrder());			
		}
	}

	/**
	 * Get the video info from the path
	 * @param fullVideoPath the full video path, e.g. /mnt/sdcard/a.avi
	 * @return the video info
	 */
	public final VideoInfo getVideoInfo(String fullVideoPath) {
		VideoInfo info = null;
		
		if (fullVideoPath != null) {
			// Doubling single quotes keeps the path inside the quoted SQL literal, e.g.
			// /sdcard/it's.mp4 becomes /sdcard/it''s.mp4.
			String fullVideoPathEscaped = fullVideoPath.replace("'", "''");
			
			Cursor cursor = null;
			try {
				cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
						projection,
						Media.DATA + "='" + fullVideoPathEscaped + "'",
						null,
						getSortOrder());
			} catch (Throwable error) {
				Logger.error("VideoListManager.getVideoInfo(String) - Exception : " + error.toString());
				
				CrashReporter.logException(error);
			}
			
			// Three outcomes: a row fills info, a null cursor is logged, an empty cursor is just
			// closed; in the last two info stays null.
			if (cursor != null && cursor.moveToFirst()) {
				info = new VideoInfo();
				info.reset();
				fillVideoInfoFromCursor(info, cursor);
				cursor.close();
			} else if (cursor == null) {
				Logger.error("VideoListManager.getVideoInfo(String), cursor is null. VIDEO: " + fullVideoPathEscaped);
			} else {
				cursor.close();
			}
					
			// not found in MediaStore but can still be opened, see if we can create one
			if (info == null) {
				if (FileUtils.fileExists(fullVideoPath)) {
					info = new VideoInfo();
					// create a random ID potentially not conflicting the Android ID
					info.id = (int)(Math.random() * -1000000);
					info.fullPath = fullVideoPath;
					info.fileNameWithoutExt = FileUtils.getFileNameWithoutExtension(fullVideoPath);
					info.displayName = FileUtils.getFileNameWithoutExtension(fullVideoPath);
					info.format = FileUtils.getExtension(fullVideoPath);
				}
			}
		} else {
			Logger.error("VideoListManager.getVideoInfo, fullVideoPath is NULL!");
		}
		
		return info;
	}

	/**
	 * Returns the video info at the specified position
	 */
	public final VideoInfo getVideoAt(int pos)
	{
		if (cursor == null) {
			Logger.error("VideoListManager.getVideoAt, m_Cursor is null!");
			return null;
		}
		synchronized (this) {	// prevent muliple thread from writing too		
			// Valid positions run from 0 to count - 1; pos equal to the count is rejected and null
			// returned.
			if (pos < 0 || pos >= cursor.getCount()) {
				Logger.error("VideoListManager.getVideoAt, pos is not valid: " + pos);
				return null;
			}
			
			cursor.moveToPosition(pos);
		
			VideoInfo video = getVideoInfoAtCurrentPosition();
			// Stores the requested row index on the returned object.
			video.position = pos;
		
			return video;
		}
	}
	
	/**
	 * Returns the video info at the current known position
	 */
	private VideoInfo getVideoInfoAtCurrentPosition()
	{
		if (cursor == null) {
			Logger.error("VideoListManager.getVideoInfoAtCurrentPosition, m_Cursor is null!");
			return null;
		}
		synchronized (this) {	// prevent muliple thread from writing too		
			VideoInfo video = new VideoInfo();
			video.reset();
	
			// fill the fields from the cursor
			fillVideoInfoFromCursor(video, cursor);
	
			return video;
		}
	}
	
	private void fillVideoInfoFromCursor(VideoInfo video, Cursor cursor) {
		// update column indexes, just in case they're no longer valid
		updateColumnIndexes(cursor);
		
		// groupId mirrors the MediaStore id; onActionEnd compares a thumbnail's videoItem.groupId
		// against selectedVideo.id.
		video.id = cursor.getInt(m_IdColumnIndex);
		video.groupId = video.id;

		// set the fields from the current row of the cursor
		video.fullPath = cursor.getString(m_DataColumnIndex);
		video.tags = cursor.getString(m_TagsColumnIndex);
		String dateModified = cursor.getString(m_DateModifiedColumnIndex);
		// An unparsable date is ignored, leaving lastModified as reset left it.
		if (dateModified != null && dateModified.isEmpty() == false) {
			try {
				video.lastModified = Long.parseLong(dateModified);
			} catch (Throwable error) {
			}
		}
		
		// compute the file name
		video.fileNameWithoutExt = FileUtils.getFileNameWithoutExtension(video.fullPath);
		video.format = FileUtils.getExtension(video.fullPath);

		// set the title, if we can
		video.displayName = video.fileNameWithoutExt;
		
		try {
			String displayName = cursor.getString(m_DisplayNameColumnIndex);
			if (displayName != null && displayName.length() > 0) {
				video.displayName = FileUtils.getFileNameWithoutExtension(displayName);
			}
		} catch (Throwable error) {
			Logger.error("VideoListManager.getVideoInfoAtCurrentPosition - Exception caught");
			
			CrashReporter.logException(error);
		}		

		video.size = cursor.getLong(m_SizeColumnIndex);
		video.duration = cursor.getInt(m_DurationColumnIndex);

		String resolution = cursor.getString(m_ResolutionColumnIndex);
		if (resolution != null && resolution.length() > 0) {
			// toLowerCase lets "1920X1080" match too: pos is 4, giving width 1920 and height 1080;
			// with no x, pos is -1, substring throws, and only resolutionStr has been set.
			int pos = resolution.toLowerCase().indexOf("x");
			try {
				video.resolutionStr = resolution;				
				video.width =Integer.parseInt(resolution.substring(0, pos).trim());
				video.height = Integer.parseInt(resolution.substring(pos + 1).trim());
			} catch (Throwable error) {
				Logger.error("VideoListManager.fillVideoInfoFromCursor, exception getting resolution: " + resolution);
				CrashReporter.logException(error);
			}
		}
		
		// Content URI built from the id, e.g. id 42 appends "42" to the external video URI.
		video.uri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(video.id));				
	}
		
	/**
	 * Returns the total count of videos in the list.
	 */
	public final int getVideoCount()
	{
		// A null or closed cursor returns cachedCount instead of touching it.
		if (cursor == null || cursor.isClosed())
			return cachedCount;
		
		synchronized (this) {	// prevent muliple thread from writing too		
			if (cursor != null)
				return cursor.getCount();
			else
				return 0;
		}
	}

	private void notifyListeners()
	{
		int listeners_length = listenerList.size();
		if (listeners_length == 0)
		{
			return;
		}
		
		// Message.obtain(handler) sets the target; the type goes in arg1, which VideoListHandler
		// switches on rather than on what.
		Message message = Message.obtain(handler);
		message.arg1 = VideoListHandler.REFRESH;
		message.obj = null;
		message.sendToTarget();
	}
	
	@Override
	public final void onActionStart(Action action) {
		// A thumbnail load starting makes listeners refresh.
		if (action.getType() == PlayerAction.PLAYER_ACTION_LOAD_THUMBNAIL)
			notifyListeners();
	}

	@Override
	public final boolean isActive() {
		// Returns a fixed false to the action executor.
		return false;
	}

	@Override
	public final void onFinished() {
		Logger.verbose("VideoListManager.executionCanceled");
	}

	@Override
	public final void onActionEnd(Action action) {
		Logger.verbose("VideoListManager.executionCompleted");
		if (action.getType() == PlayerAction.PLAYER_ACTION_LOAD_THUMBNAIL)
		{
			ThumbnailLoadAction thumbAction = (ThumbnailLoadAction)action;
			// VIDEO_THUMBNAIL_LOADED is posted, carrying selectedVideo, only when a bitmap came
			// back for the selected video and listeners exist; REFRESH follows after every
			// thumbnail action end.
			if (thumbAction.thumbnail != null && 
					selectedVideo != null &&
					thumbAction.videoItem.groupId.intValue() == selectedVideo.id)
			{	// thumbnail loaded for the current video!
				VideoInfo video = selectedVideo;
				
			    int listeners_length = listenerList.size();
			    
			    if (listeners_length != 0) {
				    Message message = Message.obtain(handler);
					message.arg1 = VideoListHandler.VIDEO_THUMBNAIL_LOADED;
					message.obj = video;
					message.sendToTarget();
			    }
			}
		
			notifyListeners();
		}
	}

	@Override
	public final void onActionFailed(Action action) {
		
		if (action.getType() == PlayerAction.PLAYER_ACTION_LOAD_THUMBNAIL)
		{
		}	
	}

	@Override
	public final void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
		// Each branch refreshes only when the column actually changes, so re-saving the same
		// preference triggers no requery.
		if (key.equals("pref.sorting_order"))
		{
			String sortOrder = prefs.getString(key, "date");
			if (sortOrder.equals("name") && sortColumn.equals(Media.DISPLAY_NAME) == false) 
			{
				this.sortColumn = Media.DISPLAY_NAME;
				refresh();
			}
			else if (sortOrder.equals("date") && sortColumn.equals(Media.DATE_TAKEN) == false)
			{
				this.sortColumn = Media.DATE_TAKEN;
				refresh();
			}
			else if (sortOrder.equals("size") && sortColumn.equals(Media.SIZE) == false)
			{
				this.sortColumn = Media.SIZE;
				refresh();
			}
			else if (sortOrder.equals("duration") && sortColumn.equals(Media.DURATION) == false)
			{
				this.sortColumn = Media.DURATION;
				refresh();
			}
		}
	}

	/**
	 * Builds a VideoInfo for one id the same way as fillVideoInfoFromCursor except that
	 * lastModified is not read and resolution parts are not trimmed, e.g. "1280x720" gives 1280
	 * and 720.
	 */
	public final VideoInfo getVideoInfoById(int videoId) {

		VideoInfo info = null;
		
		Cursor cursor = null;
		try {
			cursor = getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
				projection,
				Media._ID + "=" + String.valueOf(videoId),
				null,
				getSortOrder());
		} catch (Throwable error)
		{
			Logger.error(error.toString());
			CrashReporter.logException(error);
		}

		// A query error or null cursor returns null.
		if (cursor == null)
		{
			Logger.warn("VideoListManager.getVideoInfo, Cursor is null!");
			return null;
		}
		else
		{
			if (cursor.moveToFirst())
			{
				info = new VideoInfo();
				info.reset();
				
				updateColumnIndexes(cursor);

				info.id = cursor.getInt(m_IdColumnIndex);
				info.groupId = info.id;

				// set the fields from the first row of the cursor
				info.fullPath = cursor.getString(m_DataColumnIndex);
				info.tags = cursor.getString(m_TagsColumnIndex);
				
				// compute the file name
				info.fileNameWithoutExt = FileUtils.getFileNameWithoutExtension(info.fullPath);
				info.format = FileUtils.getExtension(info.fullPath);
		
				// set the title, if we can
				info.displayName = info.fileNameWithoutExt;
				
				try {
					String displayName = cursor.getString(m_DisplayNameColumnIndex);
					if (displayName != null && displayName.length() > 0)
					{
						info.displayName = FileUtils.getFileNameWithoutExtension(displayName);
					}
				} catch (Throwable error)
				{
					Logger.error("VideoListManager.getVideoInfoAtCurrentPosition - Exception caught");
					
					CrashReporter.logException(error);
				}
		
				info.size = cursor.getLong(m_SizeColumnIndex);
				info.duration = cursor.getInt(m_DurationColumnIndex);
		
				String resolution = cursor.getString(m_ResolutionColumnIndex);
				if (resolution != null && resolution.length() > 0)
				{
					int pos = resolution.toLowerCase().indexOf("x");
					try {
						info.resolutionStr = resolution;
						
						info.width =Integer.parseInt(resolution.substring(0, pos));
						info.height = Integer.parseInt(resolution.substring(pos + 1));
					} catch (Throwable error) {
						Logger.error("VideoListManager.fillVideoInfoFromCursor, exception getting resolution: " + resolution);
						CrashReporter.logException(error);
					}
				}
				
				info.uri = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(info.id));				
			}
		}
		// Closed whether or not a row matched; no match returns null.
		cursor.close();
		
		return info;
	}

	@Override
	public final void onFinishedRefresh() {
		// Reloads the list before clearing the pending flag, so isRefreshPending stays true until
		// the refresh has finished.
		refresh();
		refreshPending = false;
	}

	@Override
	public final boolean isRefreshPending() {
		return refreshPending;
	}
	
	private String getSortOrder()
	{
		// Used for every query here, including single-id lookups where ordering has no effect.
		return sortColumn + " " + sortDirection;
	}

}
