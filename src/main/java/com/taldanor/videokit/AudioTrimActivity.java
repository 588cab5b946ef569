/*
 * Lets the user pick a trim range on an audio file and edit it with ffmpeg effects. On create it
 * reads the selected media and builds the effect list for the gallery. With storage permission it
 * also reuses or renders a waveform picture, and when the waveform action succeeds, onSuccess puts
 * an AudioRangeSeekBar fragment over it. Choosing a gallery item goes through onEffectSelected to
 * a settings view, whose preview builds a command with that one effect, while the apply menu item
 * builds one command from every effect and the chosen range. ffmpeg events reach the activity only
 * between onStart and onStop, and rangeSeekBar, waveformPath and currentEffect carry state between
 * these callbacks.
 */
package com.taldanor.videokit;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.media.audio.info.MediaInfo;
import com.media.common.action.FileAction;
import com.media.common.action.FileProcessAction;
import com.media.common.ffmpeg.FFmpegEventListener;
import com.media.common.ffmpeg.RemoteServiceCommunicator;
import com.media.common.hash.FileUtils;
import com.media.common.util.CrashReporter;
import com.media.common.util.DisplayUtils;
import com.media.common.util.Logger;
import com.media.common.util.PermissionUtils;
import com.a.util.VideoActions;
import com.taldanor.AndroSoundApplication;
import com.taldanor.R;
import com.taldanor.wave.WavePicCommandGenerator;
import com.taldanor.ffmpeg.FfmpegAudioEditor;
import com.taldanor.ffmpeg.FfmpegAudioEditorBuilder;
import com.taldanor.effects.AudioEffectFactory;
import com.taldanor.effects.AudioLoopEffect;
import com.taldanor.effects.AudioMetadataEffect;
import com.taldanor.effects.AudioOutputFormatEffect;
import com.taldanor.effects.EffectItem;
import com.taldanor.effects.EffectPreviewListener;
import com.taldanor.effects.EffectSelectListener;
import com.taldanor.effects.OutputTypeEffect;
import com.taldanor.effects.TrimTypeEffect;
import com.taldanor.ui.AudioRangeSeekBar;
import com.taldanor.ui.AudioWaveformUtil;
import com.taldanor.drawer.ActivityUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * AudioTrimActivity provides an interface for trimming an audio file and applying
 * audio effects to it. The trim region is selected on a waveform range seek bar.
 */
public class AudioTrimActivity extends AppCompatActivity implements FFmpegEventListener, EffectSelectListener, EffectPreviewListener {

    /**
     * Taken from the application in onCreate; the activity is registered with it only from onStart
     * to onStop, so results reported while stopped do not reach these callbacks.
     */
    RemoteServiceCommunicator ffmpegRunner;
    /**
     * Created only by generateWaveform, but onProgress, onSuccess and onFailure update or dismiss
     * it whichever action reports.
     */
    private MaterialDialog progressDialog = null;//dialog for displaying progress
    SharedPreferences preferences = null;
    /**
     * Built once in onCreate; onSuccess compares action ids against it to recognise the waveform
     * result.
     */
    private FileProcessAction waveformAction = null;
    private MediaInfo audioFile;//audio file for trimming
    /**
     * Null until a waveform picture is found or rendered; onRequestPermissionsResult renders one
     * only while this is still null.
     */
    private String waveformPath = null;
    /**
     * Null until the waveform is ready and the fragment is added; until then apply and preview use
     * the range from 0 to the file duration.
     */
    private AudioRangeSeekBar rangeSeekBar = null;

    /**
     * Starts as the "Original" effect, which is never added to the gallery; onBackPressed may set
     * it to null, so onEffectSelected and refreshEffectSettingsView check for null.
     */
    private EffectItem currentEffect;
    /**
     * Raw list of EffectItem; the order filled in onCreate is both the gallery order and the order
     * handed to the editor builder on apply.
     */
    List effects = null;
    /**
     * Set on the first back press; a further press while it is true leaves the activity.
     */
    boolean backPressedOnce = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        DisplayUtils.setupDisplay(this, null);
        // Cleared before any effect is fetched for this activity's file.
        AudioEffectFactory.clearCache();
        setContentView(R.layout.audio_trim_activity);
        Toolbar myToolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(myToolbar);
        // May come from savedInstanceState; with no media the activity finishes and returns before
        // any other field is set, and a finish inside onCreate skips onStart, so ffmpegRunner is
        // not used there.
        audioFile = ActivityUtils.getSelectedMedia(this, savedInstanceState);
        if (audioFile == null) {
            Toast.makeText(this, getString(R.string.CANNOT_LOAD_FILE), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        ActivityUtils.applyToolbarStyle(this, R.string.TRIM_OUT);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(audioFile.getTitle());
        }
        preferences = getPreferences(Activity.MODE_PRIVATE);
        ffmpegRunner = AndroSoundApplication.getFfmpegManager();
        // Must exist before generateWaveform, which fills in its command, and before any ffmpeg
        // callback, which reads its id.
        waveformAction = new FileProcessAction(300);
        waveformAction.setBackgroundable(true);
        // Without storage permission the waveform is not built here; onRequestPermissionsResult
        // builds it once the storage request is granted.
        if (PermissionUtils.hasStoragePermission(this)) {
            generateWaveform();
        }
        // The tag is read before any effect is created from audioFile.
        audioFile.readTag();
        effects = new ArrayList<>();
        // Kept as the current effect but never placed in the gallery list.
        currentEffect = AudioEffectFactory.getEffect("Original", audioFile);
        effects.add(AudioEffectFactory.getEffect("AudioTrimType", audioFile));
        effects.add(AudioEffectFactory.getEffect("Audio Level", audioFile));
        effects.add(AudioEffectFactory.getEffect("AudioLoop", audioFile));
        effects.add(AudioEffectFactory.getEffect("AudioFade", audioFile));
        effects.add(AudioEffectFactory.getEffect("Audio Echo", audioFile));
        effects.add(AudioEffectFactory.getEffect("Audio Tempo", audioFile));
        effects.add(AudioEffectFactory.getEffect("AudioMetadataEffect", audioFile));
        effects.add(AudioEffectFactory.getEffect("AudioOutputTypeSelectionEffect", audioFile));
        effects.add(AudioEffectFactory.getEffect("AudioOutputFormat", audioFile));
        // Runs after the list is complete, since it builds one view per entry.
        populateEffectGallery();
    }

    /**
     * Fills the effect gallery with a view for each available effect.
     */
    private void populateEffectGallery() {
        ViewGroup galleryContainer = findViewById(R.id.audio_effects_gallery_container);
        // Cleared first so a repeated call does not append a second set of views.
        galleryContainer.removeAllViews();
        for (int i = 0; i < effects.size(); i++) {
            EffectItem item = (EffectItem) effects.get(i);
            // With the activity as select listener, taps on each item come back to
            // onEffectSelected.
            item.setSelectListener(this);
            View itemView = item.createView(this);
            galleryContainer.addView(itemView);
        }
    }

    /**
     * Setup AudioRangeSeekBar
     *
     * @param waveformFile waveform file path
     */
    private void setupAudioRangeSeekBar(String waveformFile) {
        if (waveformFile == null) {
            Logger.error("AudioTrimActivity.setupAudioRangeSeekBar, waveformFile is NULL!");
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        rangeSeekBar = AudioRangeSeekBar.newInstance(audioFile, waveformFile);
        // Any fragment already in the container is removed in its own transaction before the new
        // one is added, so repeated calls leave a single seek bar.
        Fragment existing = fragmentManager.findFragmentById(R.id.audio_range_seekbar_container);
        if (existing != null) {
            fragmentManager.beginTransaction().remove(existing).commitAllowingStateLoss();
        }
        fragmentTransaction.add(R.id.audio_range_seekbar_container, rangeSeekBar);
        // commitAllowingStateLoss lets the commit run even after the activity state was saved,
        // with the change then left out of that saved state.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * onStart handler
     * <p/>
     * <p>Asks for the storage permission if it is missing and registers
     * this activity for ffmpeg events.
     */
    @Override
    public void onStart() {
        super.onStart();
        // Without permission only the rationale is shown; the waveform is then built in
        // onRequestPermissionsResult once the request is granted.
        if (!PermissionUtils.hasStoragePermission(this)) {
            PermissionUtils.showPermissionRationale(this, findViewById(R.id.trim_main_layout), getString(R.string.app_name));
        } else {
            AndroSoundApplication.initialize(this);
        }
        // Registered whether or not permission is held, so progress and results of running actions
        // reach this activity.
        ffmpegRunner.registerListener(this);
        Logger.debug("AudioTrimActivity.onStart");
    }

    /**
     * onStop handler.
     * <p/>
     * <p>Unregister listeners so we dont get any further events.
     */
    @Override
    protected void onStop() {
        // Unregistered before the superclass call, pairing with registerListener in onStart.
        ffmpegRunner.unregisterListener(this);
        super.onStop();
    }


    /**
     * onRestoreInstanceState handler.
     */
    @Override
    protected void onRestoreInstanceState(Bundle outState) {
        Logger.debug("AudioTrimActivity.onRestoreInstanceState");
        super.onRestoreInstanceState(outState);
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onPostResume() {
        Logger.debug("AudioTrimActivity.onPostResume");
        super.onPostResume();
    }


    @Override
    protected void onDestroy() {
        Logger.debug("MainActivity::onDestroy");
        super.onDestroy();
    }


    /**
     * Create our menu.
     *
     * @param menu The options menu in which you place your items.
     * @return You must return true for the menu to be displayed;
     * if you return false it will not be shown.
     * @see #onPrepareOptionsMenu
     * @see #onOptionsItemSelected
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_with_apply_action_only, menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    /**
     * This function is called when an menu item from the options menu is selected
     *
     * @param menuItem The selected menu item
     * @return boolean True if menu processing is to go no further
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.option_apply_action:
                if (PermissionUtils.hasStoragePermission(this)) {
                    // The trim range comes from the seek bar, which is created only after the
                    // waveform picture exists; until then the whole file is taken, as the bar
                    // starts.
                    int trimStart = rangeSeekBar != null ? rangeSeekBar.startTime : 0;
                    int trimEnd = rangeSeekBar != null ? rangeSeekBar.endTime : audioFile.getDuration();
                    // The editor gets the whole gallery list, the range and the source; its
                    // outputPath becomes the action's output path.
                    FfmpegAudioEditor editor = new FfmpegAudioEditorBuilder()
                            .setItems(effects)
                            .setTrimStart(trimStart)
                            .setTrimEnd(trimEnd)
                            .setSource(audioFile)
                            .build();
                    String[] commands = editor.buildCommand();
                    FileProcessAction fileProcess = new FileProcessAction(180);
                    fileProcess.setCommandArgs(commands);
                    fileProcess.setInputPath(audioFile.fullPath);
                    fileProcess.setOutputPath(editor.outputPath);
                    // Output is not overwritten and no notification is shown, unlike the preview
                    // action, which shows one.
                    fileProcess.setOverwriteOutput(false);
                    fileProcess.setBackgroundable(true);
                    fileProcess.setShowNotification(false);
                    fileProcess.setMessage(getString(R.string.PREPARING));
                    // Output type and metadata are also copied onto the action, found by effect
                    // name; the casts throw ClassCastException if a factory entry with that name
                    // is of another type.
                    for (EffectItem effect : (List<EffectItem>) effects) {
                        if (effect.getName().equals("AudioOutputTypeSelectionEffect")) {
                            OutputTypeEffect outputTypeEffect = (OutputTypeEffect) effect;
                            fileProcess.setOutputType(outputTypeEffect.outputType);
                        }
                        if (effect.getName().equals("AudioMetadataEffect")) {
                            AudioMetadataEffect metadataEffect = (AudioMetadataEffect) effect;
                            fileProcess.setMetadata(metadataEffect.metadata);
                        }
                    }
                    Logger.debug("AudioTrimActivity.trimAudioFile, type: " + fileProcess.getCommandArgs().toString());
                    VideoActions.runFFmpegAction(this, fileProcess, 110, null);
                } else {
                    // The rationale text is formatted with the app name and shown as an error
                    // instead of running anything.
                    String errorMsg = String.format(getString(R.string.PERMISSION_STORAGE_RATIONALE), getString(R.string.app_name));
                    ActivityUtils.showErrorDialog(this, errorMsg);
                }
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        // Reached by both handled cases, which therefore return the superclass result rather than
        // true.
        return super.onOptionsItemSelected(menuItem);
    }


    /**
     * Process the results of a task while its still running.
     *
     * <p>In this case we update the process dialog by changing its progress.
     *
     * @param progress % progress, 0 to 100
     */
    @Override
    public final void onProgress(int progress) {
        // Progress of any action is shown only while the dialog from generateWaveform is up; its
        // maximum of 100 matches the percent value.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setProgress(progress);
        }
    }


    /**
     * Process the results of a successfully completed action.
     *
     * <p>Dismisses the progress dialog. If the action is the waveform
     * generation task, the range seek bar is set up with its output.
     *
     * @param action The action that was executed.
     */
    @Override
    public final void onSuccess(FileAction action) {
        Logger.debug("AudioTrimActivity.onActionSuccessfullyCompleted");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Only the waveform task is recognised, by matching its id with waveformAction; other
        // actions just close the dialog.
        if (action instanceof FileAction && action.getOutputFile() != null && action.getId() == waveformAction.getId()) {
            // Storing the path also stops onRequestPermissionsResult from rendering the picture
            // again.
            waveformPath = action.getOutputFile();
            setupAudioRangeSeekBar(waveformPath);
        }
    }


    /**
     * Process the results of a failed action.
     *
     * @param action The action that was executed.
     */
    @Override
    public final void onFailure(FileAction action) {
        Logger.debug("AudioTrimActivity.onActionFailed");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Shown for every failure reported to this listener, not only the waveform one.
        Toast.makeText(this, getString(R.string.CANNOT_LOAD_FILE), Toast.LENGTH_SHORT).show();
    }


    /**
     * Process the results of a cancelled operation.
     */
    @Override
    public final void onCancel(FileAction action) {
        // Only logged; cancelling the progress dialog goes through the TrimCancelListener set in
        // generateWaveform.
        Logger.debug("AudioTrimActivity.onActionCanceled");
    }

    private void generateWaveform() {
        // A picture already at the thumbnail path is reused without running ffmpeg; the render
        // below writes to this same path, so later visits find it.
        String waveformFile = AudioWaveformUtil.getThumbnailPath(audioFile);
        if (FileUtils.fileExists(waveformFile)) {
            waveformPath = waveformFile;
            setupAudioRangeSeekBar(waveformPath);
            return;
        }
        WavePicCommandGenerator generator = new WavePicCommandGenerator();
        // build the ffmpeg command that renders the waveform picture
        List<String> command = new LinkedList<>();
        int duration = audioFile.getDuration();
        String inputPath = audioFile.fullPath;
        command.add("ffmpeg");
        command.add("-i");
        command.add(inputPath);
        command.add("-filter_complex");
        // Width depends on the duration and its waveform settings; the height is 180 dp converted
        // to pixels.
        int width = WavePicCommandGenerator.calculateWidth(this, duration, AudioWaveformUtil.getWaveformSettings(duration));
        // Audio is resampled to 8000 Hz and companded with a gain of -6 before showwavespic draws
        // it; Locale.US keeps the numbers in ASCII digits whatever the device locale.
        String filter = "[0:a] aresample=8000,compand=gain=-6" + String.format(Locale.US,
                ",showwavespic=s=%dx%d:colors=#d47192", width,
                DisplayUtils.dpToPx(this, 180.0F));
        // drawbox draws a line one pixel high across the full width through the middle: w=iw makes
        // x=(iw-iw)/2=0, and for a picture 540 pixels high y=(540-1)/2, about 269.
        command.add(filter + ",drawbox=x=(iw-w)/2:y=(ih-h)/2:w=iw:h=1:color=#d47192");
        // Only one video frame, the picture itself, is written.
        command.add("-frames:v");
        command.add("1");
        generator.outputPath = AudioWaveformUtil.getThumbnailPath(audioFile);
        command.add("-stats");
        // -y lets ffmpeg overwrite a file already at the output path.
        command.add("-y");
        command.add(generator.outputPath);
        Logger.debug("FFMPEGWavePicCommandGenerator.generateCommand: " + TextUtils.join(" ", command));
        // The command goes onto the shared waveformAction so onSuccess can match its id when the
        // result arrives.
        waveformAction.setCommandArgs(command.toArray(new String[command.size()]));
        waveformAction.setInputPath(audioFile.fullPath);
        waveformAction.setOutputPath(generator.outputPath);
        ffmpegRunner.runAction(getApplicationContext(), waveformAction);
        // Shown after the action starts; progress(false, 100) makes a determinate bar with maximum
        // 100, which onProgress fills.
        progressDialog = new MaterialDialog.Builder(this)
                .title(R.string.AUDIO)
                .content(R.string.PREPARING)
                .progress(false, 100)
                .cancelable(true)
                .show();
        progressDialog.setOnCancelListener(new TrimCancelListener(this));
    }


    /**
     * Generates the waveform once the storage permission has been granted.
     *
     * @param requestCode  request code of the permission request
     * @param permissions  requested permissions
     * @param grantResults grant results for the requested permissions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PermissionUtils.REQUEST_STORAGE:
                // Only when handlePermissionResult returns true is the app initialised and the
                // waveform rendered, and then only if none was found or rendered yet.
                if (PermissionUtils.handlePermissionResult(this, findViewById(R.id.trim_main_layout), grantResults, getString(R.string.app_name))) {
                    AndroSoundApplication.initialize(this);
                    if (waveformPath == null) {
                        generateWaveform();
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onEffectSelected(EffectItem item) {
        // Tapping the current effect toggles its settings: shown ones are dismissed, hidden ones
        // get the listener again and a fresh view.
        if (currentEffect == item) {
            if (currentEffect.isShown()) {
                currentEffect.dismissSettings(this, true);
            } else {
                currentEffect.setSettingsListener(this);
                refreshEffectSettingsView();
            }
        } else {
            // Null after onBackPressed cleared it; otherwise the old settings are dismissed with
            // false before switching.
            if (currentEffect != null) {
                currentEffect.dismissSettings(this, false);
            }
            currentEffect = item;
            // The activity, which is an EffectPreviewListener, is passed as the settings listener.
            currentEffect.setSettingsListener(this);
            refreshEffectSettingsView();
        }
    }

    private void refreshEffectSettingsView() {
        if (currentEffect == null) {
            Logger.warn("AudioTrimActivity.refreshEffectSettingsView, m_VideoEffect is null");
            return;
        }
        ViewGroup audioEffectsSettingsContainer = findViewById(R.id.audio_effects_settings_container);
        // Old settings are removed first so only the current effect's view stays in the container.
        audioEffectsSettingsContainer.removeAllViews();

        // The effect builds its settings view against the current audio file; a null view leaves
        // the container empty.
        View view = currentEffect.createSettingsView(this, audioFile);

        if (view != null) {
            try {
                // A view may have only one parent and addView throws if it already has one, so a
                // view the effect reuses is detached first.
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null)
                    parent.removeView(view);
                view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
                audioEffectsSettingsContainer.addView(view);
            } catch (Throwable e) {
                Logger.error("VideoEffectsActivity.refreshEffectSettingsView, exception: " + e.toString());
                CrashReporter.logException(e);
            }
            view.bringToFront();
        }
        getWindow().getDecorView().invalidate();
    }

    @Override
    public void onBackPressed() {
        // Open settings of any effect but "Original" are closed first and currentEffect is
        // cleared, so that press does not count toward exiting.
        if (currentEffect != null && currentEffect.isShown() && !currentEffect.getName().equals("Original")) {
            currentEffect.dismissSettings(this, true);
            currentEffect = null;
        } else if (backPressedOnce) {
            super.onBackPressed();
        } else {
            backPressedOnce = true;
            Toast.makeText(this, R.string.EXIT_MSG, Toast.LENGTH_SHORT).show();
            Handler handler = new Handler();
            // A BackPressResetRunnable is posted to run 2000 ms after the first press.
            handler.postDelayed(new BackPressResetRunnable(this), 2000L);
        }
    }

    @Override
    public final void onEffectPreview(EffectItem item) {
        // Without a seek bar yet, the whole file, as on apply.
        int trimStart = rangeSeekBar != null ? rangeSeekBar.startTime : 0;
        int trimEnd = rangeSeekBar != null ? rangeSeekBar.endTime : audioFile.getDuration();
        // A preview renders only the chosen effect, plus the user's trim type and newly
        // constructed loop and output format effects.
        List effectList = new ArrayList(1);
        effectList.add(item);
        effectList.add(AudioEffectFactory.getEffect("AudioTrimType", audioFile));
        effectList.add(new AudioLoopEffect());
        effectList.add(new AudioOutputFormatEffect(audioFile));

        FfmpegAudioEditorBuilder builder = new FfmpegAudioEditorBuilder()
                .setItems(effectList)
                .setTrimStart(trimStart)
                .setTrimEnd(trimEnd)
                .setSource(audioFile);
        // Set on the builder's editor before build() is called; the apply path never sets it.
        builder.editor.useCustomOutputDir = true;
        FfmpegAudioEditor editor = builder.build();

        String[] commands = editor.buildCommand();
        FileProcessAction fileProcess = new FileProcessAction(180);
        fileProcess.setCommandArgs(commands);
        fileProcess.setInputPath(audioFile.fullPath);
        fileProcess.setOutputPath(editor.outputPath);
        fileProcess.setOverwriteOutput(false);
        fileProcess.setBackgroundable(true);
        // Unlike apply, a notification is shown and the trim range is also put on the action
        // itself.
        fileProcess.setShowNotification(true);
        fileProcess.setMessage(getString(R.string.PREPARING));
        fileProcess.setTrimStart(trimStart);
        fileProcess.setTrimEnd(trimEnd);
        ActivityUtils.runPreviewAction(this,
                fileProcess);
    }
}
