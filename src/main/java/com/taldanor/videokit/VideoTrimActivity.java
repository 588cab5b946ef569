/*
 * Plays one chosen video, lets the user mark a start and end on a timeline, and can extract the
 * audio of that range to an mp3 file through an ffmpeg file action. onCreate loads the VideoInfo,
 * wires the video view, timeline view and player state machine, then loadVideo resets the trim
 * range to the full duration and prepares playback. When the duration is unknown, or when audio
 * conversion is chosen, a BlockingAVInfoReader runs and reports back through onReadFinished with a
 * string that selects the next step. Trim bounds and timeline progress go into the instance-state
 * bundle and are read back on restore.
 */
package com.taldanor.videokit;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Toast;

import com.a.util.FormatUtils;
import com.a.util.VideoActions;
import com.media.common.action.ActionExecutor;
import com.media.common.action.FileProcessAction;
import com.media.common.av.AVReadCallback;
import com.media.common.av.BlockingAVInfoReader;
import com.media.common.codec.AudioExtractor;
import com.media.common.lifecycle.LifecycleEvent;
import com.media.common.player.PlayerState;
import com.media.common.scan.ScanListener;
import com.media.common.task.Task;
import com.media.common.util.AppDataCollector;
import com.media.common.util.Logger;
import com.media.common.widget.ProgressWheel;
import com.media.video.list.VideoListManager;
import com.media.video.model.VideoInfo;
import com.media.video.player.MediaPlayerStateMachine;
import com.media.video.player.ZeoVideoView;
import com.taldanor.AndroSoundApplication;
import com.taldanor.HomeActivity;
import com.taldanor.R;
import com.taldanor.ui.VideoTimelinePlayView;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Registered as the video view's userTouchListener, so the Task run() method toggles between play
 * and pause; reader results arrive in onReadFinished and media scan results in onScanCompleted.
 */
@SuppressWarnings("deprecation")
public class VideoTrimActivity extends AppCompatActivity implements
        AVReadCallback, Task, ScanListener {
  private ProgressWheel trimSpinner;

  VideoTimelinePlayView timelineView;
  private final int stepOne = 1;
  private final int stepTwo = 2;
  private final int stepThree = 3;
  /**
   * onScanCompleted acts only when this equals stepOne.
   */
  private int pendingOperation = -1;


  MediaPlayerStateMachine playerController = null;
  /**
   * Trim bounds share the units of VideoInfo.getDuration(); trimStart 0 with trimEnd equal to
   * videoDuration means the whole clip.
   */
  int videoDuration = 0;
  int trimStart = 0;
  int trimEnd = 0;
  int originalDuration = 0;

  @Override
  public void onCreate(Bundle savedInstanceState) {

    Logger.info("VideoTrimActivity.onCreate");
    super.onCreate(savedInstanceState);
    AppDataCollector.getInstance()
        .onActivity("VideoTrimActivity",
            LifecycleEvent.ON_CREATE);
    int orientation = getResources().getConfiguration().orientation;


    // Each branch clears the opposite flag so fullscreen and forced non-fullscreen are never both
    // set.
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    } else {
      getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    getWindow().getAttributes().format = PixelFormat.RGBA_8888;
    setContentView(R.layout.video_trim_activity_main);
    trimSpinner = findViewById(R.id.trim_spinner_progress);
    // Source is the launch intent or the saved state; on null the activity shows a toast and
    // finishes before any view or player is wired.
    videoInfo = VideoActions.getVideoFromIntent(this, savedInstanceState);

    if (videoInfo == null) {
      Toast.makeText(this, getString(R.string.CANNOT_LOAD_VIDEO),
          Toast.LENGTH_SHORT).show();
      this.finish();
      return;
    }

    VideoActions.styleActionBar(this, R.string.TRIM_OUT);
    videoView = findViewById(R.id.videoview);
    videoView.userTouchListener = VideoTrimActivity.this;

    timelineView = findViewById(R.id.video_timeline_view);
    timelineView.setVideoPath(videoInfo.fullPath);
    timelineView.setVideoLength(videoInfo.getDuration());
    timelineView.setDelegate(new VideoTrimListener(VideoTrimActivity.this));

    // The timeline becomes the player listener so that player events reach it.
    playerController = new MediaPlayerStateMachine(videoView, getWindowManager().getDefaultDisplay().getWidth());
    playerController.playerListener = timelineView;

    // fresh=true allows one blocking info read if the duration comes back as 0.
    loadVideo(true);
  }

  @Override
  protected void onRestoreInstanceState(Bundle savedInstanceState) {

    // Only non-default values are saved, so a missing key falls back to the loadVideo values; e.g.
    // with videoDuration 10000, a saved end of 7000 sets trimEnd to 7000, while the default 10000
    // is not less and leaves it alone.
    int videoStartTime = savedInstanceState.getInt("m_VideoStartTime", 0);
    if (videoStartTime > 0) {
      trimStart = videoStartTime;
    }

    int videoEndTime = savedInstanceState.getInt("m_VideoEndTime",
        videoDuration);
    if (videoEndTime < videoDuration) {
      trimEnd = videoEndTime;
    }
    if (savedInstanceState != null) {
      // The values are written straight into the view's fields, and invalidate() then redraws the
      // handles.
      timelineView.videoLength = savedInstanceState.getLong("videoLength");
      timelineView.leftProgress = savedInstanceState.getFloat("progressLeft");
      timelineView.rightProgress = savedInstanceState.getFloat("progressRight");
      timelineView.invalidate();
    }
    super.onRestoreInstanceState(savedInstanceState);
  }

  /**
   * False from onSaveInstanceState until onPostResume; onBackPressed calls the default back
   * handling only while this is true.
   */
  private AtomicBoolean resumed = new AtomicBoolean(false);

  @Override
  protected void onSaveInstanceState(Bundle outState) {
    Logger.info("VideoTrimActivity.onSaveInstanceState");
    if (trimStart > 0) {
      outState.putInt("m_VideoStartTime", trimStart);
    }

    if (trimEnd < videoDuration) {
      outState.putInt("m_VideoEndTime", trimEnd);
    }

    Bundle videoSaveStateBundle = new Bundle();
    // The video is nested under its own key so it can be rebuilt when the activity is recreated.
    videoInfo.saveToBundle(videoSaveStateBundle);
    outState.putBundle("Vid.Bundle.Key", videoSaveStateBundle);
    resumed.set(false);
    if (outState != null) {
      outState.putLong("videoLength", timelineView.videoLength);
      outState.putFloat("progressLeft", timelineView.leftProgress);
      outState.putFloat("progressRight", timelineView.rightProgress);
    }
    super.onSaveInstanceState(outState);
  }

  @Override
  protected void onResume() {
    Logger.info("VideoTrimActivity.onResume");
    super.onResume();
  }

  /**
   * Because onCreate calls this before onRestoreInstanceState runs, restored trim values overwrite
   * the reset. The "initialize" read calls back with fresh=false, so a duration that stays 0
   * triggers no second read.
   */
  private void loadVideo(boolean fresh) {
    if (videoInfo == null) {
      this.finish();
      return;
    }

    videoDuration = videoInfo.getDuration();
    trimStart = 0;
    trimEnd = videoDuration;
    originalDuration = videoDuration;

    playerController.setStartPosition(trimStart);
    playerController.setEndPosition(trimEnd);
    playerController.context.videoPath = videoInfo.fullPath;
    // Preparation is queued on the shared ActionExecutor rather than run inline.
    ActionExecutor.getInstance().execute(playerController.prepareAction);
    if (videoDuration == 0 && fresh) {
      new BlockingAVInfoReader().readVideoInfo(this, videoInfo, this,
          "initialize");
    }
  }

  @Override
  protected void onPostResume() {
    Logger.info("VideoTrimActivity.onPostResume");
    super.onPostResume();
    resumed.set(true);
  }

  @Override
  public void onStart() {
    Logger.info("VideoTrimActivity.onStart");
    super.onStart();
    // Playback restarts at position 0 on every start, not at trimStart.
    playerController.playFrom(0);
    AndroSoundApplication.getFfmpegManager().init(getApplicationContext());
  }


  @Override
  public void onBackPressed() {
    Logger.info("VideoTrimActivity::onbackPressed");
    // The pause is queued before pending controller actions are cancelled; a second pause follows
    // if the state still reads playing, then finalize and stopPlayback release the player.
    ActionExecutor.getInstance().execute(playerController.pauseAction);
    ActionExecutor.getInstance().cancelActions(playerController);
    if (playerController.context.currentState == PlayerState.PLAYER_STATE_PLAYING) {
      ActionExecutor.getInstance().execute(playerController.pauseAction);
    }
    ActionExecutor.getInstance().execute(playerController.finalizeAction);
    videoView.stopPlayback();
    if (resumed.get()) {
      super.onBackPressed();
    }
  }

  @Override
  protected void onPause() {
    Logger.info("VideoTrimActivity::onPause");
    super.onPause();
  }

  @Override
  protected void onStop() {
    Logger.info("VideoTrimActivity.onStop");
    super.onStop();
  }

  @Override
  protected void onDestroy() {
    Logger.info("VideoTrimActivity.onDestroy");
    AppDataCollector.getInstance()
        .onActivity("VideoTrimActivity",
            LifecycleEvent.ON_DESTROY);
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.video_trim_menu, menu);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // Handle item selection
    BlockingAVInfoReader reader = new BlockingAVInfoReader();
    // Both cases fall through to the superclass result.
    switch (item.getItemId()) {
    case R.id.option_convert_audio:
      // Conversion waits for AV info; the extraction itself runs in onReadFinished.
      reader.readVideoInfo(this, videoInfo, this,
          "performConvertAudioOperation");
      break;
    case android.R.id.home:
      Intent intent = new Intent(this, HomeActivity.class);
      // CLEAR_TOP returns to an existing HomeActivity and drops the activities above it.
      intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
      startActivity(intent);
      break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public final void run() {
    if (videoView.isPlaying()) {
      playerController.pause();
    } else {
      playerController.play();
    }
  }

  @Override
  public void onConfigurationChanged(Configuration config) {
    super.onConfigurationChanged(config);
  }

  @Override
  public final void onScanCompleted(String path, Uri uri) {
    // The scanned uri becomes the selected video before the dialog is removed and the screen
    // closes.
    if (pendingOperation == stepOne) {
      VideoListManager.getInstance().setSelectedVideo(uri);
      removeDialog(19);
      this.finish();
    }
  }

  @Override
  public final void onReadFinished(String methodIdentifier) {
    Logger
        .debug("VideoTrimActivity.onAVInfoReadingCompleted");

    if (methodIdentifier.equals("performTrimOperation")) {

    } else if (methodIdentifier.equals("performConvertAudioOperation")) {
      // Playback stops first. If AV info is known and reports no audio streams, an alert is shown
      // and no extraction runs; null AV info skips this check.
      playerController.pause();
      if (videoInfo.getAVInfo() != null
          && videoInfo.getAVInfo().m_NumOfAudioStreams <= 0) {
        FormatUtils.showAlertDialog(this,
            getString(R.string.VIDEO_NOT_CONTAIN_AUDIO));
        return;
      }

      AudioExtractor extractor = new AudioExtractor();
      FileProcessAction extractAction = new FileProcessAction(
          180);
      // Only the trimStart..trimEnd range is extracted; the input is kept, an existing output is
      // not overwritten, and progress is shown with the conversion message.
      extractAction.setCommand(extractor.buildExtractCommand(videoInfo, "mp3",
          trimStart, trimEnd));
      extractAction.setInputFile(videoInfo.fullPath);
      extractAction.setOutputFile(extractor.outputPath);
      extractAction.setDeleteInput(false);
      extractAction.setShowProgress(true);
      extractAction.setOverwriteOutput(false);
      extractAction
          .setProgressMessage(getString(R.string.CONVERTING_TO_AUDIO_PROGRESS_MSG));
      VideoActions.runFFmpegAction(this, extractAction, 110,
          videoInfo.getAVInfo());
    } else if (methodIdentifier.equals("initialize")) {
      // Second pass after the blocking read.
      loadVideo(false);
    }
  }

  // view
  ZeoVideoView videoView = null;
  /**
   * Null until onCreate fills it; loadVideo finishes the activity if it is still null.
   */
  private VideoInfo videoInfo = null;
}
