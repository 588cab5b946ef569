/*
 * Runs one file action in the background, tracks its progress, then shows either a
 * before-and-after audio comparison or a failure panel. onStart builds the action from the intent
 * extras and starts it on an application-wide runner once, then registers this activity for runner
 * callbacks. The runner reports back through onProgress, onSuccess, onFailure and onCancel. The
 * started flag, the result state and the action are saved in the instance bundle, so a recreated
 * activity re-attaches to the running action instead of starting it again and rebuilds a failure
 * view.
 */
package com.taldanor.videokit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.a.util.FormatUtils;
import com.media.audio.info.MediaInfo;
import com.media.common.action.ActionUtils;
import com.media.common.action.FileAction;
import com.media.common.av.AVReadCallback;
import com.media.common.ffmpeg.FFMPEGProgressController;
import com.media.common.ffmpeg.FFmpegEventListener;
import com.media.common.ffmpeg.RemoteServiceCommunicator;
import com.media.common.fragment.AndrovidRunnerFailFragment;
import com.media.common.hash.TempFileManager;
import com.media.common.lifecycle.LifecycleEvent;
import com.media.common.player.PlayerState;
import com.media.common.player.PlayerStateListener;
import com.media.common.util.AppDataCollector;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.taldanor.AndroSoundApplication;
import com.taldanor.R;
import com.taldanor.gui.SimpleAudioPlayerFragment;

import java.util.concurrent.atomic.AtomicBoolean;

public class AudioPreviewRunnerActivity extends NoStatusBarActivity implements AVReadCallback, FFmpegEventListener,
														PlayerStateListener {
	private ProgressBar progressBar;
	/**
	 * Set true in onPostResume and false again in onSaveInstanceState and onStop.
	 */
	private AtomicBoolean resumed;
	/**
	 * Persisted under "m_bStarted", so a recreated instance knows the action was already
	 * submitted.
	 */
	private boolean started = false;
	private FileAction action = null;
	private TextView progressMessage = null;
	private FFMPEGProgressController progressController = null;
	private SimpleAudioPlayerFragment originalFilePlayer;
	private SimpleAudioPlayerFragment newFilePlayer;
	private ImageButton cancelButton = null;
	private MediaInfo audioFile = null;
	/**
	 * 0 until an outcome is shown, 1 once onSuccess has added both players, 2 once showFailure has
	 * run; saved under "m_State" and acted on in onCreate.
	 */
	private int state = 0;
	Runnable pendingRunnable = null;
	Handler handler = null;
	/**
	 * Set at the end of onDestroy and checked in onSuccess, so a late success callback adds no
	 * fragments to a destroyed activity.
	 */
	private boolean destroyed = false;
	/**
	 * Comes from AndroSoundApplication and so outlives this activity; every registerListener here
	 * has a matching unregisterListener on finish, destroy, failure or cancel.
	 */
	RemoteServiceCommunicator actionRunner;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger.info("AudioPreviewRunnerActivity.onCreate");
        super.onCreate(savedInstanceState);
		AppDataCollector.getInstance().onActivity("AudioPreviewRunnerActivity", LifecycleEvent.ON_CREATE);
        setContentView(R.layout.audio_preview_runner_activity);
		resumed = new AtomicBoolean(false);
		progressController = new FFMPEGProgressController();
 
		this.progressBar = findViewById(R.id.progressBar);
		progressMessage = findViewById(R.id.progressMsg);
		actionRunner = AndroSoundApplication.getFfmpegManager();
		// After a rotation, for example, started comes back true so onStart skips runAction; state
		// 2 rebuilds the failure panel and state 1 reloads the media info.
		if(savedInstanceState!=null) {
			started = savedInstanceState.getBoolean( "m_bStarted" , false );
			state = savedInstanceState.getInt( "m_State" , 0 );
			if(state == 1) {
				audioFile = new MediaInfo();
				audioFile.readFromBundle( savedInstanceState );
			}else if(state == 2) {
				showFailure();
			}
			// Read from the same bundle that action.saveInstance wrote, so a later
			// onSaveInstanceState can save it again.
			action = ActionUtils.createActionFromBundle(savedInstanceState);
			progressController.restoreState( savedInstanceState);
		}
		handler = new Handler(Looper.getMainLooper());
		// Created here but only removed in onDestroy, so it cannot run on the main handler after
		// destruction.
		pendingRunnable = new AudioPreviewCleanupTask(this);
		cancelButton = findViewById(R.id.cancelButton);
		if (cancelButton != null) {
			AudioPreviewStopListener listener = new AudioPreviewStopListener(this);
			cancelButton.setOnClickListener(listener);
		}
	}
	
	@Override
	public void onBackPressed() {
		Logger.debug("AudioPreviewRunnerActivity.onBackPressed");
		// Cancels before super, because super finishes the activity; the runner is then expected
		// to report through onCancel.
		actionRunner.cancelAction();
		super.onBackPressed();
	}
	
	@Override
	protected void onStart() {
		Logger.info("AudioPreviewRunnerActivity.onStart");
        super.onStart();
		final Bundle extras = getIntent().getExtras();
		// Without extras it returns before registerListener, so this activity gets no runner
		// callbacks.
		if (extras == null) {
			Logger.error("AudioPreviewRunnerActivity.onStart, No action defined!");
			return;
		}
		// Submits the action once per task, even across recreation; started is set only after
		// runAction returns.
		if(!started){
			action = ActionUtils.createActionFromBundle( extras );
			progressController.startControl( action);
			actionRunner.runAction(getApplicationContext(), action);
			started = true;
		}
		// Registers on every start, so a recreated instance receives callbacks for an action that
		// is still running.
		actionRunner.registerListener(this);
	}
	
	@Override
    protected void onPostResume() {
        Logger.info("AudioPreviewRunnerActivity.onPostResume");
        super.onPostResume();
		resumed.set(true);
    }
	
	@Override
    protected void onSaveInstanceState(Bundle outState) {
		Logger.info("AudioPreviewRunnerActivity.onSaveInstanceState");
		resumed.set(false);
		outState.putBoolean( "m_bStarted", started);
		outState.putInt( "m_State", state);
		if(action != null) {
			action.saveInstance( outState );
		}else{
			Logger.warn("AudioPreviewRunnerActivity.onSaveInstanceState, m_Action is null!");
		}
		progressController.saveState(outState);
        super.onSaveInstanceState(outState);
    }
	
	@Override
	protected void onStop() {
		resumed.set(false);
		Logger.info("AudioPreviewRunnerActivity.onStop");
		// A stop that is not a finish, such as going to the background, keeps the listener so
		// progress still arrives; onDestroy unregisters regardless.
		if(isFinishing()){
			actionRunner.unregisterListener(this);
		}
        super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		Logger.info("AudioPreviewRunnerActivity.onDestroy");

		handler.removeCallbacks(pendingRunnable);
		actionRunner.unregisterListener(this);
		super.onDestroy();

		this.destroyed = true;
	}

	@Override
	public final void onFailure(final FileAction action) {
		Logger.debug("AudioPreviewRunnerActivity.onActionFailed");
		// Detaches from the runner first so no further callbacks arrive, then deletes the partial
		// output and temp files before showing the failure panel.
		actionRunner.unbindService();
		actionRunner.unregisterListener(this);
		ActionUtils.deleteOutput(action);
		TempFileManager.getInstance().deleteTempFiles();
		showFailure();
		Logger.debug("AudioPreviewRunnerActivity.onActionFailed-End");
	}

	@Override
	public final void onCancel(final FileAction action) {
		Logger.debug("AudioPreviewRunnerActivity.onActionCanceled");
		// Same cleanup as onFailure, but it closes the activity instead of showing a failure
		// panel.
		actionRunner.unbindService();
		actionRunner.unregisterListener(this);
		ActionUtils.deleteOutput(action);
		TempFileManager.getInstance().deleteTempFiles();
		finish();
	}

	@Override
	public final void onProgress(final int progress) {
		// Any exception from the progress bar is logged and reported rather than thrown back into
		// the runner's callback.
		try {
			progressBar.setProgress(progress);
		} catch (Throwable exc) {
			Logger.error("AudioPreviewRunnerActivity.onProgressChange, " + exc.toString());
			CrashReporter.logException(exc);
		}
	}

	@Override
	public final void onSuccess(final FileAction action) {
		Logger.info("AudioPreviewRunnerActivity.onActionCompleted");
		
		// Hiding the label first and then starting the fade makes "COMPLETED" fade in even if the
		// label was already visible.
		progressMessage.setVisibility(View.INVISIBLE);
		progressMessage.setText(R.string.COMPLETED);
		Animation fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
		progressMessage.startAnimation(fadeInAnimation);
		progressMessage.setVisibility(View.VISIBLE);
		final String newFilePath = action.getOutputFile();
		// A missing output counts as a failure, and no players are added.
		if( !FormatUtils.fileExists(newFilePath)){
			showFailure();
			return;
		}
		final MediaInfo newFile = new MediaInfo(newFilePath);
		final String origPath = action.getInputFile();
		final MediaInfo file = new MediaInfo(origPath);
		// Checked after the media info objects are built but before any fragment work, so a
		// finishing activity changes no views.
		if(isFinishing() || destroyed){
			Logger.warn("AudioPreviewRunnerActivity.showAudioResult, do nothing! Activity is finishing");
			return;
		}
		supportInvalidateOptionsMenu();
		FrameLayout progressLayout = findViewById(R.id.progress_result_container);
		progressLayout.setVisibility(View.GONE);

		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		newFilePlayer = SimpleAudioPlayerFragment.newInstance(newFile, R.string.AFTER, true);
		// Any player already in the container is removed in its own transaction before the new one
		// is added, so the slot holds one player.
		Fragment frag = fm.findFragmentById(R.id.simple_audio_controller_fragment_container_for_new_file);
		if (frag != null) {
			FragmentTransaction fts = fm.beginTransaction();
			fts.remove(frag).commitAllowingStateLoss();
		}

		ft.add(R.id.simple_audio_controller_fragment_container_for_new_file, newFilePlayer);
		// Allows state loss because the success callback can arrive after onSaveInstanceState,
		// when a plain commit would throw IllegalStateException.
		ft.commitAllowingStateLoss();
		
		View bottomBar = findViewById(R.id.simple_audio_controller_fragment_container_for_new_file);
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.fadein);
        bottomBar.setAnimation(slideUp);
        bottomBar.setVisibility(View.VISIBLE);

		FragmentManager fm2 = getSupportFragmentManager();
		FragmentTransaction ft2 = fm2.beginTransaction();
		// The original is limited to the action's start and end time, so both players cover the
		// same span.
		originalFilePlayer = SimpleAudioPlayerFragment.newRangeInstance(file, action.getStartTime(), action.getEndTime());
		Fragment frag2 = fm2.findFragmentById(R.id.simple_audio_controller_fragment_container_for_orig_file);
		if (frag2 != null) {
			FragmentTransaction fts = fm2.beginTransaction();
			fts.remove(frag2).commitAllowingStateLoss();
		}
		ft2.add(R.id.simple_audio_controller_fragment_container_for_orig_file, originalFilePlayer);
		ft2.commitAllowingStateLoss();
		
		View bottomBar2 = findViewById(R.id.simple_audio_controller_fragment_container_for_orig_file);
        Animation slideUp2 = AnimationUtils.loadAnimation(this, R.anim.fadein);
        bottomBar2.setAnimation(slideUp2);
        bottomBar2.setVisibility(View.VISIBLE);
		// Reached only when both players were added; either early return leaves state unchanged.
		this.state = 1;
	}

	private void showFailure() {
		Logger.debug("AudioPreviewRunnerActivity.showFailure");
		supportInvalidateOptionsMenu();
		FrameLayout progressLayout = findViewById(R.id.progress_result_container);
		// Clears the progress widgets so the failure fragment takes over the same container; the
		// added fragment is tagged "AndrovidRunnerFailFragment".
		progressLayout.removeAllViews();
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left);
		AndrovidRunnerFailFragment failFragment = AndrovidRunnerFailFragment.newInstance("com.taldanor", getString(R.string.app_name));
		transaction.add(R.id.progress_result_container, failFragment, "AndrovidRunnerFailFragment").commitAllowingStateLoss();
		state = 2;
	}
	
	/**
	 * Both callbacks are required by the implemented interfaces and do nothing here.
	 */
	@Override
	public final void onStateChanged(final PlayerState state) {
	}

	@Override
	public final void onReadFinished(final String file) {
	}
}
