package com.media.video.list;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

final class VideoListHandler extends Handler {
	/**
	 * Message codes travel in arg1, and the payload, when present, in obj.
	 */
	final static int REFRESH = 1;
	final static int VIDEO_SELECTED = 2;
	final static int VIDEO_THUMBNAIL_LOADED = 3;
	final static int VIDEO_MAP_INITED = 4;
	final static int VIDEO_THUMBNAIL_BITMAP_LOADED = 5;
	
	final VideoListManager manager;
	 
	 VideoListHandler(VideoListManager manager, Looper looper)
	 {
		super(looper);
		
		this.manager = manager;
		
	 }
	
	@Override
	public final void handleMessage(Message msg) 
	{
		// With no listeners the message is dropped, including the VIDEO_THUMBNAIL_BITMAP_LOADED bitmap,
		// which then is not recycled here.
		if (manager.listenerList.isEmpty())
		{
			return;
		}
		
		VideoListener listener = null;
		if (msg.arg1 == REFRESH)
		{
		    // Listeners are read by index each pass, so removing one during a callback shifts the
		    // rest and the next one is skipped.
		    for (int i = 0; i < manager.listenerList.size(); i++) {
		    	listener = (VideoListener)manager.listenerList.elementAt(i);
				listener.onRefresh();
			}		    
		}
		else if (msg.arg1 == VIDEO_SELECTED)
		{
		    // listeners have no handler for this message
		    for (int i = 0; i < manager.listenerList.size(); i++) {
		    	manager.listenerList.elementAt(i);
		    }
		}
		else if (msg.arg1 == VIDEO_THUMBNAIL_LOADED)
		{
		    // listeners have no handler for this message
		    for (int i = 0; i < manager.listenerList.size(); i++) {
		    	manager.listenerList.elementAt(i);
		    }
		}
		else if (msg.arg1 == VIDEO_MAP_INITED)
		{
		    for (int i = 0; i < manager.listenerList.size(); i++) {
		    	listener = (VideoListener)manager.listenerList.elementAt(i);
				// Listeners receive the current size of videoMap, not the cursor count.
				listener.onIndexChanged(manager.videoMap.size());
		    }
		}
		else if (msg.arg1 == VIDEO_THUMBNAIL_BITMAP_LOADED)
		{
			// listeners have no handler for this message
			for (int i = 0; i < manager.listenerList.size(); i++) {
				manager.listenerList.elementAt(i);
			}
			
			// obj must be a Bitmap for this code. It is recycled after the loop and must not be
			// drawn afterwards.
			Bitmap thumbnail = (Bitmap)msg.obj;
			thumbnail.recycle();
		}
	}
}
