/*
 * Keeps one shared merged cursor over the MediaStore audio tables, always external and optionally
 * internal, filtered by a WHERE clause built from the current filter fields. It also keeps a map
 * from contact custom-ringtone URI strings to the contacts that use them. initialize must run
 * first: it takes the ContentResolver, opens the cursors and caches column indexes. After that,
 * refresh, addVideo, deleteVideo, renameTitle and media-change broadcasts requery and then notify
 * registered listeners. Rows become MediaInfo objects with the contacts whose ringtone matches the
 * row's content URI attached. Filter and sort setters only change state, which takes effect on the
 * next query.
 */
package com.taldanor.videokit;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MergeCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;

import com.taldanor.util.Utility;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class AudioListManager implements MediaChangeBroadcastReceiver.IBroadcastReceiverListener
{
		
	/**
	 * Each projection ends with the quoted content URI, so every row carries its table's base URI
	 * as a value. getUri finds that column by the same quoted text. Both arrays share their first
	 * thirteen columns in the same order, so indexes cached once stay valid for rows from either
	 * table.
	 */
	private static final String[] INTERNAL_COLUMNS = new String[]
	    {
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
	        "\"" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "\""	      
	    };	
	
	private static final String[] EXTERNAL_COLUMNS = new String[] 
	    {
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
	        "\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\""	      
	    };	
	
	/**
	 * Resolved against the merged cursor in initialize and -1 before that. refreshCursor does not
	 * recompute them, so they depend on the projections staying unchanged.
	 */
	private int m_IdColumnIndex = -1;
	private int m_TitleColumnIndex = -1;
	private int m_TitleKeyColumnIndex = -1;
	private int m_DataColumnIndex = -1;
	private int m_AlbumColumnIndex = -1;
	private int m_ArtistColumnIndex = -1;
	private int m_ArtistIdColumnIndex = -1; 
	private int m_DurationColumnIndex = -1;
	
	private int m_IsRingtoneColumnIndex = -1; 
	private int m_IsNotificationColumnIndex = -1; 
	private int m_IsMusicColumnIndex = -1;  
 	private int m_IsAlarmColumnIndex = -1; 	
	
	/**
	 * Stays null unless internal media is included. MergeCursor skips null entries, so the merged
	 * cursor can then hold only external rows.
	 */
	private Cursor m_InternalCursor = null;
	private Cursor m_ExternalCursor = null;
	private MergeCursor m_MergedCursor = null;
	private ContentResolver m_ContentResolver = null;
	private String m_SortOrder = MediaStore.Audio.Media.TITLE_KEY;
	/**
	 * -1 adds no type clause. getFilterStr recognises only 1, 2, 4, 8 and 16.
	 */
	private int m_AudioFilter = -1;
	private String m_ArtistFilter = null;
	private String m_AlbumFilter = null;
	private String m_SongNameFilter = null;
	private String m_FilterStr = null;
	private boolean m_bIncludeInternalMedia = false;
	private boolean m_bIsFinalized = false;
	private Vector<IUpdateListener> m_UpdateListenerList = null;
	/**
	 * Keyed by the exact ringtone URI string stored on the contact. Each value lists every contact
	 * sharing that ringtone.
	 */
	private Map<String, Vector<ContactInfo>> m_RingtoneContactMap = null;  
	
	/**
	 * Created lazily by getInstance and shared by all callers.
	 */
	private static AudioListManager s_Instance = null;
		
	/**
	 * DATE_ADDED gets " DESC" appended so the newest rows come first, while other columns sort
	 * ascending. The order is used only by the next query.
	 */
	public void setSortOrder(String sort)
	{
		m_SortOrder = sort;
		
		if(sort.equals(MediaStore.Audio.Media.DATE_ADDED))
		{
			m_SortOrder = m_SortOrder + " DESC";
		}
	}
		
	protected AudioListManager()
	{
		m_RingtoneContactMap = new HashMap<String, Vector<ContactInfo>>();
		m_UpdateListenerList = new Vector<AudioListManager.IUpdateListener>();
	}
	
	public static AudioListManager getInstance()
	{
		if(s_Instance == null)
		{
			s_Instance = new AudioListManager();
		}
		
		return s_Instance;
	}
	
	/**
	 * Removes the first entry identical to the listener and does nothing if it is absent.
	 */
	public void unregisterUpdateListener(IUpdateListener listener)
	{
		for(int i = 0; i < m_UpdateListenerList.size(); i++)
		{
			if(m_UpdateListenerList.elementAt(i) == listener)
			{
				m_UpdateListenerList.remove(i);
				
				break;
			}
		}
	}
	
	/**
	 * Duplicates are detected by identity, so registering the same object twice logs an error and
	 * returns false.
	 */
	public boolean registerUpdateListener(IUpdateListener listener)
	{
		boolean bRetValue = false;
		
		if(isUpdateListenerRegistered(listener) == false)
		{
			m_UpdateListenerList.add(listener);
			bRetValue = true;
		}
		else
		{
			Log.e("ZeoRing", "AudioListManager::registerUpdateListener, already registered!");
		}
		
		return bRetValue;
	}
	
	private boolean isUpdateListenerRegistered(IUpdateListener listener)
	{
		boolean bRetValue = false;
		
		for(int i = 0; i < m_UpdateListenerList.size(); i++)
		{
			if(m_UpdateListenerList.elementAt(i) == listener)
			{
				bRetValue = true;
				
				break;
			}
		}
		
		return bRetValue;
	}
	
	/**
	 * Calls each listener in registration order on the calling thread.
	 */
	private void notifyAudioListUpdate()
	{
		for(int i = 0; i < m_UpdateListenerList.size(); i++)
		{
			m_UpdateListenerList.elementAt(i).onAudoListUpdate();
		}
	}
	
	public interface IUpdateListener
	{
		/**
		 * Method notifies this object when audio list is updated
		 */
		void onAudoListUpdate();
	}
	
	public void setAudioFilter(int type)
	{
		m_AudioFilter = type;
	}
	
	/**
	 * Doubling single quotes lets the value sit inside the quoted literal in getFilterStr, so
	 * O'Neil becomes O''Neil. The value is compared against ARTIST_ID, not the artist name.
	 */
	public void setArtistFilter(String artistName)
	{
		m_ArtistFilter = artistName.replace("'", "''");
	}
	
	/**
	 * Quotes are doubled as in setArtistFilter, and the value is compared against ALBUM_ID.
	 */
	public void setAlbumFilter(String albumName)
	{
		m_AlbumFilter = albumName.replace("'", "''");
	}
	
	public void setIncludeInternalMedia(boolean bEnable)
	{
		m_bIncludeInternalMedia = bEnable;
	}

	/**
	 * The contact map is rebuilt before requerying, so listeners notified afterwards see current
	 * ringtone assignments when they read rows.
	 */
	public void refresh()
	{
		refreshRingtoneContactMap();
		refreshCursor();
		notifyAudioListUpdate();
	}
		
	/**
	 * Must be called before any method that uses the resolver or the merged cursor. It opens the
	 * cursors with the current filter and sort order, caches the column indexes, builds the
	 * contact map, notifies listeners, and clears the finalized flag so finalize can release
	 * again.
	 */
	public void initialize(Activity activity)
	{
		m_ContentResolver = activity.getContentResolver();		
		
		String filterStr = getFilterStr();
		m_ExternalCursor = m_ContentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
														EXTERNAL_COLUMNS, filterStr, null, m_SortOrder);
				
		if(m_bIncludeInternalMedia)
		{		
			m_InternalCursor = m_ContentResolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
														INTERNAL_COLUMNS, filterStr, null, m_SortOrder);
		}
		
		// m_InternalCursor may still be null here when internal media is excluded.
		m_MergedCursor = new MergeCursor(new Cursor[] {m_ExternalCursor, m_InternalCursor});

		m_IdColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.Media._ID);	
		m_DataColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.Media.DATA);		
		m_TitleColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
		m_TitleKeyColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.Media.TITLE_KEY);
		m_AlbumColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.Media.ALBUM);
		m_ArtistColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);
		m_ArtistIdColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.Media.ARTIST_ID); 
		m_DurationColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
		
		m_IsRingtoneColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.Media.IS_RINGTONE);
		m_IsNotificationColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.Media.IS_NOTIFICATION);
		m_IsMusicColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.Media.IS_MUSIC);
	 	m_IsAlarmColumnIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.Media.IS_ALARM);	 
	 	
		refreshRingtoneContactMap();
		
		notifyAudioListUpdate();
		
		m_bIsFinalized = false;		
		
	    Log.i("ZeoRing", "FILTER QUERY: " + filterStr);		
	}

	/**
	 * Requires initialize to have run, because it uses m_ContentResolver and closes
	 * m_MergedCursor. The new queries use the current filter and sort order.
	 */
	private void refreshCursor()
	{
		if(m_InternalCursor != null)
		{
			m_InternalCursor.close();
			m_InternalCursor = null;
		}
		
		if(m_ExternalCursor != null)
		{
			// Not nulled, because it is reassigned by the query below.
			m_ExternalCursor.close();
		}
		
		String filterStr = getFilterStr();		
		
		if(m_bIncludeInternalMedia)
		{
			m_InternalCursor = m_ContentResolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
														INTERNAL_COLUMNS, filterStr, null, m_SortOrder);
		}
		
		m_ExternalCursor = m_ContentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
				EXTERNAL_COLUMNS, filterStr, null, m_SortOrder);		
						
		m_MergedCursor.close();
		m_MergedCursor = new MergeCursor(new Cursor[] {m_ExternalCursor, m_InternalCursor});		
	}
	
	/**
	 * Reads every contact's id, custom ringtone and display name. It groups contacts with a
	 * non-empty ringtone under that ringtone string, so two contacts with the same ringtone give
	 * one key with a two-element list.
	 */
	private void refreshRingtoneContactMap()
	{			
		clearRingtoneContactMap();
		
		Cursor contacts = m_ContentResolver.query(Utility.getContactContentUri(),
												new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.CUSTOM_RINGTONE, ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		
		int numContacts = contacts.getCount();
		
		if(numContacts != 0)
		{
			int idColumnIndex = contacts.getColumnIndex(ContactsContract.Contacts._ID);
			int ringToneColumnIndex = contacts.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE);
			int displayNameColumnIndex = contacts.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
			
			for(int i = 0; i < numContacts; i++)
			{
				if(contacts.moveToPosition(i) == true)
				{
					int id = contacts.getInt(idColumnIndex);
					String displayName = contacts.getString(displayNameColumnIndex);
					String ringTone = contacts.getString(ringToneColumnIndex);										
					
					// A null or empty ringtone means the contact has no custom ringtone, so it is
					// skipped.
					if(ringTone != null && ringTone.length() > 0)
					{						
						ContactInfo contactInfo = new ContactInfo();
						contactInfo.m_DisplayName = displayName;						
						contactInfo.m_Id = id;												
						contactInfo.m_Uri = ringTone;
					
						if(m_RingtoneContactMap.containsKey(ringTone))
						{							
							m_RingtoneContactMap.get(ringTone).addElement(contactInfo);
						}
						else
						{
							Vector<ContactInfo> contactList = new Vector<ContactInfo>();								
							contactList.addElement(contactInfo);
							m_RingtoneContactMap.put(ringTone, contactList);
						}						
					}
				}
			}				
		}		
		
		contacts.close();						
	}
	
	/**
	 * Public and called explicitly as well as by the runtime. A second call only logs a warning
	 * until initialize runs again. It closes the merged cursor and drops all cursor references, so
	 * getCount then returns 0.
	 */
	@Override
	public void finalize()
	{
		if(m_bIsFinalized)
		{
			Log.w("ZeoRing", "AudioListManager, already finalized");
		}
		else
		{
			Log.d("ZeoRing", "AudioListManager.finalize");
			
			m_MergedCursor.close();
			m_InternalCursor = null;
			m_ExternalCursor = null;
			m_MergedCursor = null;						
			
			clearRingtoneContactMap();
			
			m_bIsFinalized = true;
		}		
	}
	
	/**
	 * Requeries and notifies without rebuilding the contact map.
	 */
	public void addVideo()
	{
		refreshCursor();
		notifyAudioListUpdate();
	}
	
	/**
	 * Deletes by id from the internal or external table chosen by m_bIsInternal, then requeries
	 * and notifies.
	 */
	public void deleteVideo(MediaInfo videoInfo)
	{		
		if(videoInfo.m_bIsInternal)
		{
			m_ContentResolver.delete(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + "=" + videoInfo.m_Id, null);
		}
		else
		{
			m_ContentResolver.delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + "=" + videoInfo.m_Id, null);			
		}	    
	    
	    refreshCursor();	    
	    
	    notifyAudioListUpdate();
	}
	
	/**
	 * Moves the shared cursor, which hasNext and hasPrevious then read. An out-of-range position
	 * returns null and leaves the cursor where it was.
	 */
	public MediaInfo getVideoAt(int position)
	{
		MediaInfo mediaInfo = null;
		
		if((position >= 0) && (position < m_MergedCursor.getCount()))
		{
			m_MergedCursor.moveToPosition(position);
			mediaInfo = getMediaInfoAtCurrentPosition();			
		}			
		
		return mediaInfo;
	}
		
	/**
	 * Writes the new path and title back together with the other values copied from mediaInfo.
	 * TITLE_KEY keeps its old value. The row is chosen by id in the table matching m_bIsInternal.
	 */
	public void renameTitle(MediaInfo mediaInfo, String newFullPath, String newTitle)
	{
		ContentValues values = new ContentValues();		
		values.put(MediaStore.Audio.Media._ID, String.valueOf(mediaInfo.m_Id));
		values.put(MediaStore.Audio.Media.DATA, newFullPath);
		values.put(MediaStore.Audio.Media.TITLE, newTitle);
		values.put(MediaStore.Audio.Media.TITLE_KEY, mediaInfo.m_TitleKey);
		values.put(MediaStore.Audio.Media.ALBUM, mediaInfo.m_Album);		
		values.put(MediaStore.Audio.Media.ARTIST, mediaInfo.m_Artist);
		values.put(MediaStore.Audio.Media.ARTIST_ID, String.valueOf(mediaInfo.m_ArtistId));
		values.put(MediaStore.Audio.Media.DURATION, String.valueOf(mediaInfo.m_Duration));
		
		values.put(MediaStore.Audio.Media.IS_MUSIC, String.valueOf(mediaInfo.m_IsMusic));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, String.valueOf(mediaInfo.m_IsRingtone));
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, String.valueOf(mediaInfo.m_IsNotification));
		values.put(MediaStore.Audio.Media.IS_ALARM, String.valueOf(mediaInfo.m_IsAlarm));
		
		if(mediaInfo.m_bIsInternal)
		{		
			m_ContentResolver.update(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, values, MediaStore.Audio.Media._ID + "=" + mediaInfo.m_Id, null);
		}
		else
		{
			m_ContentResolver.update(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values, MediaStore.Audio.Media._ID + "=" + mediaInfo.m_Id, null);		
		}
		
		refreshCursor();		
		notifyAudioListUpdate();			
	}
	
	public MediaInfo getNext(MediaInfo mediaInfo)
	{
		MediaInfo nextMediaInfo = null;
		return nextMediaInfo;
	}
	
	public MediaInfo getPrevious(MediaInfo mediaInfo)
	{
		MediaInfo prevMediaInfo = null;					
		return prevMediaInfo;
	}
	
	/**
	 * Reads the position left by the last getVideoAt, so it is true only after moving past row 0.
	 */
	public boolean hasPrevious()
	{
		boolean bRetValue = false;
				
		if(m_MergedCursor.getPosition() > 0)
		{
			bRetValue = true;
		}	
		
		return bRetValue;
	}
	
	/**
	 * Compares against the last index. With 5 rows, position 4 gives false. Before any move the
	 * position is -1, which gives true when rows exist, but with 0 rows -1 equals -1 and gives
	 * false.
	 */
	public boolean hasNext()
	{
		boolean bRetValue = false;
				
		if(m_MergedCursor.getPosition() != (m_MergedCursor.getCount() - 1))
		{
			bRetValue = true;
		}	
		
		return bRetValue;
	}
	
	/**
	 * Requires the merged cursor to be on a valid row. The id is set before getUri because getUri
	 * appends it.
	 */
	private MediaInfo getMediaInfoAtCurrentPosition()
	{
		MediaInfo mediaInfo = new MediaInfo();
		
		mediaInfo.reset();
		
		mediaInfo.m_Id = Integer.parseInt(m_MergedCursor.getString(m_IdColumnIndex));
		mediaInfo.m_FullPath = m_MergedCursor.getString(m_DataColumnIndex);		
		mediaInfo.m_Title = m_MergedCursor.getString(m_TitleColumnIndex);				
		mediaInfo.m_TitleKey = m_MergedCursor.getString(m_TitleKeyColumnIndex);
		mediaInfo.m_Album = m_MergedCursor.getString(m_AlbumColumnIndex);		
		mediaInfo.m_Artist = m_MergedCursor.getString(m_ArtistColumnIndex);		
		mediaInfo.m_ArtistId = m_MergedCursor.getInt(m_ArtistIdColumnIndex);		
		mediaInfo.m_Duration = m_MergedCursor.getInt(m_DurationColumnIndex);
		
		mediaInfo.m_IsMusic = m_MergedCursor.getInt(m_IsMusicColumnIndex);
		mediaInfo.m_IsRingtone = m_MergedCursor.getInt(m_IsRingtoneColumnIndex);
		mediaInfo.m_IsNotification = m_MergedCursor.getInt(m_IsNotificationColumnIndex);
		mediaInfo.m_IsAlarm = m_MergedCursor.getInt(m_IsAlarmColumnIndex);		
		
		mediaInfo.m_Uri = getUri(mediaInfo);		
				
		// The MIME column is looked up on each call and used only for the log line.
		int mimeIndex = m_MergedCursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE);
		String mimeType = m_MergedCursor.getString(mimeIndex);
		
		Log.i("ZeoRing", "TITLE: " + mediaInfo.m_Title + " MIME: " + mimeType);		
		
		// Matching needs exact string equality between the contact's stored ringtone and the URI
		// built by getUri. The list is cloned so the caller cannot change the shared map.
		if(m_RingtoneContactMap.containsKey(mediaInfo.m_Uri.toString()) == true)
		{
			Vector<ContactInfo> contactList = m_RingtoneContactMap.get(mediaInfo.m_Uri.toString());			
			mediaInfo.m_AssignedContactList = (Vector<ContactInfo>)contactList.clone();
		}
		else		
		{
			mediaInfo.m_AssignedContactList = null;
		}
		
		return mediaInfo;
	}	
	
	/**
	 * Builds the table's base URI value plus "/" and the id, so id 42 appends "/42". It also sets
	 * m_bIsInternal according to whether the internal URI column is found.
	 */
	private Uri getUri(MediaInfo mediaInfo)
	{		
		int index = -1;
		
		// The quoted content URI column tells which of the merged cursors the row came from
		index = m_MergedCursor.getColumnIndex("\"" + MediaStore.Audio.Media.INTERNAL_CONTENT_URI + "\"");
		
		if(index == -1)
		{			
			index = m_MergedCursor.getColumnIndex("\"" + MediaStore.Audio.Media.EXTERNAL_CONTENT_URI + "\"");			
			mediaInfo.m_bIsInternal = false;
		}
		else
		{
			mediaInfo.m_bIsInternal = true;
		}
	
		String uri = m_MergedCursor.getString(index) + "/" + mediaInfo.m_Id;
		return Uri.parse(uri);		
	}
		
	/**
	 * Gives 0 before initialize and after finalize.
	 */
	public int getCount()
	{
		if(m_MergedCursor != null)
		{
			return m_MergedCursor.getCount();
		}
		else
		{
			return 0;
		}
	}
	
	/**
	 * Also turns off internal media, but leaves the sort order unchanged. A refresh is needed for
	 * the change to reach the cursor.
	 */
	public void clearFilters()	
	{
		m_AudioFilter = -1;
		m_ArtistFilter = null;
		m_AlbumFilter = null;
		m_FilterStr = null;
		m_bIncludeInternalMedia = false;
		m_SongNameFilter = null;		
	}
	
	/**
	 * Always starts with TITLE != '' so rows with empty titles are excluded and every further
	 * clause can begin with AND. For example, filter 2 with artist "7" gives TITLE != '' AND
	 * IS_RINGTONE=1 AND ARTIST_ID='7'.
	 */
	private String getFilterStr()
	{
		StringBuilder strBuilder = new StringBuilder(); 						
				
		strBuilder.append(MediaStore.Audio.Media.TITLE);
		strBuilder.append(" != ''");				
		
		// At most one type clause is added, and unknown values add none.
		if(m_AudioFilter == 1)
		{
			// music
			strBuilder.append(" AND ");
			strBuilder.append(MediaStore.Audio.Media.IS_MUSIC);
			strBuilder.append("=1");
		}
		else if(m_AudioFilter == 16)
		{
			// voice clips: amr or 3gp audio
			strBuilder.append(" AND ");
			// Voice clips need an audio MIME type that also contains amr or 3gp.
			strBuilder.append(MediaStore.Audio.Media.MIME_TYPE);
			strBuilder.append(" LIKE ");
			strBuilder.append("'%audio%'");
			
			strBuilder.append(" AND"); 
			strBuilder.append(" ( ");
			
			strBuilder.append(MediaStore.Audio.Media.MIME_TYPE);
			strBuilder.append(" LIKE ");
			strBuilder.append("'%amr%'");
			
			strBuilder.append(" OR ");
			
			strBuilder.append(MediaStore.Audio.Media.MIME_TYPE);
			strBuilder.append(" LIKE ");
			strBuilder.append("'%3gp%'");
			
			strBuilder.append(" ) ");
		}
		else if(m_AudioFilter == 2)
		{
			// ringtones
			strBuilder.append(" AND ");
			strBuilder.append(MediaStore.Audio.Media.IS_RINGTONE);
			strBuilder.append("=1");
		}
		else if(m_AudioFilter == 8)
		{
			// alarm tones
			strBuilder.append(" AND ");
			strBuilder.append(MediaStore.Audio.Media.IS_ALARM);
			strBuilder.append("=1");
		}
		else if(m_AudioFilter == 4)
		{
			// notification tones
			strBuilder.append(" AND ");
			strBuilder.append(MediaStore.Audio.Media.IS_NOTIFICATION);
			strBuilder.append("=1");
		}
				
		// The artist, album and title clauses can combine with each other and with the type
		// clause.
		if(m_ArtistFilter != null)
		{
			strBuilder.append(" AND ");
			strBuilder.append(MediaStore.Audio.Media.ARTIST_ID);
			strBuilder.append("='");
			strBuilder.append(m_ArtistFilter);			
			strBuilder.append("'");
		}
		
		if(m_AlbumFilter != null)
		{
			strBuilder.append(" AND ");
			strBuilder.append(MediaStore.Audio.Media.ALBUM_ID);
			strBuilder.append("='");
			strBuilder.append(m_AlbumFilter);					
			strBuilder.append("'");
		}
		
		if(m_SongNameFilter != null)
		{
			strBuilder.append(" AND ");
			
			strBuilder.append(MediaStore.Audio.Media.TITLE);
			strBuilder.append(" LIKE ");
			// The % on both sides makes this a substring match. Quotes were already doubled by
			// setSongNameFilter.
			strBuilder.append("'%");
			strBuilder.append(m_SongNameFilter);
			strBuilder.append("%'");
		}		
		
		Log.d("ZeoRing", "QUERY STR: " + strBuilder.toString());
		
		return strBuilder.toString();
	}
	
	private void clearRingtoneContactMap()
	{
		if(m_RingtoneContactMap.isEmpty() == false)
		{
			m_RingtoneContactMap.clear();		
		}
	}
	
	/**
	 * Requires initialize. It sets each contact's custom ringtone to an empty string, which
	 * refreshRingtoneContactMap then treats as none. It refreshes only if at least one contact
	 * changed, which empties the map and notifies listeners.
	 */
	public void removeAllCustomRingtones()
	{					
		Cursor contacts = m_ContentResolver.query(Utility.getContactContentUri(),
												new String[] { ContactsContract.Contacts._ID, ContactsContract.Contacts.CUSTOM_RINGTONE }, null, null, null);
		
		int numContacts = contacts.getCount();
		
		if(numContacts != 0)
		{
			int idColumnIndex = contacts.getColumnIndex(ContactsContract.Contacts._ID);
			int ringToneColumnIndex = contacts.getColumnIndex(ContactsContract.Contacts.CUSTOM_RINGTONE);			
			
			ContentValues values = new ContentValues(1);			
						
			boolean bFoundAndUpated = false;
					
			for(int i = 0; i < numContacts; i++)
			{
				if(contacts.moveToPosition(i) == true)
				{					
					int id = contacts.getInt(idColumnIndex);			
					String ringTone = contacts.getString(ringToneColumnIndex);					
					
					if(ringTone != null && ringTone.length() > 0)
					{
						values.clear();					
						values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, "");
						
						m_ContentResolver.update(ContentUris.withAppendedId(Utility.getContactContentUri(), id), 
													values, null, null);
						
						bFoundAndUpated = true;
					}
				}
			}			
					
			if(bFoundAndUpated)
			{
				refresh();
			}
		}		
		
		contacts.close();
	}
	
	/**
	 * Null or whitespace-only text clears the filter. Otherwise the text is trimmed and its quotes
	 * doubled, so "  Don't " becomes "Don''t".
	 */
	public void setSongNameFilter(String filter)
	{
		if(filter == null)
		{
			m_SongNameFilter = null;
		}
		else
		{
			if(filter.trim().length() == 0)
			{
				m_SongNameFilter = null;
			}
			else
			{
				m_SongNameFilter = filter.trim().replace("'", "''");			
			}
		}
	}

	/**
	 * Refreshes on any received broadcast without inspecting the intent.
	 */
	@Override
	public void onBroadcastReceive(Context context, Intent intent)	
	{
		Log.d("ZeoRing", "AudioListManager.onBroadcastReceive");
		
		refresh();
	}
}
