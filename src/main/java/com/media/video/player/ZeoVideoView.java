/*
 * A SurfaceView that plays one video through an Android MediaPlayer. A player exists only once
 * both a URI from setVideoPath and the surface holder are present. openVideo then builds it, wires
 * the internal listener objects, requests audio focus and prepares asynchronously. The int fields
 * currentState and targetState record where the player is and what was last asked for; start,
 * pause and seekTo act on the player only when isInPlaybackState holds, and otherwise just record
 * the request. onMeasure scales the view to the video's aspect ratio within the offered space, and
 * the listener setters only store caller callbacks.
 */
package com.media.video.player;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.media.common.MediaLibrary;
import com.media.common.exp.MediaPlayerException;
import com.media.common.hash.FileUtils;
import com.media.common.task.Task;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;

import java.io.File;
import java.util.Map;

public class ZeoVideoView extends SurfaceView implements
		MediaPlayer.OnSeekCompleteListener, MediaPlayerControl {
	private String tag = "AndroVid";

	private Uri videoUri;
	private Map headers;

	/**
	 * Set to 0 after init and release, 1 once prepareAsync has been issued, 3 by start, 4 by
	 * pause, and -1 when opening throws. isInPlaybackState rejects -1, 0 and 1.
	 */
	int currentState = 0;
	/**
	 * The last requested state, set by start and pause even when the player isn't ready.
	 * release(false) keeps it, and a failed open sets it to -1.
	 */
	int targetState = 0;
	boolean seekable;

	SurfaceHolder surfaceHolder = null;
	MediaPlayer mediaPlayer = null;
	/**
	 * 0 until the first player is built; every later player is given that first session id.
	 */
	private int audioSessionId;
	int surfaceWidth;
	int surfaceHeight;
	int videoWidth;
	int videoHeight;
	boolean surfaceReady;
	MediaPlayer.OnVideoSizeChangedListener userSizeChangedListener = null;

	MediaPlayer.OnPreparedListener preparedListener;

	public Task userTouchListener = null;

	private MeasuredSizeListener measuredSizeListener = null;

	MediaPlayer.OnCompletionListener completionListener;
	SimpleMediaController mediaController;

	MediaPlayer.OnErrorListener errorListener;

	MediaPlayer.OnInfoListener infoListener;

	/**
	 * Zeroed by openVideo for each new player; getBufferPercentage reports it only while a player
	 * exists.
	 */
	int bufferPercentage;

	/**
	 * The position asked for by seekTo before the player reached a playback state. setVideoUri, a
	 * direct seek and finishSeek all clear it.
	 */
	int seekWhenReady;

	private MediaPlayer.OnSeekCompleteListener seekCompleteListener;
	boolean canPause;

	Context context = null;

	MediaPlayer.OnVideoSizeChangedListener sizeChangedListener = new ZeoVideoViewSizeListener(
			this);

	MediaPlayer.OnPreparedListener internalPreparedListener = new ZeoVideoViewPreparedListener(
			this);

	private MediaPlayer.OnCompletionListener internalCompletionListener = new ZeoVideoViewCompletionListener(
			this);

	private MediaPlayer.OnInfoListener internalInfoListener = new ZeoVideoViewInfoListener(
			this);

	private MediaPlayer.OnErrorListener internalErrorListener = new ZeoVideoViewErrorListener(
			this);

	private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new ZeoVideoViewBufferingListener(
			this);

	SurfaceHolder.Callback surfaceCallback = new ZeoVideoViewSurfaceCallback(
			this);

	public ZeoVideoView(Context context) {
		super(context);
		this.context = context;
		initVideoView();
	}

	public ZeoVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		initVideoView();
	}

	public ZeoVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
		initVideoView();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);

		// With no video size yet, the view takes what getDefaultSize gives: the offered size, or 0
		// when the spec is UNSPECIFIED.
		if ((videoWidth <= 0) || (videoHeight <= 0)) {
			setMeasuredDimension(width, height);
			return;
		}

		MeasureSpec.getMode(widthMeasureSpec);
		int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);

		MeasureSpec.getMode(heightMeasureSpec);
		int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);

		float sx = (float) widthSpecSize / (float) videoWidth;
		float sy = (float) heightSpecSize / (float) videoHeight;
		float scale = 0.0F;

		// The larger scale is taken, which fills one direction and may overshoot the other; the
		// clamps below then shrink the overshooting side and keep the aspect ratio. Example: a
		// 200x100 video in a 1000x1000 spec gives sx 5 and sy 10, so 2000x1000. Width is then
		// clamped to 1000, and height becomes 100 * 1000 / 200 = 500.
		if (sx > sy) {
			scale = sx;
			width = (int) (videoWidth * scale);
			height = (int) (videoHeight * scale);
		} else {
			scale = sy;
			width = (int) (videoWidth * scale);
			height = (int) (videoHeight * scale);
		}

		if (height > heightSpecSize) {
			width = (videoWidth * heightSpecSize / videoHeight);
			height = heightSpecSize;
		}
		if (width > widthSpecSize) {
			height = (videoHeight * widthSpecSize / videoWidth);
			width = widthSpecSize;
		}

		getMeasuredWidth();
		getMeasuredHeight();

		setMeasuredDimension(width, height);
	}

	@Override
	public void onInitializeAccessibilityEvent(
			AccessibilityEvent accessibilityEvent) {
		super.onInitializeAccessibilityEvent(accessibilityEvent);
		accessibilityEvent.setClassName(ZeoVideoView.class.getName());
	}

	@Override
	@SuppressLint({ "NewApi" })
	public void onInitializeAccessibilityNodeInfo(
			AccessibilityNodeInfo accessibilityNodeInfo) {
		super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
		accessibilityNodeInfo.setClassName(ZeoVideoView.class.getName());
	}

	/**
	 * Without the file's metadata every local video counts as seekable and pausable.
	 */
	static boolean computeCanPause(ZeoVideoView videoView) {
		videoView.seekable = true;
		return true;
	}

	/**
	 * The seek asked for before preparation has been issued; nothing is left pending.
	 */
	static void finishSeek(ZeoVideoView videoView) {
		videoView.seekWhenReady = 0;
	}

	/**
	 * Releases the player and also clears targetState, unlike the release(false) inside openVideo.
	 */
	static void releaseResources(ZeoVideoView videoView) {
		videoView.release(true);
		// The audio focus that openVideo asked for is given back with the player.
		((AudioManager) MediaLibrary.getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
	}

	/**
	 * The video size starts at 0, so onMeasure falls back to the offered size. The holder callback
	 * is added here, openVideo builds nothing while surfaceHolder is null, and requestFocus lets
	 * onKeyDown receive keys.
	 */
	private void initVideoView() {
		this.videoHeight = 0;
		this.videoWidth = 0;
		getHolder().addCallback(this.surfaceCallback);
		getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();

		currentState = 0;
		targetState = 0;
	}

	/**
	 * Tries the URI from FileUtils first. A plain file URI is tried only if that fails and the
	 * file exists. A final failure logs file details and reports an exception. Before the surface
	 * exists nothing fails: the URI is kept and surfaceCreated opens it.
	 */
	public void setVideoPath(String videoPath) {
		boolean success = setVideoUri(FileUtils.getUriFromPath(context, videoPath)) || surfaceHolder == null;

		boolean fileExists = FileUtils.fileExists(videoPath);
		
		if (!success && fileExists) {
			success = setVideoUri(Uri.fromFile(new File(videoPath)));
		}

		if (success == false) {
			Logger.error("MediaPlayer.setVideoPath FAILED, path: " + videoPath);
			Logger.error("File exists: " + fileExists);
			if (fileExists) {
				File f = new File(videoPath);
				Logger.error("Can read file: " + f.canRead());
				Logger.error("Fil SizeF: " + f.length());
			}

			MediaPlayerException exp = new MediaPlayerException();
			CrashReporter.logException(exp);
		}
	}

	/**
	 * Replaces the URI and drops headers and any pending seek before opening, so a seek asked for
	 * on the previous video doesn't carry over. requestLayout and invalidate run whether or not
	 * openVideo succeeded.
	 */
	private boolean setVideoUri(Uri u) {
		boolean success = false;

		Logger.info("ZeoVideoView.setVideoURI: " + u.toString());
		videoUri = u;
		headers = null;
		seekWhenReady = 0;
		success = openVideo();

		requestLayout();
		invalidate();

		return success;
	}

	/**
	 * Unlike release, calls stop before release, sets both state fields to 0 and gives back audio
	 * focus. With no player it only logs.
	 */
	public final void stopPlayback() {
		if (mediaPlayer != null) {
			Logger.debug("ZeoVideoView.stopPlayback, stopping and releasing MediaPlayer");
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			targetState = 0;
			((AudioManager) MediaLibrary.getContext().getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(null);
		} else {
			Logger.debug("ZeoVideoView.stopPlayback, MediaPlayer is null!");
		}
	}

	final boolean openVideo() {
		boolean success = false;
		// Without a URI or a surface, nothing is built and false is returned; setVideoPath counts
		// a missing surface as success.
		if ((videoUri != null) && (surfaceHolder != null)) {

			AudioManager am = (AudioManager) MediaLibrary.getContext()
					.getSystemService(Context.AUDIO_SERVICE);
			// Audio focus is requested on every open, before the old player is released;
			// stopPlayback and releaseResources abandon it.
			am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);

			// release(false) keeps targetState, so a start or pause requested before this open
			// stays recorded.
			release(false);
			try {
				Logger.debug("ZeoVideoView.openVideo, creating MediaPlayer");
				mediaPlayer = new MediaPlayer();

				getContext();
				// Every player built by this view shares the audio session of the first one.
				if (audioSessionId != 0) {
					mediaPlayer.setAudioSessionId(audioSessionId);
				} else
					audioSessionId = mediaPlayer.getAudioSessionId();

				mediaPlayer.setOnPreparedListener(internalPreparedListener);
				mediaPlayer.setOnVideoSizeChangedListener(sizeChangedListener);
				mediaPlayer.setOnCompletionListener(internalCompletionListener);
				mediaPlayer.setOnErrorListener(internalErrorListener);

				mediaPlayer.setOnInfoListener(internalInfoListener);

				mediaPlayer
						.setOnBufferingUpdateListener(bufferingUpdateListener);

				mediaPlayer.setOnSeekCompleteListener(this);

				bufferPercentage = 0;

				mediaPlayer.setDataSource(context, videoUri);

				mediaPlayer.setDisplay(surfaceHolder);

				mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
				mediaPlayer.setScreenOnWhilePlaying(true);

				// Preparation finishes asynchronously, so currentState stays 1 here. While it is
				// 1, isInPlaybackState is false, and start, pause and seekTo only record requests.
				mediaPlayer.prepareAsync();

				currentState = 1;

				attachMediaController();

				success = true;
			} catch (Throwable ex) {
				Logger.error("ZeoVideoView.Unable to open content: " + videoUri
						+ " ex: " + ex.toString());
				// Both fields become -1, and the internal error listener is called directly with
				// MEDIA_ERROR_UNKNOWN. mediaPlayer is either the half-built player or null when
				// the constructor itself threw.
				currentState = -1;
				targetState = -1;

				internalErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
			}
		}

		return success;
	}

	public void setMediaController(SimpleMediaController mediaController) {
		this.mediaController = mediaController;

		attachMediaController();
	}

	private void attachMediaController() {
		// The controller gets this view rather than the raw MediaPlayer, so its position and
		// duration calls go through the playback-state checks. It runs from both
		// setMediaController and openVideo, so either call may come first.
		if ((mediaPlayer != null) && (mediaController != null)) {
			mediaController.setMediaPlayer(this);
		}
	}

	public void setOnVideoSizeChangedListener(
			MediaPlayer.OnVideoSizeChangedListener sizeChangedListener) {
		this.userSizeChangedListener = sizeChangedListener;
	}

	public void setOnPreparedListener(
			MediaPlayer.OnPreparedListener preparedListener) {
		this.preparedListener = preparedListener;
	}

	public void setOnMeasuredVideoViewSizeChangedListener(
			MeasuredSizeListener listener) {
		this.measuredSizeListener = listener;
	}

	public void setOnCompletionListener(
			MediaPlayer.OnCompletionListener completionListener) {
		this.completionListener = completionListener;
	}

	public void setOnErrorListener(
			MediaPlayer.OnErrorListener errorListener) {
		this.errorListener = errorListener;
	}

	public void setOnInfoListener(MediaPlayer.OnInfoListener infoListener) {
		this.infoListener = infoListener;
	}

	/**
	 * Calls reset before release; openVideo passes false to keep the last requested state. Nothing
	 * happens without a player.
	 */
	private void release(boolean clearTargetState) {
		if (mediaPlayer != null) {
			Logger.debug("ZeoVideoView.release, releasing MediaPlayer");
			mediaPlayer.reset();
			mediaPlayer.release();
			mediaPlayer = null;
			currentState = 0;
			if (clearTargetState) {
				targetState = 0;
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The touch task runs first, and then the SurfaceView default handling decides the return
		// value.
		if (userTouchListener != null) {
			userTouchListener.run();
		}

		return super.onTouchEvent(ev);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent ev) {
		// Only shows the controller; the event is never consumed.
		if ((isInPlaybackState()) && (mediaController != null)) {
			showController();
		}

		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {

		// Back, volume, mute, menu and call keys are never handled here and always go to the
		// default handling.
		boolean isKeyCodeSupported = (keyCode != KeyEvent.KEYCODE_BACK) && (keyCode != KeyEvent.KEYCODE_VOLUME_UP)
				&& (keyCode != KeyEvent.KEYCODE_VOLUME_DOWN) && (keyCode != KeyEvent.KEYCODE_VOLUME_MUTE) && (keyCode != KeyEvent.KEYCODE_MENU)
				&& (keyCode != KeyEvent.KEYCODE_CALL) && (keyCode != KeyEvent.KEYCODE_ENDCALL);

		if ((isInPlaybackState()) && (isKeyCodeSupported)
				&& (mediaController != null)) {

			// Headset hook and play/pause toggle playback, and pausing also shows the controller.
			// Each media key returns true even when it changes nothing, while other supported keys
			// just show the controller and still reach the default handling.
			if ((keyCode == KeyEvent.KEYCODE_HEADSETHOOK) || (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)) {
				if (mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				} else {
					start();
				}
				return true;
			}

			if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
				if (!mediaPlayer.isPlaying()) {
					start();
				}
				return true;
			}

			if ((keyCode == KeyEvent.KEYCODE_MEDIA_STOP) || (keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE)) {
				if (mediaPlayer.isPlaying()) {
					pause();
					mediaController.show();
				}
				return true;
			}

			showController();
		}

		return super.onKeyDown(keyCode, keyEvent);
	}

	/**
	 * Callers check mediaController for null first.
	 */
	private void showController() {
		if (!mediaController.visible) {
			mediaController.show();
		}
	}

	/**
	 * targetState becomes 3 even when the player isn't ready, so the request is recorded.
	 */
	public final void start() {
		if (isInPlaybackState()) {
			mediaPlayer.start();
			currentState = 3;
			if (mediaController != null) {
				mediaController.show();
			}
		}
		targetState = 3;
	}

	/**
	 * Only a player that is actually playing is paused, but targetState becomes 4 either way.
	 */
	public final void pause() {
		if ((isInPlaybackState()) && (mediaPlayer.isPlaying())) {
			mediaPlayer.pause();
			currentState = 4;
		}
		targetState = 4;
	}

	/**
	 * Returns -1 outside playback states; SimpleMediaController.formatTime prints that as 00:00,
	 * and updateProgress leaves its bar alone for it.
	 */
	@Override
	public final int getDuration() {
		if (isInPlaybackState()) {
			return mediaPlayer.getDuration();
		}

		return -1;
	}

	@Override
	public final int getCurrentPosition() {
		if (isInPlaybackState()) {
			return mediaPlayer.getCurrentPosition();
		}

		return 0;
	}

	/**
	 * Before the player reaches a playback state, the position is stored in seekWhenReady instead;
	 * a direct seek clears any stored one.
	 */
	@Override
	public final void seekTo(int position) {
		if (isInPlaybackState()) {
			mediaPlayer.seekTo(position);
			seekWhenReady = 0;
		} else {
			seekWhenReady = position;
		}
	}

	@Override
	public final boolean isPlaying() {
		return (isInPlaybackState()) && (mediaPlayer.isPlaying());
	}

	@Override
	public final int getBufferPercentage() {
		if (mediaPlayer != null) {
			return bufferPercentage;
		}

		return 0;
	}

	/**
	 * Needs a player whose currentState is none of -1, 0 and 1. start and pause, which act only
	 * when this holds, move it to 3 and 4.
	 */
	final boolean isInPlaybackState() {
		return (mediaPlayer != null) && (currentState != -1)
				&& (currentState != 0) && (currentState != 1);
	}

	/**
	 * Volume changes outside playback states are dropped, not stored.
	 */
	public void setAudioVolume(float left, float right) {
		if (!isInPlaybackState()) {
			return;
		}

		mediaPlayer.setVolume(left, right);
	}

	public void setOnSeekCompleteListener(
			MediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
		this.seekCompleteListener = onSeekCompleteListener;
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		// Forwards the player's seek completion to the callback from setOnSeekCompleteListener, if
		// one is set.
		if (this.seekCompleteListener != null) {
			seekCompleteListener.onSeekComplete(mp);
		}
	}
}
