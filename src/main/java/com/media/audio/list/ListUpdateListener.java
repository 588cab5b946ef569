package com.media.audio.list;

//=============================================================
public interface ListUpdateListener {
//-------------
	public void onListUpdated();
}
