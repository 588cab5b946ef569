/*
 * Sets up process-wide services when the app starts and keeps them in static fields for the rest
 * of the app. onCreate configures logging and crash reporting, the ads SDK, rating state, the
 * ffmpeg communicator and billing, then schedules StartupTask. Activities call initialize with an
 * Activity for the setup that needs one, and finalizeApplication to undo it; the initialized flag
 * makes each of these do its work only once per pairing. getAppContext, getFfmpegManager and
 * getMediaManager expose the shared objects, which are set only once onCreate has reached the
 * matching step.
 */
package com.taldanor;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.RemoteException;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.google.android.gms.internal.ads.aoo;
import com.google.android.gms.internal.ads.aou;
import com.google.android.gms.internal.ads.aoz;
import com.google.android.gms.internal.ads.aqi;
import com.google.android.gms.internal.ads.ara;
import com.google.android.gms.internal.ads.arb;
import com.google.android.gms.internal.ads.lx;
import com.media.common.MediaLibrary;
import com.media.common.action.ActionExecutor;
import com.media.common.action.StopAction;
import com.media.common.ads.InterstitialAdManager;
import com.media.common.ads.NativeAdsLoader;
import com.media.common.billing.BillingManager;
import com.media.common.event.RatingDataManager;
import com.media.common.event.RatingEvent;
import com.media.common.event.RatingState;
import com.media.common.event.RatingStateManager;
import com.media.common.ffmpeg.FFMPEGService;
import com.media.common.ffmpeg.NativeWrapper;
import com.media.common.ffmpeg.RemoteServiceCommunicator;
import com.media.common.hash.TempFileManager;
import com.media.common.loader.ContentLoader;
import com.media.common.storage.AppDirectories;
import com.media.common.util.AppDataCollector;
import com.media.common.util.CrashReporter;
import com.media.common.util.DisplayUtils;
import com.media.common.util.Logger;
import com.taldanor.videokit.AndrovidRunnerActivity;
import com.taldanor.videokit.BillingProvider;
import com.taldanor.videokit.AppPreferences;

import java.io.File;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class AndroSoundApplication extends MultiDexApplication 
{
	/**
	 * Set by initialize and cleared by finalizeApplication. It gates both, so repeated calls from
	 * several activities do nothing.
	 */
	private static boolean				initialized		= false;
	//
	private static Context				appContext		= null;
	/**
	 * Created in onCreate, and created again lazily by getFfmpegManager if it is still null.
	 */
	private static RemoteServiceCommunicator		ffmpegManager	= null;
	private static BillingManager mediaManager	= null;

	@Override
	public void onCreate() {
		// All steps share one try. The first Throwable skips every later step and is logged and
		// reported, and super.onCreate still runs afterwards.
		try {
			Log.i(Logger.tag, "AndroSoundApplication.onCreate");
			CrashReporter.initFabric(this, AppPreferences.isCrashReportingEnabled(this));
			//
			Logger.setTag( "AndroSound" );
			Logger.setCrashlyticsMode(true);

			// initialize the loader
			ContentLoader.initialize( getApplicationContext() );
			// initialize ads sdk
			Context adsContext = getApplicationContext();
			String adsAppId = getString(R.string.admob_app_id);
			ara settingManager = ara.a();
			// Runs only while settingManager.b is null, under a lock on ara.a. A null context
			// throws IllegalArgumentException, while a RemoteException is only logged so startup
			// continues.
			synchronized (ara.a) {
				if (settingManager.b == null) {
					if (adsContext == null) {
						throw new IllegalArgumentException("Context cannot be null.");
					}
					try {
						aoo clientApi = aoz.b();
						settingManager.b = (aqi) aoo.a(adsContext, false, new aou(clientApi, adsContext));
						settingManager.b.a();
						if (adsAppId != null) {
							settingManager.b.a(adsAppId, com.google.android.gms.dynamic.d.a(new arb(settingManager, adsContext)));
						}
					}
					catch (RemoteException ex) {
						lx.c("MobileAdsSettingManager initialization failed", ex);
					}
				}
			}
			// rating state management
			RatingStateManager ratingManager = RatingStateManager.getInstance();
			Context launchContext = getApplicationContext();
			Log.i(Logger.tag, "RatingStateManager.onApplicationLaunch");
			// Loads the stored rating data for this launch and restores the state from its stored
			// value. It sends EVENT_VERSION_CHANGED when the data manager reports a new version,
			// then saves the data so the next launch sees the result.
			ratingManager.ratingData  	= RatingDataManager.getInstance().onAppLaunch(launchContext);
			ratingManager.state 	= RatingState.fromValue(ratingManager.ratingData.stateValue);
			if(RatingDataManager.getInstance().versionChanged) {
				ratingManager.processEvent(RatingEvent.EVENT_VERSION_CHANGED, launchContext);
			}
			ratingManager.ratingData.save();
			// ffmpeg integration
			AndroSoundApplication.appContext		= getApplicationContext();
			AndroSoundApplication.ffmpegManager	= new RemoteServiceCommunicator(appContext);
			
			FFMPEGService.runnerActivityClass 	= AndrovidRunnerActivity.class;
			FFMPEGService.appName				= "AndroSound";

			MediaLibrary.init( AndroSoundApplication.ffmpegManager, appContext);
			// app data collector variables
			AppDataCollector.getInstance().packageName	= "com.taldanor";
			
			AndroSoundApplication.mediaManager	= new BillingProvider(getApplicationContext());
			
			// schedule
			final ScheduledThreadPoolExecutor executor	= new ScheduledThreadPoolExecutor( 1 );
			executor.schedule(
				new StartupTask( this ),
				5, TimeUnit.SECONDS
			);
			
		} 
		catch (Throwable t) {
			Logger.error( "AndroSoundApplication.onCreate: " + t.toString() );
			CrashReporter.logException( t );
			t.printStackTrace();
		}
		super.onCreate();
	}

	public static BillingManager getMediaManager() {
		return mediaManager;
	}

	@Override
	protected void attachBaseContext(Context base){
		super.attachBaseContext(base);
		// MultiDex.install runs here because attachBaseContext comes before onCreate, so classes
		// in the extra dex files can be loaded during onCreate.
		MultiDex.install(this);
	}

	/**
	 *******************************************************************************************************
	 * @return the appContext
	 *******************************************************************************************************
	 */
	public static Context getAppContext() {
		return AndroSoundApplication.appContext;
	}

	/**
	 *******************************************************************************************************
	 * @return the ffmpegManager
	 *******************************************************************************************************
	 */
	public static RemoteServiceCommunicator getFfmpegManager() {
		// create the ffmpegManager if it does not exist yet
		if( AndroSoundApplication.ffmpegManager == null ) {
			// Builds the communicator from appContext, which holds a context only after onCreate
			// has stored it.
			AndroSoundApplication.ffmpegManager	= new RemoteServiceCommunicator(appContext);
		}
		return AndroSoundApplication.ffmpegManager;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		try {
			// Any exception from applying the configuration is printed and dropped, so the change
			// does not propagate an error.
			DisplayUtils.applyConfiguration(AndroSoundApplication.appContext, newConfig);
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 *******************************************************************************************************
	 * Initialize the application with the correct context 
	 *******************************************************************************************************
	 */
	public static void initialize(final Activity activity) {
		// Does its work once, until finalizeApplication clears the flag. Calls from later
		// activities do nothing.
		if( !AndroSoundApplication.initialized ) {
			// initialize application directories
			AppDirectories.getInstance().init(activity, "AndroSound");
			//
			TempFileManager tempFileManager	= TempFileManager.getInstance();
			Logger.debug("TempFileManager.initialize");
			// A missing temp dir is created. An existing one is emptied of every listed entry
			// except .nomedia, which is kept.
			if( !tempFileManager.tempDir.exists() ) {
				if( !tempFileManager.tempDir.mkdir() ) {
					Logger.error("TempFileManager.initialize, temp dir cannot be created.");
				}
			}
			else if( tempFileManager.tempDir != null ) {
				// clear the temp directory, keeping the .nomedia file
				Logger.debug("TempFileManager.clearTempDir: " + tempFileManager.tempDir);
				if( tempFileManager.tempDir.isDirectory() ) {
					String[] fileNames = tempFileManager.tempDir.list();
					if( fileNames != null ) {
						for( int i = 0; i < fileNames.length; i++ ) {
							if( !fileNames[i].equals(".nomedia") ) {
								new File(tempFileManager.tempDir, fileNames[i]).delete();
								Logger.debug("TempFileManager.clearTempDir, deleted file: " + fileNames[i]);
							}
							else {
								Logger.debug("TempFileManager.clearTempDir, ignoring .nomedia file!");
							}
						}
					}
				}
			}
			TempFileManager.clearThumbnailsDir();
			TempFileManager.clearCacheDir();
			// NATIVE ADS
			NativeAdsLoader.getInstance().registerAdUnit(activity, activity.getString(R.string.admob_unit_id_native_audio_list));
			NativeAdsLoader.getInstance().registerAdUnit(activity, activity.getString(R.string.admob_unit_id_native_video_list));
			NativeAdsLoader.getInstance().registerAdUnit(activity, activity.getString(R.string.admob_unit_id_native_runner));

			// INTERSTITIAL ADS
			InterstitialAdManager.getInstance().init(activity, activity.getString(R.string.admob_unit_id_interstitial));
			//
			NativeWrapper.getInstance().initialize(activity);
			DisplayUtils.applyConfiguration(activity, null);
			
			RatingStateManager ratingManager		= RatingStateManager.getInstance();
			ratingManager.minLaunches		= 3;
			ratingManager.minEvents			= 3;
			// 1000 × 60 × 60 × 24 = 86,400,000 ms, which is one day.
			ratingManager.minIntervalMillis	= 1000L * 60 * 60 * 24;
			
			// Set only after every earlier step has returned.
			AndroSoundApplication.initialized	= true;
		}
	}

	public static void finalizeApplication() {
		if( AndroSoundApplication.initialized ) {
			Log.i(Logger.tag, "AndroSoundApplication.finalizeApplication");
			// stop the action executor
			ActionExecutor actionExecutor = ActionExecutor.getInstance();
			// Pending actions are dropped and a StopAction is queued. The call then waits at most
			// 500 ms for the executor thread and returns even if that thread is still running.
			if( actionExecutor.actionQueue.size() > 0 ) {
				actionExecutor.actionQueue.clear();
			}
			actionExecutor.actionQueue.put(new StopAction());
			try {
				actionExecutor.thread.join(500L);
			}
			catch( InterruptedException ex ) {
				Logger.error("ActionExecutor::stop - InterruptedException");
				ex.printStackTrace();
			}
			//
			NativeAdsLoader.getInstance().cancelRefreshTimers();
			//
			AndroSoundApplication.initialized	= false;
		}
	}
	
	@Override
	public void onTerminate() {
		super.onTerminate();
		// Destroys the billing manager that onCreate built.
		AndroSoundApplication.mediaManager.destroy();
	}
}
