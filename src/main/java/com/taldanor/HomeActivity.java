/*
 * Start screen that opens the track browser, the video list or a system audio picker, and sends
 * picked or recorded audio to the trimmer. onCreate runs AndroSoundApplication.initialize before
 * building the layout, and onDestroy calls finalizeApplication, so this activity brackets the
 * app-wide setup. Storage permission is checked on every start and every button tap, and a tap
 * does nothing else until permission is granted. A back press first closes the drawer; otherwise
 * it must be repeated within two seconds to leave.
 */
package com.taldanor;

import android.content.Intent;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.media.audio.cache.AudioInfoCache;
import com.media.audio.info.MediaInfo;
import com.media.audio.list.AudioListManager;
import com.media.common.ads.InterstitialAdManager;
import com.media.common.hash.FileUtils;
import com.media.common.hash.TempFileManager;
import com.media.common.util.Logger;
import com.media.common.util.PermissionUtils;
import com.media.common.util.ProcessTimer;
import com.media.video.list.VideoListManager;
import com.mikepenz.materialdrawer.Drawer;
import com.taldanor.drawer.ActivityUtils;
import com.taldanor.drawer.DrawerFactory;
import com.taldanor.videokit.VideoListActivity;

public class HomeActivity extends AppCompatActivity implements View.OnClickListener {
	private View mainLayout = null;
	/**
	 * Static, so the font asset is loaded once per process and shared by later instances.
	 */
	private static Typeface titleTypeface = null;
	//
	boolean backPressedOnce	= false;
	private Drawer drawer;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Called before init, so the app-wide setup has run before the layout, drawer and
		// temp-file cleanup.
		AndroSoundApplication.initialize(this);
		Logger.debug("HomeActivity.onCreate");
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		// initialize the home activity
		init();
	}

	@Override
	public void onDestroy() {
		Logger.debug("HomeActivity.onDestroy");
		super.onDestroy();
		// Undoes the app-wide setup from onCreate; a new HomeActivity will run it again.
		AndroSoundApplication.finalizeApplication();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Logger.debug("HomeActivity.onResume");
	}
	@Override
	public void onPause() {
		super.onPause();
		Logger.debug("HomeActivity.onPause");
	}

	private void init() {
		Logger.debug("HomeActivity.init");
		setContentView(R.layout.home_activity);
		//
		mainLayout = findViewById(R.id.home_main_layout);
		//
		TextView andText = findViewById(R.id.appname_text_andro);
		TextView soundText = findViewById(R.id.appname_text_sound);
		//
		if( HomeActivity.titleTypeface == null ) {
			HomeActivity.titleTypeface = Typeface.createFromAsset(getAssets(), "fonts/Audiowide-Regular.ttf");
		}
		andText.setTypeface(HomeActivity.titleTypeface);
		soundText.setTypeface(HomeActivity.titleTypeface);
		//
		findViewById(R.id.tracks_button).setOnClickListener(this);
		findViewById(R.id.movies_button).setOnClickListener(this);
		findViewById(R.id.floating_browse_button).setOnClickListener(this);
		//
		Toolbar toolbar = findViewById(R.id.my_toolbar);
		setSupportActionBar(toolbar);
		// hide the title
		ActionBar actionBar = getSupportActionBar();
		if(actionBar != null) {
			actionBar.setDisplayShowTitleEnabled(false);
		}
		ProcessTimer.start();
		// create the drawer
		drawer = DrawerFactory.create(this, toolbar, 1);
		drawer.getDrawerLayout().setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.md_primary_dark));
		TempFileManager.getInstance().deleteTempFiles();
	}

	@Override
	public void onClick(View view) {
		// Without permission the tap only requests it, so the user must tap again after granting.
		if( !PermissionUtils.hasPermissions(this) ) {
			Logger.info("Permissions has NOT been granted. Requesting permissions.");
			PermissionUtils.requestPermissions(this, this.mainLayout, getString(R.string.app_name));
			return;
		}
		// launch the activity once the user has granted the permission!
		final int viewId	= view.getId();
		// let's process the button events
		switch(viewId)
		{
			case R.id.tracks_button: {
				ActivityUtils.openTrackBrowser(this);
			}
			break;

			case R.id.movies_button: {
				VideoListManager videoListManager = VideoListManager.getInstance();
				// The shared video list is cleared while holding its own lock. If listeners are
				// registered, a message with arg1 = 4 and no object is sent to the manager's
				// handler before VideoListActivity opens.
				synchronized (videoListManager.videoList) {
					videoListManager.videoList.clear();
					if (videoListManager.listenerList.size() != 0) {
						Message message = Message.obtain(videoListManager.handler);
						message.arg1 = 4;
						message.obj = null;
						message.sendToTarget();
					}
				}
				Intent intent = new Intent();
				intent.setClass(this, VideoListActivity.class);
				startActivity(intent);
			}
			break;

			case R.id.floating_browse_button: {
				Intent intent = new Intent();
				intent.setType("audio/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.addCategory(Intent.CATEGORY_OPENABLE);
				// The pick comes back to onActivityResult with request code 1003.
				startActivityForResult( Intent.createChooser( intent, getString(R.string.MUSIC_PICKER_TITLE)), 1003);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Logger.info("HomeActivity.onActivityResult");
		// Code 1003 comes from this screen's audio picker, and code 1002 is handled only when it
		// was not cancelled. In both cases a MediaInfo that could be built is passed to editMedia.
		if( data != null && data.getData() != null && requestCode == 1003 ) {
			MediaInfo mediaInfo	= AudioListManager.getInstance().getMediaInfoFromUri( data.getData(), this );
			if( mediaInfo != null ) {
				editMedia( mediaInfo );
			}
		}
		else if( data != null && data.getData() != null && requestCode == 1002 && resultCode != RESULT_CANCELED ) {
			Logger.debug( "Recorded voice Uri: " + data.getData().toString() );
			MediaInfo mediaInfo	= AudioListManager.getInstance().getMediaInfoFromUri( data.getData(), this );
			if( mediaInfo != null ) {
				editMedia( mediaInfo );
			}
		}
		// Only code 1001 with RESULT_OK returns its data to this activity's caller and finishes.
		// For example, a 1003 pick stops here after editMedia.
		if( requestCode != 1001 ) {
			Logger.debug("HomeActivity.onActivityResult, requestCode != REQUEST_CODE_EDIT");
			return;
		}
		if( resultCode != RESULT_OK ) {
			Logger.debug("HomeActivity.onActivityResult, resultCode != RESULT_OK");
			return;
		}
		
		setResult(RESULT_OK, data);
		finish();
	}

	private void editMedia(MediaInfo mediaInfo) {
		Logger.info("HomeActivity.editMedia : " + mediaInfo.fullPath);
		
		// A missing file returns at once. A positive duration opens the trimmer directly.
		// Otherwise, when there is no AV info yet, the info is read first and HomeAvInfoListener
		// receives the result. With no positive duration but AV info already present, nothing
		// opens.
		if(!FileUtils.fileExists(mediaInfo.fullPath)) {
			return;
		}
		if( mediaInfo.getDuration() > 0 ) {
			ActivityUtils.startAudioTrim(this, mediaInfo, null);
			return;
		}
		if(mediaInfo.getAVInfo() == null) {
			// read the media info first
			AudioInfoCache.getInstance().readInfo(mediaInfo, new HomeAvInfoListener(this, mediaInfo));
		}
	}

	@Override
	protected void onStart() {
		Logger.debug("HomeActivity.onStart");
		
		// Requests permission again on every start for as long as it is missing.
		if( !PermissionUtils.hasPermissions(this)) {
			Logger.info("Permissions has NOT been granted. Requesting permissions.");
			PermissionUtils.requestPermissions(this, this.mainLayout, getString(R.string.app_name));
		}
		// refresh the interstitial ad
		InterstitialAdManager.getInstance().refreshAd(this, getString(R.string.admob_unit_id_interstitial));
		///
		if(drawer != null) {
			// Selects drawer item 1 again each time the screen starts.
			drawer.setSelection(1L);
		}
		super.onStart();
	}



	@Override
	public void onBackPressed() {
		// An open drawer is closed first. A second press inside the two-second window exits;
		// otherwise the window starts.
		if(drawer != null && drawer.isDrawerOpen()) {
			drawer.closeDrawer();
			return;
		}
		if (backPressedOnce) {
			super.onBackPressed();
			return;
		}

		this.backPressedOnce = true;
		Toast.makeText(this, R.string.EXIT_MSG, Toast.LENGTH_SHORT).show();

		// BackPressResetRunnable is posted to run 2000 ms after the first press.
		new Handler().postDelayed(new BackPressResetRunnable(this), 2000);
	}


	/**
	 * Ends the two-second window in which a second back press leaves the app.
	 */
	void resetBackPressed() {
		this.backPressedOnce = false;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the storage request is handled here; other codes go to super.
		if (requestCode != PermissionUtils.REQUEST_STORAGE) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		PermissionUtils.onRequestPermissionsResult(this, this.mainLayout, grantResults, getString(R.string.app_name));
	}
}
