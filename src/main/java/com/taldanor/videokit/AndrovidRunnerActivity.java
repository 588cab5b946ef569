/*
 * Runs one file action through the shared FFmpeg service communicator, shows its progress on a
 * wheel, then swaps in either a result card with a small player or a failure card. onStart starts
 * the action only once and registers this activity as listener, after which the progress, success,
 * failure and cancel callbacks drive the screen. On success the output gets its audio tag and is
 * sent to the media scanner. onScanCompleted then looks up the media entry, writes the audio type
 * flags and posts the result display. started, state, action, the shown MediaInfo and the progress
 * controller go through the saved bundle, so a recreated screen rebuilds the same card.
 */
package com.taldanor.videokit;

import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.a.config.AppConfig;
import com.a.util.FormatUtils;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.media.audio.cache.AudioInfoCache;
import com.media.audio.fragment.AudioFragmentListener;
import com.media.audio.info.AudioTag;
import com.media.audio.info.AudioType;
import com.media.audio.info.MediaInfo;
import com.media.audio.info.Selection;
import com.media.audio.list.AudioListManager;
import com.media.common.ads.AdRequestFactory;
import com.media.common.ads.InterstitialAdManager;
import com.media.common.ads.NativeAdUtils;
import com.media.common.ads.NativeAdsLoader;
import com.media.common.action.ActionUtils;
import com.media.common.action.FileAction;
import com.media.common.av.AVReadCallback;
import com.media.common.av.BlockingAVInfoReader;
import com.media.common.event.RatingAction;
import com.media.common.event.RatingEvent;
import com.media.common.event.RatingStateManager;
import com.media.common.ffmpeg.FFMPEGProgressController;
import com.media.common.ffmpeg.FFmpegEventListener;
import com.media.common.ffmpeg.RemoteServiceCommunicator;
import com.media.common.fragment.AndrovidRunnerFailFragment;
import com.media.common.hash.TempFileManager;
import com.media.common.lifecycle.LifecycleEvent;
import com.media.common.player.PlayerState;
import com.media.common.player.PlayerStateListener;
import com.media.common.scan.MediaScanner;
import com.media.common.scan.ScanListener;
import com.media.common.util.AppDataCollector;
import com.media.common.util.CrashReporter;
import com.media.common.util.Logger;
import com.media.common.util.ProcessTimer;
import com.media.common.widget.ProgressWheel;
import com.mikepenz.materialdrawer.Drawer;
import com.taldanor.AndroSoundApplication;
import com.taldanor.R;
import com.taldanor.drawer.DrawerFactory;
import com.taldanor.gui.RatingBarFragment;
import com.taldanor.gui.SimpleAudioPlayerFragment;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;

/**
 * Acts as its own listener for service events, audio info reads, media scans, player state and
 * audio fragment events, so every callback updates this one screen.
 */
public class AndrovidRunnerActivity extends AppCompatActivity
        implements AudioFragmentListener, AVReadCallback, FFmpegEventListener, PlayerStateListener, ScanListener
{
    /**
     * Current action, taken from the launching intent extras in onStart or from the saved bundle
     * in onCreate, and written back with saveInstance.
     */
    private FileAction action = null;
    private TextView progressMessage = null;
    /**
     * Its state goes through saveState and restoreState with the bundle, so the wheel's tracking
     * carries across recreation.
     */
    private FFMPEGProgressController progressController = null;
    private ProgressWheel progressWheel;
    RemoteServiceCommunicator ffmpegProcessor;
    private boolean started = false;
    private ImageButton cancelButton = null;
    /**
     * Last percent passed to onProgress; it is not saved in the bundle.
     */
    private int progress = 0;
    /**
     * True only for non-premium users with an active or connecting network, and the only gate for
     * loading ads in onCreate.
     */
    private boolean networkAvailable = false;
    /**
     * Info of the output file shown as the result. It is saved to the bundle only while state is
     * 2.
     */
    MediaInfo audioInfo = null;
    /**
     * 0 until a card is shown; showAudioResult sets 2 and showFailure sets 3. onCreate uses it to
     * rebuild the matching card and to decide whether the cancel button gets a listener.
     */
    private int state = 0;
    /**
     * Any queued run of this runnable on handler is removed in onDestroy.
     */
    Runnable pendingRunnable = null;
    Handler handler = null;
    private SimpleAudioPlayerFragment audioPlayerFragment = null;
    /**
     * Set at the end of onDestroy; showAudioResult checks it so late scan or read callbacks do no
     * fragment work on a dead screen.
     */
    private boolean destroyed = false;
    /**
     * True from onPostResume until onSaveInstanceState or onStop. While true, showAudioResult
     * cancels the notification and may add the rating bar.
     */
    private AtomicBoolean resumed;
    private boolean adShown = false;
    private Drawer drawer = null;


    /**
     * The order matters: the layout is set before views are looked up, and saved state is restored
     * before the cancel button and ads are wired. On restore, state 2 rebuilds the result card
     * from the saved MediaInfo and state 3 the failure card, before the action itself is recreated
     * from the bundle.
     */
    @Override
    public void onCreate(Bundle bundle)
    {
        Logger.info("AndrovidRunnerActivity.onCreate");
        super.onCreate(bundle);
        AppDataCollector.getInstance().onActivity("AndrovidRunnerActivity", LifecycleEvent.ON_CREATE);
        setContentView(R.layout.runner_activity);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);
        // Created here before any callback can read it, and false until onPostResume.
        resumed = new AtomicBoolean(false);
        // Network is checked only for non-premium users, so premium users never see an ad on this
        // screen.
        if(!AndroSoundApplication.getMediaManager().isPremium())
        {
            ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
            if(activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting())
            {
                networkAvailable = true;
            }
        }
        progressController = new FFMPEGProgressController();
        progressWheel = findViewById(R.id.progressWheel);
        progressMessage = findViewById(R.id.progressMsg);
        progressWheel.setText("0%");
        // App-wide communicator; this activity registers for its events in onStart.
        ffmpegProcessor = AndroSoundApplication.getFfmpegManager();
        if(bundle != null)
        {
            started = bundle.getBoolean("m_bStarted", false);
            state = bundle.getInt("m_State", 0);
            if(state == 2)
            {
                audioInfo = new MediaInfo();
                audioInfo.readFromBundle(bundle);
                showAudioResult(audioInfo);
            }
            else if(state == 3)
            {
                showFailure();
            }
            action = ActionUtils.createActionFromBundle(bundle);
            progressController.restoreState(bundle);
        }
        // The cancel button is wired only while no result or failure card is shown.
        if(state == 0)
        {
            cancelButton = findViewById(R.id.cancelButton);
            if(cancelButton != null)
            {
                cancelButton.setOnClickListener(new RunnerClickListener(this));
            }
        }
        if(networkAvailable)
        {
            Logger.debug("AndrovidRunnerActivity.showNativeAd");
            FrameLayout insert = findViewById(R.id.ad_layout);
            NativeAd nativeAd = NativeAdsLoader.getInstance().getNativeAd(getString(R.string.admob_unit_id_native_runner));
            // With no native ad ready, one is requested for a later visit and a banner fills the
            // slot now, as wide as the slot and as tall as the banner.
            if(nativeAd == null)
            {
                NativeAdsLoader.getInstance().loadAds(this, getString(R.string.admob_unit_id_native_runner));
                AdView adView = new AdView(this);
                adView.setAdUnitId(getString(R.string.admob_unit_id));
                adView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                // The banner size is chosen by screen orientation.
                if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
                {
                    adView.setAdSize(AdSize.a);
                }
                else
                {
                    adView.setAdSize(AdSize.g);
                }
                insert.removeAllViews();
                insert.addView(adView);
                adView.a(AdRequestFactory.buildAdRequest());
            }
            else
            {
                // An ad of neither known type leaves adViewHolder null, so the slot keeps whatever
                // it held.
                View adViewHolder = null;
                if(nativeAd instanceof NativeAppInstallAd)
                {
                    adViewHolder = getLayoutInflater().inflate(R.layout.runner_native_ad_app_install, null);
                    NativeAdUtils.populateAppInstallAdView((NativeAppInstallAd)nativeAd, (NativeAppInstallAdView)adViewHolder);
                }
                else if(nativeAd instanceof NativeContentAd)
                {
                    adViewHolder = getLayoutInflater().inflate(R.layout.runner_native_ad_content, null);
                    NativeAdUtils.populateContentAdView((NativeContentAd)nativeAd, (NativeContentAdView)adViewHolder);
                }
                else
                {
                    Logger.error("AndrovidRunnerActivity.setupNativeAd, unknown ad type : " + nativeAd.toString());
                }
                if(adViewHolder != null)
                {
                    insert.removeAllViews();
                    insert.addView(adViewHolder);
                    insert.requestLayout();
                }
            }
        }
        handler = new Handler(Looper.getMainLooper());
        pendingRunnable = new RunnerFinishRunnable(this);
        drawer = DrawerFactory.createDrawer(this, toolbar, -1);
        drawer.getDrawerLayout().setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.md_primary_dark));
    }

    /**
     * An open drawer is closed and nothing else happens. Otherwise a non-premium user may get an
     * interstitial, but only when the action is no longer running. Then cancelAction is sent, even
     * when the action has already ended, and the screen closes.
     */
    @Override
    public void onBackPressed()
    {
        Logger.debug("AndrovidRunnerActivity.onBackPressed");
        if(drawer != null && drawer.isDrawerOpen())
        {
            drawer.closeDrawer();
            return;
        }
        if(!AndroSoundApplication.getMediaManager().isPremium() && action != null)
        {
            if(!action.isRunning())
            {
                showInterstitialIfNeeded();
            }
        }
        ffmpegProcessor.cancelAction();
        super.onBackPressed();
    }

    /**
     * If a shown result's file was deleted meanwhile, the screen closes before anything else runs.
     * Without intent extras there is no action, so nothing is started or registered.
     */
    @Override
    protected void onStart()
    {
        Logger.info("AndrovidRunnerActivity.onStart");
        super.onStart();
        if(state == 2 && audioInfo != null && !FormatUtils.fileExists(audioInfo.fullPath))
        {
            Logger.warn("AndrovidRunnerActivity.onStart, File deleted exiting: " + audioInfo.fullPath);
            finish();
            return;
        }
        InterstitialAdManager.getInstance().refreshAd(this, getString(R.string.admob_unit_id_interstitial));
        Bundle extras = getIntent().getExtras();
        if(extras == null)
        {
            Logger.error("AndrovidRunnerActivity.onStart, No action defined!");
            return;
        }
        // started is saved as m_bStarted. It keeps a recreated or restarted screen from
        // starting the same action again.
        if(!started)
        {
            // A launch from a notification of a completed action only reads the output's audio
            // info, and the result appears through onReadFinished. Any other launch starts
            // progress tracking, and only a launch not from a notification calls runAction.
            boolean fromNotification = extras.getBoolean("bFromNotification", false);
            boolean completed = extras.getBoolean("bCompleted", false);
            action = ActionUtils.createActionFromBundle(extras);
            if(fromNotification && completed)
            {
                if(audioInfo == null)
                {
                    if(action != null)
                    {
                        // audioInfo may already hold the restored result; only when it is null is
                        // it built from the action's output path.
                        audioInfo = new MediaInfo(action.getOutputFile());
                    }
                }
                // This tag is the one onReadFinished matches before showing the result.
                new BlockingAVInfoReader().readAudioInfo(this, audioInfo, this, "readAudioInfoOnGalleryFailure");
            }
            else
            {
                progressController.startControl(action);
                if(!fromNotification)
                {
                    AppDataCollector.getInstance().lastCommand = action;
                    ffmpegProcessor.runAction(getApplicationContext(), action);
                }
            }
            started = true;
        }
        // Registered on every start, restarts included, so events reach the current instance. It
        // is removed in onStop only when finishing, and in onDestroy, onFailure and onCancel.
        ffmpegProcessor.registerListener(this);
        if(action != null)
        {
            progressMessage.setText(action.getProgressMessage());
        }
        if(drawer != null)
        {
            drawer.deselect();
        }
    }

    /**
     * For request code 100, a shown result whose file no longer exists closes the screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == 100)
        {
            if(audioInfo != null && !FormatUtils.fileExists(audioInfo.fullPath))
            {
                finish();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onPostResume()
    {
        Logger.info("AndrovidRunnerActivity.onPostResume");
        super.onPostResume();
        resumed.set(true);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        Logger.info("AndrovidRunnerActivity.onSaveInstanceState");
        // Cleared first, so a result shown after this point skips the notification cancel and the
        // rating bar.
        resumed.set(false);
        outState.putBoolean("m_bStarted", started);
        outState.putBoolean("m_bAdShown", adShown);
        outState.putInt("m_State", state);
        // MediaInfo is written only in state 2, matching onCreate, which reads it back only for
        // that state.
        if(state == 2 && audioInfo != null)
        {
            audioInfo.saveToBundle(outState);
        }
        if(action != null)
        {
            action.saveInstance(outState);
        }
        else
        {
            Logger.warn("AndrovidRunnerActivity.onSaveInstanceState, m_Action is null!");
        }
        progressController.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop()
    {
        resumed.set(false);
        Logger.info("AndrovidRunnerActivity.onStop");
        // A screen that is only stopped keeps its listener and still receives completion events.
        if(isFinishing())
        {
            ffmpegProcessor.unregisterListener(this);
        }
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        Logger.info("AndrovidRunnerActivity.onDestroy");
        AppDataCollector.getInstance().onActivity("AndrovidRunnerActivity", LifecycleEvent.ON_DESTROY);
        handler.removeCallbacks(pendingRunnable);
        ffmpegProcessor.unregisterListener(this);
        super.onDestroy();
        // Set after the listener is removed and the queued runnable dropped.
        destroyed = true;
    }

    /**
     * A null action is ignored. A failed action unbinds the service, drops the listener, deletes
     * the partial output and temp files, shows the failure card and cancels the notification. If
     * the action does not report itself failed, the call is only logged.
     */
    @Override
    public final void onFailure(FileAction failedAction)
    {
        if(failedAction == null)
        {
            return;
        }
        Logger.debug("AndrovidRunnerActivity.onActionFailed, isFailed: " + failedAction.isFailed());
        if(failedAction.isFailed())
        {
            ffmpegProcessor.unbindService();
            ffmpegProcessor.unregisterListener(this);
            ActionUtils.deleteOutput(failedAction);
            TempFileManager.getInstance().deleteTempFiles();
            showFailure();
            cancelNotification();
        }
        else
        {
            Logger.error("AndrovidRunnerActivity.onActionFailed: This is not an expected Failure");
        }
        Logger.debug("AndrovidRunnerActivity.onActionFailed-End");
    }

    /**
     * Same cleanup as a failure, but the screen then closes instead of showing a card.
     */
    @Override
    public final void onCancel(FileAction canceledAction)
    {
        Logger.debug("AndrovidRunnerActivity.onActionCanceled");
        ffmpegProcessor.unbindService();
        ffmpegProcessor.unregisterListener(this);
        ActionUtils.deleteOutput(canceledAction);
        TempFileManager.getInstance().deleteTempFiles();
        cancelNotification();
        finish();
    }

    @Override
    public final void onProgress(int progress)
    {
        this.progress = progress;
        try
        {
            // the wheel spans 360 degrees for 100 percent
            int degree = Math.round((float)progress * 3.6f);
            progressWheel.setProgress(degree);
            progressWheel.setText(String.valueOf(progress) + "%");
        }
        catch(Throwable throwable)
        {
            Logger.error("AndrovidRunnerActivity.onProgressChange, " + throwable.toString());
            CrashReporter.logException(throwable);
        }
    }

    /**
     * Fills the wheel and shows the completed text, but the result card does not appear here. It
     * comes from onScanCompleted once the scanner has indexed the output.
     */
    @Override
    public final void onSuccess(FileAction completedAction)
    {
        Logger.info("AndrovidRunnerActivity.onActionCompleted");
        // Counts one processed file toward the rating prompt.
        RatingStateManager.getInstance().processEvent(RatingEvent.EVENT_FILE_PROCESSED, this);
        // The text is hidden, replaced, then faded back in.
        progressMessage.setVisibility(View.INVISIBLE);
        progressMessage.setText(R.string.COMPLETED);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.fadein);
        progressMessage.startAnimation(animation);
        progressMessage.setVisibility(View.VISIBLE);
        progressWheel.setText("100%");
        progressWheel.setProgress(360);
        try
        {
            // When the action carries an audio tag, it is written into the output file with
            // jaudiotagger before the scan, so the scanner indexes the tagged file. Any failure is
            // only logged and the scan still runs.
            AudioTag audioTag = completedAction.getAudioTag();
            if(audioTag != null)
            {
                AudioFile taggedFile = AudioFileIO.read(new File(completedAction.getOutputFile()));
                Tag tag = taggedFile.getTag();
                audioTag.writeToTag(tag);
                taggedFile.setTag(tag);
                taggedFile.commit();
            }
        }
        catch(Throwable throwable)
        {
            Logger.error("AndrovidRunnerActivityupdateTags: " + throwable.toString());
        }
        MediaScanner scanner = new MediaScanner();
        scanner.listener = this;
        scanner.scanFile(completedAction.getOutputFile());
        TempFileManager.getInstance().deleteTempFiles();
    }

    @Override
    public final void onReadFinished(String tag)
    {
        // Only reads started by this activity with this tag lead to a display; other tags are
        // ignored.
        if(tag.equals("readAudioInfoOnGalleryFailure"))
        {
            AudioInfoCache.getInstance().getInfo(audioInfo);
            showAudioResult(audioInfo);
        }
    }

    /**
     * Called after a failure, after a cancel and when a result is shown while resumed. It clears
     * the notification with id 1234567.
     */
    final void cancelNotification()
    {
        NotificationManager notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(1234567);
    }

    /**
     * Does nothing once the screen is finishing or destroyed. Otherwise it puts
     * AudioResultFragment in the top container, swaps in a new player fragment that slides up, and
     * retitles the action bar. state becomes 2 only at the end, so a save after this point stores
     * audioInfo.
     */
    final void showAudioResult(MediaInfo audioFile)
    {
        if(isFinishing() || destroyed)
        {
            Logger.warn("AndrovidRunnerActivity.showAudioResult, do nothing! Activity is finishing");
            return;
        }
        Logger.debug("AndrovidRunnerActivity.showAudioResult, audo id: " + audioFile.mediaId);
        // Rebuilds the options menu for the new card.
        supportInvalidateOptionsMenu();
        FrameLayout topContainer = findViewById(R.id.progress_result_container);
        topContainer.removeAllViews();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left);
        // commitAllowingStateLoss because this can run after onSaveInstanceState, since the
        // listener stays registered while stopped. replace drops a card restored with the screen.
        transaction.replace(R.id.progress_result_container, AudioResultFragment.newInstance(audioFile), "AudioResultFragment").commitAllowingStateLoss();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction playerTransaction = fragmentManager.beginTransaction();
        audioPlayerFragment = SimpleAudioPlayerFragment.newInstance(audioFile, -1, false);
        // A player left over from an earlier result or a restore is removed in its own
        // transaction, so the container ends up with one player.
        Fragment previousFragment = fragmentManager.findFragmentById(R.id.simple_audio_controller_fragment_container);
        if(previousFragment != null)
        {
            fragmentManager.beginTransaction().remove(previousFragment).commitAllowingStateLoss();
        }
        playerTransaction.add(R.id.simple_audio_controller_fragment_container, audioPlayerFragment);
        playerTransaction.commitAllowingStateLoss();
        View playerContainer = findViewById(R.id.simple_audio_controller_fragment_container);
        Animation pushUpAnimation = AnimationUtils.loadAnimation(this, R.anim.push_up_in);
        playerContainer.setAnimation(pushUpAnimation);
        playerContainer.setVisibility(View.VISIBLE);
        ActionBar actionBar = getSupportActionBar();
        if(actionBar != null)
        {
            actionBar.setTitle(R.string.SAVED_SUCCESSFULLY);
        }
        if(resumed.get())
        {
            cancelNotification();
            if(!isFinishing() && !destroyed)
            {
                // The rating bar is added only when the rating manager asks for its dialog. The ad
                // slot is hidden at the same time.
                RatingAction ratingAction = RatingStateManager.getInstance().action;
                if(ratingAction == RatingAction.SHOW_RATING_DLG)
                {
                    Logger.debug("AndrovidRunnerActivity.checkAndShowRating, Rating Action is SHOW_RATING_DLG");
                    findViewById(R.id.ad_layout).setVisibility(View.INVISIBLE);
                    FragmentTransaction ratingTransaction = getSupportFragmentManager().beginTransaction();
                    ratingTransaction.add(R.id.rating_fragment_container, new RatingBarFragment());
                    ratingTransaction.commitAllowingStateLoss();
                }
            }
            else
            {
                Logger.warn("AndrovidRunnerActivity.checkAndShowRating, do nothing! Activity is finishing");
            }
        }
        state = 2;
    }

    /**
     * Clears the container's views and adds the failure fragment. Setting state 3 makes a
     * recreated screen show this card again and skip the cancel button.
     */
    final void showFailure()
    {
        Logger.debug("AndrovidRunnerActivity.showFailure");
        supportInvalidateOptionsMenu();
        FrameLayout topContainer = findViewById(R.id.progress_result_container);
        topContainer.removeAllViews();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right, R.anim.slide_left);
        transaction.add(R.id.progress_result_container, AndrovidRunnerFailFragment.newInstance("com.taldanor", getString(R.string.app_name)), "AndrovidRunnerFailFragment").commitAllowingStateLoss();
        state = 3;
    }

    /**
     * Returns false when the rule below does not hold, otherwise whatever showAd returns. With a
     * count of 3, the ad shows only once the elapsed seconds exceed the delay; with a count of 1,
     * it shows at any elapsed time.
     */
    private static boolean showInterstitialIfNeeded()
    {
        boolean show = false;
        int elapsedSeconds = ProcessTimer.elapsedSeconds();
        // && binds tighter than ||. Shown when the count is exactly 1, or when the count is above
        // 0 and more than AppConfig.interstitialDelaySeconds have passed. A count of 0 never shows it.
        if(ProcessTimer.getCount() == 1 || elapsedSeconds > AppConfig.interstitialDelaySeconds && ProcessTimer.getCount() > 0)
        {
            show = true;
        }
        if(show)
        {
            return InterstitialAdManager.getInstance().showAd();
        }
        else
        {
            return false;
        }
    }

    /**
     * Refreshes the audio list and looks up the scanned uri. When an entry is found, the action's
     * audio type is written to MediaStore as 1 or 0 flags and mirrored into audioInfo, and the
     * result is then shown on the UI thread. A failed MediaStore update is only logged and the
     * result is still shown.
     */
    @Override
    public final void onScanCompleted(String audioFile, Uri uri)
    {
        Logger.info("AndrovidRunnerActivity.onScanCompleted, path: " + audioFile + " uri: " + uri.toString());
        AudioListManager.getInstance().refresh();
        audioInfo = AudioListManager.getInstance().getMediaInfoFromUri(uri, this);
        if(audioInfo != null)
        {
            Logger.debug("AndrovidRunnerActivity.onScanCompleted, audio type: " + action.getAudioSettings().toString());
            AudioType audioType = action.getAudioSettings();
            try
            {
                ContentResolver contentResolver = getContentResolver();
                ContentValues values = new ContentValues(4);
                values.put("is_ringtone", audioType.isRingtone() ? "1" : "0");
                values.put("is_music", audioType.isMusic() ? "1" : "0");
                values.put("is_alarm", audioType.isAlarm() ? "1" : "0");
                values.put("is_notification", audioType.isNotification() ? "1" : "0");
                contentResolver.update(uri, values, null, null);
            }
            catch(Throwable throwable)
            {
                Logger.error("MediaStoreUtils.updateAudioType Couldn't set ringtone flag: " + throwable.toString());
            }
            MediaInfo scannedInfo = audioInfo;
            AudioType audioSettings = action.getAudioSettings();
            // Flags are only ever set to 1 here, never cleared, so values already in the looked-up
            // info stay.
            if(audioSettings.isMusic())
            {
                scannedInfo.music = 1;
            }
            if(audioSettings.isAlarm())
            {
                scannedInfo.alarm = 1;
            }
            if(audioSettings.isNotification())
            {
                scannedInfo.notification = 1;
            }
            if(audioSettings.isRingtone())
            {
                scannedInfo.ringtone = 1;
            }
            runOnUiThread(new ShowResultRunnable(this));
        }
        else
        {
            // No media entry for the uri. A missing file goes to ShowFailureRunnable on the UI
            // thread. An existing file is read directly and shown through onReadFinished.
            if(!FormatUtils.fileExists(audioFile))
            {
                runOnUiThread(new ShowFailureRunnable(this));
            }
            else
            {
                BlockingAVInfoReader blockingReader = new BlockingAVInfoReader();
                audioInfo = new MediaInfo(audioFile);
                blockingReader.readAudioInfo(this, audioInfo, this, "readAudioInfoOnGalleryFailure");
            }
        }
    }


    /**
     * After an audio deletion, a non-premium user may get an interstitial, and the screen then
     * closes.
     */
    @Override
    public final void onAudioDeletionCompleted(Selection audioList)
    {
        Logger.debug("AndrovidRunnerActivity.onAudioDeletionCompleted");
        if(!AndroSoundApplication.getMediaManager().isPremium())
        {
            showInterstitialIfNeeded();
        }
        finish();
    }

    @Override
    public final void onStateChanged(PlayerState playerstate)
    {
        Logger.debug("AndrovidRunnerActivity.stateChanged: " + playerstate.name());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The menu is inflated only for non-premium users, so premium users see no items.
        if(!AndroSoundApplication.getMediaManager().isPremium())
        {
            MenuInflater menuInflater = getMenuInflater();
            menuInflater.inflate(R.menu.runner_activity_menu, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The remove-ads item starts a subscription purchase for androsound_removeads. Every item,
        // this one included, still goes on to the base handler.
        switch(item.getItemId())
        {
            case R.id.option_remove_ads:
                Logger.debug("AndrovidRunnerActivity.onOptionsItemSelected, option_remove_ads");
                AndroSoundApplication.getMediaManager().getBillingHelper().launchPurchase(this, "androsound_removeads", "subs");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        Logger.debug("AndrovidRunnerActivity.onRequestPermissionsResult");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
