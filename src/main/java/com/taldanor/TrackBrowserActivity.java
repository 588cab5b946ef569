/*
 * Shows a browsable, playable list of device audio tracks held by the shared AudioListManager
 * singleton, narrowed by media type (music, ringtones, notification or alarm tones), album and
 * artist. onCreate takes the filters from saved state or the launching intent, writes them into
 * the manager, reopens its MediaStore cursors and wires the RecyclerView adapter, whose selection
 * and click listeners call back into this activity. Tapping a row goes through onPositionSelected,
 * which plays one track or steps through a PlayQueue built from a multi-selection, while player
 * state callbacks advance or hide the bottom player fragment. Menus drive sorting, filtering,
 * rescans, recording, rename, delete, share and default-tone changes, and launched activities
 * report back through onActivityResult by request code.
 */
package com.taldanor;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.view.ActionMode;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.media.audio.cache.AudioInfoCache;
import com.media.audio.fragment.AudioDeletionConfirmationDialogFragment;
import com.media.audio.fragment.AudioFragmentListener;
import com.media.audio.info.MediaInfo;
import com.media.audio.info.Selection;
import com.media.audio.list.AudioListManager;
import com.media.audio.list.ListUpdateListener;
import com.media.audio.player2.PlayQueue;
import com.media.audio.ringtone.DefaultUriCache;
import com.media.audio.ringtone.RingtoneUtils;
import com.media.common.player.PlayerState;
import com.media.common.player.PlayerStateListener;
import com.media.common.scan.MediaScanListener;
import com.media.common.scan.SDCardScanner;
import com.media.common.hash.FileUtils;
import com.media.common.util.Logger;
import com.media.common.util.PermissionUtils;
import com.mikepenz.materialdrawer.Drawer;
import com.onegravity.contactpicker.contact.Contact;
import com.onegravity.contactpicker.contact.ContactDescription;
import com.onegravity.contactpicker.contact.ContactSortOrder;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.onegravity.contactpicker.picture.ContactPictureType;
import com.taldanor.drawer.ActivityUtils;
import com.taldanor.drawer.ContactPickerUtils;
import com.taldanor.drawer.DrawerFactory;
import com.taldanor.gui.SimpleAudioPlayerFragment;
import com.taldanor.gui.SnappingLinearLayoutManager;
import com.taldanor.videokit.AudioListAdapter;
import com.taldanor.videokit.PositionSelectionListener;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

/**
 * Implements the list, fragment, player, scan and position-selection listener interfaces so the
 * shared manager, the scanner, the player fragment and the adapter can all call back into this one
 * activity.
 */
public class TrackBrowserActivity extends AppCompatActivity implements View.OnCreateContextMenuListener,
        ListUpdateListener, AudioFragmentListener, PlayerStateListener, MediaScanListener, PositionSelectionListener {

    /**
     * Created in onCreate and never replaced. Its selection feeds playSelection, the
     * contact-picker result and the permission result.
     */
    AudioListAdapter audioAdapter = null;
    RecyclerView audioListView = null;

    /**
     * A null filter means no restriction. Only the artist and album filters are written into the
     * manager, in onCreate and again in onResume.
     */
    private String artistFilter;
    private String albumFilter;
    /**
     * Shown as the toolbar title in place of the media-type title, but only on the music-like
     * filters.
     */
    private String albumName;
    private String playlistFilter;
    private String genreFilter;
    /**
     * A MediaStore column name handed to AudioListManager.setSortOrder. The sort menu items
     * replace it, and it survives recreation through the m_SortOrder key.
     */
    private String sortOrder = MediaStore.Audio.Media.DATE_ADDED;

    /**
     * Set when a context menu opens, and read by every context item handler. It stays null if the
     * tapped position had no item.
     */
    MediaInfo selectedTrack = null;
    private String trackTitle;
    long selectedTrackId;
    /**
     * The data position taken from the long-pressed icon's tag.
     */
    private int contextMenuPosition;

    /**
     * The last state reported to onStateChanged.
     */
    private PlayerState playerState;

    /**
     * A bit set using the values in onCreate's comment. The filter dialog decodes it bit by bit,
     * and it also picks the drawer entry, the title and which menu items appear.
     */
    int mediaFilter = 1;
    private boolean includeInternal = false;
    /**
     * Non-null only between setActionModeEnabled(true) and setActionModeEnabled(false).
     */
    ActionMode actionMode = null;
    /**
     * Kept alongside actionMode by enableActionMode and endActionMode.
     */
    boolean actionModeActive = false;
    /**
     * Set in onCreate when the activity was launched with ACTION_PICK or ACTION_GET_CONTENT.
     */
    boolean pickMode = false;
    // While set, row taps are ignored.
    boolean clicksDisabled = false;

    /**
     * Non-null while this activity has added a player fragment. hidePlayerFragment always resets
     * it to null.
     */
    private SimpleAudioPlayerFragment playerFragment = null;
    /**
     * Non-null only while a multi-track selection is playing. It is dropped when it runs out or
     * when a track outside it is tapped.
     */
    PlayQueue audioQueue = null;

    /**
     * Passed to the drawer factory and to drawer.setSelection() in onStart; onCreate derives it from
     * mediaFilter.
     */
    private int drawerItemId = 2;
    private Drawer drawer;

    /**
     * Registered in onCreate for media-scanner start and finish broadcasts, and unregistered in
     * onDestroy.
     */
    private BroadcastReceiver mediaReceiver = new MediaScanReceiver(this);
    /**
     * onPause drops every pending callback and message on this handler.
     */
    Handler handler = new ReScanHandler(this);

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs each time the activity becomes visible, so the drawer highlight is put back
        // on this screen's entry.
        if (drawer != null) {
            drawer.setSelection(drawerItemId);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);
        // While this screen is in front, the hardware volume keys adjust the music stream rather
        // than the ringer.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Logger.info("TrackBrowserActivity.OnCreate");

        // In pick mode with no saved state, neither branch below runs. The filters then keep their
        // field defaults: mediaFilter 1, includeInternal false, and no album or artist.
        if (getIntent().getAction() != null && (getIntent().getAction().equals(Intent.ACTION_PICK) ||
                getIntent().getAction().equals(Intent.ACTION_GET_CONTENT))) {
            pickMode = true;
        }

        // Saved state wins over the intent. A bundle getInt with a missing key gives 0, and
        // getString gives null.
        if (savedInstanceState != null) {
            selectedTrackId = savedInstanceState.getLong("selectedtrack");
            albumFilter = savedInstanceState.getString("album");
            albumName = savedInstanceState.getString("albumName");
            artistFilter = savedInstanceState.getString("artist");
            playlistFilter = savedInstanceState.getString("playlist");
            genreFilter = savedInstanceState.getString("genre");
            mediaFilter = savedInstanceState.getInt("m_Filter");
            includeInternal = savedInstanceState.getBoolean("INCLUDE_INTERNAL_MEDIA");
        }
        else if (!pickMode) {
            albumFilter = getIntent().getStringExtra("album");
            albumName = getIntent().getStringExtra("albumName");
            // With no MEDIA_FILTER extra this is 0. No branch below matches 0, so the screen gets
            // the MUSIC title and drawerItemId 2.
            mediaFilter = getIntent().getIntExtra("MEDIA_FILTER", 0);
            includeInternal = getIntent().getBooleanExtra("INCLUDE_INTERNAL_MEDIA", false);

            Intent intent = getIntent();
            artistFilter = intent.getStringExtra("artist");
            playlistFilter = intent.getStringExtra("playlist");
            genreFilter = intent.getStringExtra("genre");
        }

        // The manager is shared with other screens, so its filters and search keyword are cleared
        // here before this screen's own values go in. Otherwise a previous screen's artist, album
        // or search would carry over.
        AudioListManager filterManager = AudioListManager.getInstance();
        Logger.info("AudioListManager.clearFilters");
        filterManager.filterId = mediaFilter;
        filterManager.artistFilter = null;
        filterManager.albumFilter = null;
        filterManager.titleKeyword = null;
        AudioListManager.getInstance().includeInternal = includeInternal;

        // Only non-null filters are applied. A null one stays cleared from the step above.
        if (albumFilter != null) {
            AudioListManager albumManager = AudioListManager.getInstance();
            Logger.info("AudioListManager.setAlbumFilter: " + albumFilter);
            albumManager.albumFilter = albumFilter;
        }

        if (artistFilter != null) {
            AudioListManager artistManager = AudioListManager.getInstance();
            Logger.info("AudioListManager.setArtistFilter: " + artistFilter);
            artistManager.artistFilter = artistFilter;
        }

        // Every findViewById that follows needs this layout set first.
        setContentView(R.layout.track_browser_activity);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        setSupportActionBar(toolbar);

        // mediaFilter: 1 music, 2 ringtones, 4 notification tones, 8 alarm tones
        int titleId = R.string.MUSIC;
        // Any other value, such as 16, keeps drawerItemId 2 and the MUSIC title.
        if (mediaFilter == 1) {
            drawerItemId = 2;
            titleId = R.string.MUSIC;
        }
        else if (mediaFilter == 2) {
            drawerItemId = 7;
            titleId = R.string.RINGTONES;
        }
        else if (mediaFilter == 4) {
            drawerItemId = 8;
            titleId = R.string.NOTIFICATION_TONES;
        }
        else if (mediaFilter == 8) {
            drawerItemId = 9;
            titleId = R.string.ALARM_TONES;
        }
        ActivityUtils.applyToolbarStyle(this, titleId);

        // The album name replaces the title only for music or unknown filters. For example,
        // mediaFilter 2 with an albumName keeps the RINGTONES title.
        if (mediaFilter != 2 &&
                mediaFilter != 4 &&
                mediaFilter != 8) {
            if (albumName != null) {
                ActionBar actionBar = getSupportActionBar();
                if (actionBar != null) {
                    actionBar.setTitle(albumName);
                }
            }
        }

        audioAdapter = new AudioListAdapter(this);
        // The adapter reports row play/pause taps through onPositionSelected on this activity.
        audioAdapter.selectionListener = this;
        audioListView = findViewById(R.id.audio_list_view);
        audioListView.setAdapter(audioAdapter);
        // A vertical, non-reversed snapping layout. Its smoothScrollToPosition is used by
        // playSelection and advanceQueue.
        audioListView.setLayoutManager(new SnappingLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        audioAdapter.selection.listener = new TrackBrowserCallback(this);
        audioAdapter.itemClickListener = new TrackItemClickListener(this);

        // Makes onListUpdated fire on manager changes. onDestroy removes this entry again.
        AudioListManager.getInstance().registerListener(this);

        AudioListManager listManager = AudioListManager.getInstance();
        // Without storage permission no cursor is opened here, and the manager keeps whatever data
        // it already had.
        if (!PermissionUtils.hasStoragePermission(this)) {
            Logger.error("AudioListManager.initialize, STORAGE permission not granted!");
        }
        else {
            // Each old cursor is closed before it is replaced, so a recreated activity does not
            // leave the previous query open.
            AudioInfoCache.getInstance().reset();
            listManager.contentResolver = getApplicationContext().getContentResolver();
            if (listManager.internalCursor != null && !listManager.internalCursor.isClosed()) {
                listManager.internalCursor.close();
            }
            if (listManager.externalCursor != null && !listManager.externalCursor.isClosed()) {
                listManager.externalCursor.close();
            }
            if (listManager.listCursor != null && !listManager.listCursor.isClosed()) {
                Logger.info("AudioListManager.initialize, closing cursor...");
                listManager.listCursor.close();
                listManager.listCursor = null;
            }
            // The selection is built from the filters written into the manager above, so those
            // writes must come first. The external query always runs, and the internal query runs
            // only when internal media is included. Both use the same selection and sort order.
            String selection = listManager.buildSelection();
            listManager.externalCursor = listManager.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    AudioListManager.EXTERNAL_COLUMNS, selection, null, listManager.sortOrder);
            if (listManager.includeInternal) {
                listManager.internalCursor = listManager.contentResolver.query(MediaStore.Audio.Media.INTERNAL_CONTENT_URI,
                        AudioListManager.INTERNAL_COLUMNS, selection, null, listManager.sortOrder);
            }
            // buildCursor and updateItems then work on the fresh cursors. pendingRefresh is
            // cleared because the list has just been loaded.
            listManager.buildCursor();
            Logger.info("AudioListManager.initialize, created new cursor...");
            listManager.updateItems();
            listManager.pendingRefresh = false;
        }

        // Media scanner broadcasts carry a file: data URI. An IntentFilter with no data scheme
        // does not match intents that have data, so the scheme line is needed for these actions to
        // arrive.
        IntentFilter scanFilter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_STARTED);
        scanFilter.addAction(Intent.ACTION_MEDIA_SCANNER_FINISHED);
        scanFilter.addDataScheme("file");
        registerReceiver(mediaReceiver, scanFilter);

        // Must run after the mediaFilter branch, because the drawer is built with the drawerItemId
        // chosen there.
        drawer = DrawerFactory.createDrawer(this, toolbar, drawerItemId);
        drawer.getDrawerLayout().setStatusBarBackgroundColor(ContextCompat.getColor(this, R.color.md_primary_dark));
    }

    @Override
    public void onDestroy() {
        Logger.debug("TrackBrowserActivity.onDestroy");
        AudioListManager listManager = AudioListManager.getInstance();
        // Matches by identity and removes only the first match. The loop stops right away, so the
        // index shift caused by the removal never matters.
        for (int i = 0; i < listManager.listeners.size(); i++) {
            if (listManager.listeners.elementAt(i) == this) {
                listManager.listeners.remove(i);
                break;
            }
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. The catch lets destruction go on in that case.
        try {
            unregisterReceiver(mediaReceiver);
        }
        catch (IllegalArgumentException e) {
            // receiver was not registered
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.audio_list_options_menu, menu);

        SearchView searchView;
        // The search item's action view is a support SearchView. If the item or its view is
        // missing, the failure is logged and reported to Crashlytics as a non-fatal exception, and
        // the menu is still shown without search.
        MenuItem menuItem = menu.findItem(R.id.option_search);
        if (menuItem != null) {
            searchView = (SearchView)MenuItemCompat.getActionView(menuItem);
        }
        else {
            searchView = null;
        }
        if (searchView == null) {
            Logger.error("VideoListActivity.onCreateOptionsMenu, searchView is NULL!");
            Crashlytics.logException(new NullPointerException());
            return true;
        }

        // IME_ACTION_NONE gives the keyboard no special action key. Query text changes go to
        // SearchQueryListener, which is constructed with this activity.
        searchView.setImeOptions(EditorInfo.IME_ACTION_NONE);
        searchView.setOnQueryTextListener(new SearchQueryListener(this));

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The item that removes all custom ringtones stays only on the ringtone list (mediaFilter
        // 2). removeItem changes this menu instance, so the item stays gone after the first
        // prepare.
        if (mediaFilter != 2) {
            menu.removeItem(R.id.option_remove_all_custom_ringtones);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each case breaks rather than returns, so every item, handled or not, also passes through
        // super.onOptionsItemSelected.
        switch (item.getItemId()) {
            case android.R.id.home: {
                // CLEAR_TOP reuses a HomeActivity already in the task and closes the activities
                // above it, this one included.
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            } break;
            case R.id.option_filter: {
                //Let user configure filters/options here
                String musicString = getString(R.string.MUSIC);
                String ringtoneString = getString(R.string.RINGTONES);
                String notificationString = getString(R.string.NOTIFICATION_TONES);
                String alarmString = getString(R.string.ALARM_TONES);
                CharSequence[] items = {musicString, ringtoneString, notificationString, alarmString};

                // Decodes the bit set into BitSet indexes. For example, 5 (binary 101) sets index
                // 0 and then index 2 after two shifts, so MUSIC and NOTIFICATION_TONES start
                // checked. The unsigned shift on a long ends the loop within 64 steps even for a
                // negative value.
                long oldFilter = mediaFilter;
                BitSet bitSet = new BitSet();
                for (int i = 0; oldFilter != 0; oldFilter >>>= 1, ++i) {
                    if (oldFilter % 2 != 0) {
                        bitSet.set(i);
                    }
                }
                // Only the first four bits map to dialog rows. A higher bit, such as 16, stays in
                // the BitSet but has no checkbox.
                boolean[] checkedItems = new boolean[4];
                for (int i = 0; i < 4; ++i) {
                    checkedItems[i] = bitSet.get(i);
                }
                // The same BitSet instance, not a copy, is handed to both the multi-choice
                // listener and the OK listener.
                AlertDialog dialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.FILTER)
                        .setMultiChoiceItems(items, checkedItems, new MediaFilterMultiChoiceListener(this, bitSet))
                        .setPositiveButton("OK", new MediaFilterClickListener(this, bitSet))
                        .setNegativeButton("Cancel", new EmptyDialogClickListener(this))
                        .create();

                dialog.show();
            } break;
            case R.id.sort_by_artist: {
                // The field is updated as well as the manager, so onResume and saved state reapply
                // the chosen sort later.
                sortOrder = MediaStore.Audio.Media.ARTIST;
                AudioListManager.getInstance().setSortOrder(sortOrder);
                AudioListManager.getInstance().refresh();
            } break;
            case R.id.sort_by_date: {
                sortOrder = MediaStore.Audio.Media.DATE_ADDED;
                AudioListManager.getInstance().setSortOrder(sortOrder);
                AudioListManager.getInstance().refresh();
            } break;
            case R.id.sort_by_title: {
                sortOrder = MediaStore.Audio.Media.TITLE;
                AudioListManager.getInstance().setSortOrder(sortOrder);
                AudioListManager.getInstance().refresh();
            } break;
            case R.id.sort_by_size: {
                sortOrder = MediaStore.Audio.Media.SIZE;
                AudioListManager.getInstance().setSortOrder(sortOrder);
                AudioListManager.getInstance().refresh();
            } break;
            case R.id.sort_by_duration: {
                sortOrder = MediaStore.Audio.Media.DURATION;
                AudioListManager.getInstance().setSortOrder(sortOrder);
                AudioListManager.getInstance().refresh();
            } break;
            case R.id.option_record_new_audio: {
                try {
                    // The result comes back to onActivityResult under 1002. The Throwable catch
                    // also covers the ActivityNotFoundException thrown when no app handles the
                    // recording action.
                    Intent intent = new Intent(MediaStore.Audio.Media.RECORD_SOUND_ACTION);
                    startActivityForResult(intent, 1002);
                }
                catch (Throwable thr) {
                    Logger.error("Couldn't start editor");
                }
            } break;
            case R.id.option_refresh: {
                SDCardScanner scanner = SDCardScanner.getInstance();
                // The scanner calls back through this activity's MediaScanListener methods.
                // onMediaListReloaded then refreshes the manager.
                scanner.listener = this;
                scanner.scan(this);
            } break;
            case R.id.option_remove_all_custom_ringtones: {
                ContactPickerUtils.removeAllCustomRingtones(this);
            } break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // The manager is shared, so this screen's filters, sort order and media type are pushed
        // back on every resume in case another screen changed them.
        Logger.debug("TrackBrowserActivity.onResume, m_Filter: " + mediaFilter);

        // After these writes, notifyDataSetChanged makes the adapter rebind every visible row
        // against the manager's current state.
        AudioListManager.getInstance().albumFilter = albumFilter;
        AudioListManager.getInstance().artistFilter = artistFilter;
        AudioListManager.getInstance().includeInternal = includeInternal;
        AudioListManager.getInstance().setSortOrder(sortOrder);
        AudioListManager.getInstance().setMediaType(mediaFilter);
        audioAdapter.notifyDataSetChanged();

        super.onResume();
    }

    @Override
    public void onPause() {
        Logger.debug("TrackBrowserActivity.onPause");
        // A null token matches every callback and message, so nothing this handler holds runs
        // while the activity is paused.
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // onCreate reads the filters back from these keys; onRestoreInstanceState, which Android
        // calls after onStart, reads them again with the sort order.
        outState.putLong("selectedtrack", selectedTrackId);
        outState.putString("artist", artistFilter);
        outState.putString("album", albumFilter);
        outState.putString("albumName", albumName);
        outState.putString("playlist", playlistFilter);
        outState.putString("genre", genreFilter);
        outState.putString("m_SortOrder", sortOrder);
        outState.putInt("m_Filter", mediaFilter);
        outState.putBoolean("INCLUDE_INTERNAL_MEDIA", includeInternal);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedState) {
        super.onRestoreInstanceState(savedState);
        // This runs after onStart and overwrites the fields onCreate already read, adding the sort
        // order, which onCreate skips. includeInternal is read only in onCreate.
        selectedTrackId = savedState.getLong("selectedtrack");
        artistFilter = savedState.getString("artist");
        albumFilter = savedState.getString("album");
        albumName = savedState.getString("albumName");
        playlistFilter = savedState.getString("playlist");
        genreFilter = savedState.getString("genre");
        mediaFilter = savedState.getInt("m_Filter");
        sortOrder = savedState.getString("m_SortOrder");
    }



    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // The menu opens on a long press of a row's icon, whose tag is the row's data position.
        contextMenuPosition = (Integer) v.getTag();
        // If no item exists at the position, nothing is added, so no menu items appear and
        // selectedTrack stays null.
        selectedTrack = AudioListManager.getInstance().getMediaInfoAt(contextMenuPosition);

        if (selectedTrack == null) {
            return;
        }

        selectedTrackId = selectedTrack.mediaId;
        trackTitle = selectedTrack.getTitle();
        // Rename (13) and Delete (10) are offered only for items whose file can be written.
        if (FileUtils.canWrite(selectedTrack.fullPath)) {
            menu.add(0, 13, 0, R.string.RENAME);
            menu.add(0, 10, 0, R.string.DELETE);
        }

        // The make-default item appears for music, ringtones, notification tones and the 16
        // filter, but not for alarms (8). The notification list gets the notification label, and
        // the others get the ringtone label.
        if (mediaFilter == 4 ||
                mediaFilter == 1 ||
                mediaFilter == 16 ||
                mediaFilter == 2) {
            int menuId = mediaFilter == 4 ? R.string.make_default_notification : R.string.make_default_ringtone;
            menu.add(0, 17, 0, menuId);
        }

        // Sharing is offered for every track, writable or not.
        menu.add(0, 20, 0, R.string.SHARE);
        menu.setHeaderTitle(trackTitle);
    }


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 17: {

                // From API 23 (M) on, changing the default tone needs the WRITE_SETTINGS grant,
                // which only the system settings screen can give. The screen is opened for this
                // package and the action stops, so the user picks the item again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!Settings.System.canWrite(this)) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:" + this.getApplicationContext().getPackageName()));
                        startActivity(intent);

                        return true;
                    }
                }

                // A track marked as neither ringtone nor notification is first passed to
                // RingtoneUtils.setAsAlarm. The branches below read the track's ringtone and
                // notification fields after that call.
                if (selectedTrack.ringtone == 0 && selectedTrack.notification == 0) {
                    RingtoneUtils.setAsAlarm(selectedTrack, this);
                }

                // The notification list makes the track its default notification, even when it is
                // a ringtone too.
                if (selectedTrack.ringtone == 1 && mediaFilter != 4) {
                    // The cached default URI is cleared before the system default changes. The
                    // three log lines record the URI that was set next to the values the system
                    // reports back.
                    DefaultUriCache.getInstance().ringtoneUri = null;
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, selectedTrack.uri);
                    Toast.makeText(this, R.string.make_default_ringtone_success_message, Toast.LENGTH_SHORT).show();
                    Logger.info("Default ringtone set URI: " + selectedTrack.uri.toString());
                    Logger.info("Default ringtone get URI: " + RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
                    Logger.info("Default ringtone get actual URI: " + RingtoneManager.getActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE));
                    audioAdapter.notifyDataSetChanged();
                }
                else if (selectedTrack.notification == 1) {
                    // Reached on the notification list for any notification track, or on other
                    // lists for a notification track that is not a ringtone.
                    DefaultUriCache.getInstance().notificationUri = null;
                    RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_NOTIFICATION, selectedTrack.uri);
                    Toast.makeText(this, R.string.make_default_notification_success_message, Toast.LENGTH_SHORT).show();
                    audioAdapter.notifyDataSetChanged();
                }
                else {
                    Toast.makeText(this, R.string.make_default_ringtone_failure_message, Toast.LENGTH_SHORT).show();
                }

            } return true;
            case 13: {
                // Uses the deprecated managed-dialog API; id 11 is built in onCreateDialog, afresh for
                // each track.
                removeDialog(11);
                showDialog(11);
            } return true;
            case 10: {
                // Wraps the single track in a Selection so the shared deletion dialog can handle
                // it the same way as a multi-item selection.
                AudioDeletionConfirmationDialogFragment.newInstance(new Selection(selectedTrack)).showDialog(this);
            } return true;
            case 20: {
                // createChooser makes the share-target picker appear instead of a remembered
                // default app.
                startActivity(Intent.createChooser(createShareIntent(selectedTrack), getString(R.string.SHARE)));
            } return true;
            case 15: {
                //assign new ringtone or get contact info for ringtone
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, 19);
            } return true;
            case 16: {
                showDialog(12);
            } return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent intent) {
        Logger.debug("TrackBrowserActivity.onActivityResult");

        if (requestCode == 1002) {
            // Any result other than a cancel refreshes the list. If the recorder also returned a
            // content URI, that recording opens straight in the trim screen.
            if (resultCode != RESULT_CANCELED) {
                AudioListManager.getInstance().refresh();
                if (intent != null && intent.getData() != null) {
                    Logger.info("Recorded voice Uri: " + intent.getData().toString());
                    MediaInfo info = AudioListManager.getInstance().getMediaInfoFromUri(intent.getData(), this);
                    if (info != null) {
                        ActivityUtils.startAudioTrim(this, info, null);
                    }
                }
            }
        }
        else if (requestCode == 1003) {
            if (resultCode >= 0) {
                AudioListManager.getInstance().refresh();
                audioAdapter.notifyDataSetChanged();
            }
        }
        else if (requestCode == 99) {
            // The contact-picker result is applied to the adapter's first selected track, the same
            // track onRequestPermissionsResult passes to showContactPicker.
            MediaInfo track = audioAdapter.selection.first();
            if (track != null && resultCode == RESULT_OK && (intent != null &&
                    (intent.hasExtra("RESULT_GROUP_DATA") ||
                            intent.hasExtra("RESULT_CONTACT_DATA")))) {

                intent.getSerializableExtra("RESULT_GROUP_DATA");
                List<Contact> contacts = (List<Contact>) intent.getSerializableExtra("RESULT_CONTACT_DATA");

                // Contacts that had this track before are cleared first. The picked contacts are
                // then assigned, so an empty pick removes every assignment and adds none.
                if (track.assignedContacts != null) {
                    for (long contactId : track.assignedContacts) {
                        ContactPickerUtils.clearRingtone(this, contactId);
                    }
                }

                if (contacts != null &&  contacts.size() > 0) {
                    // As in the make-default handler, a track not marked as a ringtone is passed
                    // to RingtoneUtils.setAsAlarm before contacts are assigned to it.
                    if (track.ringtone == 0) {
                        RingtoneUtils.setAsAlarm(track, this);
                    }

                    ContactPickerUtils.logSelectedContacts(contacts);

                    // The stored contact ids are replaced with the new pick, and the next picker
                    // preselects these.
                    track.assignedContacts = ContactPickerUtils.toContactIds(contacts);
                    for (Contact contact : contacts) {
                        ContactPickerUtils.assignRingtone(this, contact, track);
                    }
                }
            }
            //Do nothing if pick contact operation was cancelled
        }
        else if (requestCode == 14) {
            AudioListManager.getInstance().refresh();
            audioAdapter.notifyDataSetChanged();
        }
        // Runs for every request code, so any returning activity also closes an open selection
        // action bar.
        endActionMode();
    }


    @Override
    protected Dialog onCreateDialog(int id) {
        View layout;
        switch(id) {
            //Rename dialog
            case 11: {
                // The field is prefilled with trackTitle from the last context menu. case 13
                // removes the dialog before showing it, so this builder runs again for each track.
                // The Apply listener gets the EditText to read the new name from.
                layout = LayoutInflater.from(this).inflate(R.layout.video_rename_text_entry, null);
                EditText editText = layout.findViewById(R.id.video_rename_edit);
                editText.setText(trackTitle);
                editText.requestFocus();

                return new AlertDialog.Builder(this)
                        .setTitle("Rename Song")
                        .setView(layout)
                        .setIcon(R.drawable.ic_rename_box_white)
                        .setPositiveButton("Apply", new RenameTrackDialogListener(this, editText))
                        .setNegativeButton("Cancel", new DismissDialogListener(this))
                        .create();
            }

            default: {
                return null;
            }
        }
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dlg) {
        super.onPrepareDialog(id, dlg);
    }

    @Override
    public final void onListUpdated() {
        // The manager calls this after its data changes, and the whole list is rebound because the
        // change is not itemised.
        audioAdapter.notifyDataSetChanged();
    }

    final void showContactPicker(MediaInfo info) {
        // The permission result comes back to onRequestPermissionsResult, which reopens this
        // picker for the first selected track.
        if (!PermissionUtils.hasContactsPermission(this)) {
            Logger.debug("Read Contact Permissions has NOT been granted. Requesting permissions.");
            View rootView = findViewById(android.R.id.content);
            PermissionUtils.requestContactsPermission(this, rootView);
            return;
        }

        // The contacts that already use this track's ringtone are stored on the track and
        // preselected in the picker. The result returns under request code 99.
        ArrayList<Long> assignedContactIds = ContactPickerUtils.getContactIdsWithRingtone(this, info);
        info.assignedContacts = assignedContactIds;

        Intent intent = new Intent(this, ContactPickerActivity.class)
                .putExtra("EXTRA_CONTACT_BADGE_TYPE", ContactPictureType.ROUND.name())
                .putExtra("EXTRA_CONTACT_DESCRIPTION", ContactDescription.ADDRESS.name())
                .putExtra("EXTRA_SHOW_CHECK_ALL", true)
                .putExtra("EXTRA_SELECT_CONTACTS_LIMIT", 0)
                .putExtra("EXTRA_ONLY_CONTACTS_WITH_PHONE", true)
                .putExtra("EXTRA_CONTACT_DESCRIPTION_TYPE", 2)
                .putExtra("EXTRA_CONTACT_SORT_ORDER", ContactSortOrder.AUTOMATIC.name());

        if (assignedContactIds != null){
            intent.putExtra("EXTRA_PRESELECTED_CONTACTS", assignedContactIds);
        }
        startActivityForResult(intent, 99);
    }

    /**
     * Enabling starts the action mode only once. Later enables call invalidate so its menu is
     * prepared again for the new selection. Disabling finishes it and clears the reference, so the
     * next enable starts a fresh one.
     */
    private void setActionModeEnabled(boolean enable) {
        if (enable) {
            if (actionMode == null) {
                actionMode = startSupportActionMode(new ActionModeCallback(this));
            }
            else {
                try {
                    actionMode.invalidate();
                }
                catch (Throwable thr) {
                    Logger.error(thr.toString() );
                }
            }
        }
        else {
            if (actionMode != null) {
                actionMode.finish();
                actionMode = null;
            }
        }

    }

    /**
     * Called after playback queues end, after launched activities return, after deletions, and
     * when a tap leaves a queue.
     */
    final void endActionMode() {
        actionModeActive = false;
        setActionModeEnabled(false);
    }

    void enableActionMode() {
        setActionModeEnabled(true);
        actionModeActive = true;
    }

    /**
     * A null URI is logged but still returned as the result data. When this activity is embedded
     * under a parent activity, the result is set on the parent, since the parent is what delivers
     * it to the caller.
     */
    void returnAudioPickResult(MediaInfo mediaInfo) {
        Intent intent = new Intent();
        if (mediaInfo.uri == null) {
            Logger.error("TrackBrowserActivity.returnAudioPickResult: m_Uri is NULL!!!");
        }
        intent.setData(mediaInfo.uri);
        if (getParent() == null) {
            setResult(RESULT_OK, intent);
        }
        else {
            getParent().setResult(RESULT_OK, intent);
        }
        finish();
    }

    /**
     * Static, and reads only the given track. The title fills the subject, the text and the
     * sms_body extra, and the audio itself is passed by URI as the stream.
     */
    static Intent createShareIntent(MediaInfo mediaInfo) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("audio/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, mediaInfo.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, mediaInfo.getTitle());
        intent.putExtra(Intent.EXTRA_STREAM, mediaInfo.uri);
        intent.putExtra("sms_body", mediaInfo.getTitle());
        return intent;
    }

    // Builds a play queue from the current selection and starts its first item
    void playSelection() {
        // The queue is built from the adapter's current selection. Only its first item starts
        // here, and later items come from advanceQueue when playback completes.
        audioQueue = new PlayQueue(audioAdapter.selection);
        MediaInfo mediaInfo = audioQueue.next();
        if (mediaInfo != null) {
            // Scrolls to one row above the track so the previous row stays in view. For example,
            // position 5 scrolls to 4, and position 0 stays at 0.
            audioListView.smoothScrollToPosition(mediaInfo.position > 0 ? mediaInfo.position - 1 : mediaInfo.position);
            showPlayerFragment(mediaInfo);
            audioAdapter.setSelectedTrack(mediaInfo);
        }
    }

    /**
     * Returns the track the player actually took. With an existing fragment that is
     * setAudioSource's answer, and a null answer also hides the player. A new fragment returns the
     * input unchanged.
     */
    final MediaInfo showPlayerFragment(MediaInfo mediaInfo) {
        if (playerFragment != null) {
            mediaInfo = playerFragment.setAudioSource(mediaInfo);
            if (mediaInfo == null) {
                hidePlayerFragment();
            }
        }
        else {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            this.playerFragment = SimpleAudioPlayerFragment.newInstance(mediaInfo, -1, true);

            // Any fragment already in the container is removed in its own transaction before the
            // new one is added, so two players never share the container.
            Fragment fragment = fragmentManager.findFragmentById(R.id.simple_audio_controller_fragment_container);
            if (fragment != null) {
                fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }

            transaction.add(R.id.simple_audio_controller_fragment_container, playerFragment);
            // commitAllowingStateLoss lets this commit run even after the instance state has been
            // saved, at the cost of the change not being kept in that saved state.
            transaction.commitAllowingStateLoss();
            View playerContainer = findViewById(R.id.simple_audio_controller_fragment_container);
            playerContainer.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_up_in));
            playerContainer.setVisibility(View.VISIBLE);
        }
        return mediaInfo;
    }

    /**
     * Returns true only when a fragment was found and its visible container was hidden.
     * onBackPressed uses this to decide whether the back press was consumed. The highlight and
     * playerFragment are cleared in every case.
     */
    final boolean hidePlayerFragment() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentById(R.id.simple_audio_controller_fragment_container);

        boolean ret = false;
        if (fragment != null) {
            fragmentManager.beginTransaction().
                    remove(fragment).
                    commitAllowingStateLoss();
            View bottomToolBar = findViewById(R.id.simple_audio_controller_fragment_container);
            if (bottomToolBar != null && bottomToolBar.getVisibility() == View.VISIBLE) {
                bottomToolBar.setAnimation(AnimationUtils.loadAnimation(this, R.anim.push_down_out));
                bottomToolBar.setVisibility(View.GONE);
                ret = true;
            }
        }
        audioAdapter.setSelectedTrack(null);
        playerFragment = null;

        return ret;
    }


    @Override
    public final void onPositionSelected(int pos) {
        Logger.info("TrackBrowserActivity.onPlayPauseIconClick, pos: " + pos);

        // Four cases follow. A tapped track in the queue with a player shown is switched to, or
        // the queue advances if the switch fails. A queued track with no player does nothing. A
        // track outside the queue drops the queue and plays alone. With no queue, the track plays
        // alone.
        MediaInfo mediaInfo = AudioListManager.getInstance().getMediaInfoAt(pos);
        if (audioQueue != null) {
            if (audioQueue.items.contains(mediaInfo)) {
                //selected item is in queue
                if (playerFragment != null) {
                    mediaInfo = playerFragment.setAudioSource(mediaInfo);
                    if (mediaInfo != null) {
                        //selection is in our queue and we were able to switch it's info to player
                        audioQueue.select(mediaInfo);
                        audioAdapter.setSelectedTrack(mediaInfo);
                        return;
                    }
                    else {
                        //It is in our queue, but moving to SimpleAudioPlayerFragment
                        //failed for some reason. Just advance the queue.
                        advanceQueue();
                        return;
                    }
                }
                // A queued track tapped while no player fragment exists is ignored.
                return;
            }
            else {
                //selection is NOT in our list
                //When there's queue, we only handle items in the list.
                //Destroy list, start playing the mediaInfo
                endActionMode();
                // The queue's items are cleared before the reference is dropped. The tapped track
                // then plays on its own.
                audioQueue.items.clear();
                audioQueue = null;
                showPlayerFragment(mediaInfo);
                audioAdapter.setSelectedTrack(mediaInfo);
                return;
            }
        }

        MediaInfo shownInfo = showPlayerFragment(mediaInfo);
        // Highlights whatever the player accepted, so a track the player refused leaves no row
        // highlighted.
        audioAdapter.setSelectedTrack(shownInfo);
    }

    @Override
    public final void onStateChanged(PlayerState state) {
        Logger.info("TrackBrowserActivity.stateChanged: " + state.name());
        // Error or finalization always hides the player. Completion moves to the next queued
        // track, or hides the player when no queue is active. Other states are only recorded.
        if (state == PlayerState.PLAYER_STATE_ERROR || state == PlayerState.PLAYER_STATE_FINALIZED) {
            hidePlayerFragment();
            audioAdapter.setSelectedTrack(null);
        }
        else if (state == PlayerState.PLAYER_STATE_COMPLETED) {
            if (audioQueue != null) {
                advanceQueue();
            }
            else {
                hidePlayerFragment();
                audioAdapter.setSelectedTrack(null);
            }
        }
        playerState = state;
    }

    private void advanceQueue() {
        if (audioQueue == null) {
            return;
        }

        // When the queue runs out, it is dropped, the action mode ends and the player hides.
        // Otherwise the next track plays, is highlighted and is scrolled to one row above, as in
        // playSelection.
        MediaInfo mediaInfo = audioQueue.next();
        if (mediaInfo != null) {
            showPlayerFragment(mediaInfo);
            audioAdapter.setSelectedTrack(mediaInfo);
            audioListView.smoothScrollToPosition(mediaInfo.position > 0 ? mediaInfo.position - 1 : mediaInfo.position);
        }
        else {
            audioQueue = null;
            endActionMode();
            hidePlayerFragment();
            audioAdapter.setSelectedTrack(null);
        }
    }


    @Override
    public void onBackPressed() {
        // The drawer check (isDrawerOpen(), then closeDrawer()) takes the back press first, then hiding
        // the player. Only then is the activity left.
        if (drawer != null) {
            if (drawer.isDrawerOpen()) {
                drawer.closeDrawer();
                return;
            }
        }

        if (!hidePlayerFragment()) {
            super.onBackPressed();
        }
    }

    @Override
    public final void onMediaListReloaded() {
        // Called by the scanner, which is registered by the refresh menu item, after a rescan
        // reloads media, so the list picks up new files.
        AudioListManager.getInstance().refresh();
    }

    @Override
    public final void onDeletionCompleted(Selection selection) {
        Logger.info("TrackBrowserActivity.onAudioDeletionCompleted");
        AudioListManager.getInstance().refresh();

        // A one-item deletion animates just that row out, using the position stored on the item.
        // Larger deletions rebind the whole list.
        if (selection.items.size() == 1) {
            MediaInfo info = selection.first();
            audioAdapter.notifyItemRemoved(info.position);
        }
        else {
            audioAdapter.notifyDataSetChanged();
        }

        endActionMode();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Logger.info("AudioResultFragment.onRequestPermissionsResult, req code: " + requestCode);
        // Only the contacts permission request is handled. On grant the picker opens for the first
        // selected track, if any is still selected; on denial the rationale is shown.
        if (requestCode == PermissionUtils.REQUEST_CONTACTS) {
            View rootView = findViewById(android.R.id.content);
            if (!PermissionUtils.checkPermissionResult(this, rootView, grantResults)) {
                String rational = getString(R.string.CONTACTS_PERMISSION_RATIONALE);
                ActivityUtils.showErrorDialog(this, rational);
            }
            else if (!audioAdapter.selection.isEmpty()) {
                showContactPicker(audioAdapter.selection.first());
            }
        }

        // Passed on to super so that the support library can also deliver the result to any
        // fragment that made its own request.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
