/*
 * Feeds the track list from AudioListManager into a RecyclerView and, unless the app is ad-free,
 * inserts one native ad row at view position adPosition once at least adPosition + 1 tracks exist
 * and the loader holds an ad. Because the ad row shifts every later track down by one, the adapter
 * works in two coordinate systems: view positions used by RecyclerView and data positions used by
 * AudioListManager, converted by toViewPosition and toDataPosition. Binding draws each track row
 * with its playing state, default-tone badges and selection highlight, while AudioViewHolder
 * routes taps back through the adapter's listeners and Selection.
 */
package com.taldanor.videokit;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.media.audio.info.MediaInfo;
import com.media.audio.info.Selection;
import com.media.audio.list.AudioListManager;
import com.media.audio.ringtone.RingtoneUtils;
import com.media.common.ads.NativeAdUtils;
import com.media.common.ads.NativeAdsLoader;
import com.media.common.ads.NativeAppInstallViewHolder;
import com.media.common.ads.NativeContentViewHolder;
import com.media.common.hash.FileUtils;
import com.media.common.util.Logger;
import com.media.common.util.TimeFormatter;
import com.taldanor.AndroSoundApplication;
import com.taldanor.R;

/**
 * A RecyclerView adapter to show the list of audio tracks, with an optional native ad
 */
public final class AudioListAdapter extends RecyclerView.Adapter {

    /**
     * View position of the ad row; static, so every adapter instance shares it. With 3, rows 0 to
     * 2 are tracks 0 to 2, row 3 is the ad and row 4 is track 3.
     */
    public static int adPosition = 3;
    /**
     * Receives row clicks with the data position, not the view position, as converted by
     * AudioViewHolder.
     */
    public AdapterView.OnItemClickListener itemClickListener;
    public PositionSelectionListener selectionListener;
    /**
     * Tracks toggled by long press; while it is non-empty, plain clicks toggle tracks too, and
     * bound rows found in it get the highlight background.
     */
    public Selection selection;
    /**
     * One listener shared by every track row's icon; binding stores the data position in the
     * icon's tag for it.
     */
    View.OnClickListener iconClickListener;
    AdapterView.OnItemLongClickListener itemLongClickListener;
    /**
     * Track currently playing, drawn with a tinted stop icon; null means none.
     */
    private MediaInfo selectedTrack = null;
    private Activity activity;

    private Drawable highlightDrawable;

    public AudioListAdapter(Activity activity) {
        Logger.debug("ImageListRecyclerAdapter.constructor");
        this.activity = activity;
        this.selection = new Selection();
        this.highlightDrawable = this.activity.getResources().getDrawable(R.drawable.shape_rectangle_highlight);
        this.setHasStableIds(true);
        iconClickListener = new IconClickListener(this);
    }

    /**
     * Maps a data position to its view position by stepping over the ad row when one is shown.
     * Example with adPosition 3 and an ad: data 2 stays 2, data 3 becomes 4.
     */
    private int toViewPosition(int dataPosition) {
        if (!this.isAdVisible()) {
            return dataPosition;
        }
        if (dataPosition < AudioListAdapter.adPosition) {
            return dataPosition;
        }
        return dataPosition + 1;
    }

    /**
     * Type 0 (the default) is a track row, 1 an app-install ad and 2 a content ad. Only the
     * adPosition row can be an ad, and only when not ad-free and the loader currently holds an ad
     * of one of these two kinds.
     */
    @Override
    public final int getItemViewType(int position) {
        if (AndroSoundApplication.getMediaManager().isAdFree()) {
            return super.getItemViewType(position);
        }

        if (position != AudioListAdapter.adPosition) {
            return super.getItemViewType(position);
        }

        // The ad is looked up on every call, so the type follows whichever ad the loader holds at
        // that moment.
        NativeAd nativeAd = NativeAdsLoader.getInstance().getNativeAd(activity.getString(R.string.admob_unit_id_native_audio_list));
        if (nativeAd == null) {
            return super.getItemViewType(position);
        }
        if (nativeAd instanceof NativeAppInstallAd) {
            return 1;
        } else if (nativeAd instanceof NativeContentAd) {
            return 2;
        }
        return super.getItemViewType(position);
    }

    /**
     * Moves the playing marker to another track and rebinds only the rows that change: the old row
     * loses its stop icon and the new one gains it. Passing null clears the marker.
     */
    public final void setSelectedTrack(MediaInfo mediaInfo) {
        if (this.selectedTrack != null && this.selectedTrack.isSameAs(mediaInfo)) {
            return;
        }

        // Stays -1 when no track was marked, which skips the refresh of an old row; it is computed
        // before selectedTrack is replaced because it comes from the old track's position.
        int lastSelectedPosition = -1;

        if (this.selectedTrack != null) {
            lastSelectedPosition = this.toViewPosition(this.selectedTrack.position);
        }
        this.selectedTrack = mediaInfo;
        if (mediaInfo != null) {
            if (lastSelectedPosition >= 0) {
                this.notifyItemChanged(lastSelectedPosition);
            }
            this.notifyItemChanged(this.toViewPosition(mediaInfo.position));
        } else if (lastSelectedPosition >= 0) {
            this.notifyItemChanged(lastSelectedPosition);
        }
    }

    // Creates a new view for an item in the list
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Types 1 and 2 come from getItemViewType; each ad layout gets its own holder so
        // NativeAdUtils can fill its views.
        if (viewType == 1) {
            View adView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_list_app_install_ad, viewGroup, false);
            return new NativeAppInstallViewHolder(adView);
        } else if (viewType == 2) {
            View adView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.audio_list_content_ad, viewGroup, false);
            return new NativeContentViewHolder(adView);
        }
        // Any other type is a track row, whose holder wires the click, long-click and icon
        // listeners.
        View view = LayoutInflater.from(this.activity).inflate(R.layout.track_list_item, viewGroup, false);
        return new AudioViewHolder(this, view);
    }

    // Responds to changing the contents of an existing view
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Ad rows are filled from the ad the loader holds at bind time, and the method returns
        // before any track lookup, since the ad row has no data position.
        int viewType = this.getItemViewType(position);
        if (viewType == 1 || viewType == 2) {
            NativeAd nativeAd = NativeAdsLoader.getInstance().getNativeAd(activity.getString(R.string.admob_unit_id_native_audio_list));
            if (nativeAd instanceof NativeAppInstallAd) {
                NativeAdUtils.populateAppInstallAdView((NativeAppInstallAd) nativeAd, (NativeAppInstallAdView) viewHolder.itemView);
            } else if (nativeAd instanceof NativeContentAd) {
                NativeAdUtils.populateContentAdView((NativeContentAd) nativeAd, (NativeContentAdView) viewHolder.itemView);
            }
            return;
        }

        try {
            // Example with the ad at 3: view 4 reads track 3.
            int dataPosition = this.toDataPosition(position);
            MediaInfo mediaInfo = AudioListManager.getInstance().getMediaInfoAt(dataPosition);
            if (dataPosition == 0) {
                Logger.debug(mediaInfo.toString());
            }
            if ((mediaInfo != null) && (viewHolder instanceof AudioViewHolder)) {
                AudioViewHolder audioHolder = (AudioViewHolder) viewHolder;

                if (mediaInfo == null) {
                    Logger.error("AudioHolder::updateView, getVideoAt return null for pos:" + audioHolder.getAdapterPosition());
                    return;
                }

                ImageView imageView = audioHolder.itemView.findViewById(R.id.audio_list_item_icon);
                // The data position is kept as the icon tag for IconClickListener.
                imageView.setTag(mediaInfo.position);

                // The playing track shows a stop icon tinted with the accent color; every other
                // row is reset to the headset icon, so recycled rows drop an earlier stop icon.
                if ((audioHolder.adapter.selectedTrack != null) && (mediaInfo.isSameAs(audioHolder.adapter.selectedTrack))) {
                    imageView.setImageResource(R.drawable.ic_stop_white);
                    int color = ContextCompat.getColor(audioHolder.adapter.activity, R.color.md_accent_light);
                    imageView.getDrawable().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
                } else {
                    imageView.setImageResource(R.drawable.ic_headset_white);
                }

                TextView duration = audioHolder.itemView.findViewById(R.id.duration);
                duration.setText(TimeFormatter.formatDuration(mediaInfo.getDuration(), false));

                TextView title = audioHolder.itemView.findViewById(R.id.line1);
                title.setText(mediaInfo.getTitle());

                TextView description = audioHolder.itemView.findViewById(R.id.line2);
                // Second line reads artist, a bar, then the file name from the full path, for
                // example "Artist | song.mp3".
                description.setText(mediaInfo.artist + " | " + FileUtils.getFileNameFromPath(mediaInfo.fullPath));

                ImageView defaultAlarmIcon = audioHolder.itemView.findViewById(R.id.default_alarm_icon);

                // Each badge is set to VISIBLE or GONE on every bind, so a recycled row never
                // carries another track's badges; GONE also frees the space.
                if (RingtoneUtils.isDefaultAlarm(audioHolder.adapter.activity, mediaInfo)) {
                    defaultAlarmIcon.setVisibility(View.VISIBLE);
                } else {
                    defaultAlarmIcon.setVisibility(View.GONE);
                }

                ImageView defaultNotificationIcon = audioHolder.itemView.findViewById(R.id.default_notification_icon);

                if (RingtoneUtils.isDefaultNotification(audioHolder.adapter.activity, mediaInfo)) {
                    defaultNotificationIcon.setVisibility(View.VISIBLE);
                } else {
                    defaultNotificationIcon.setVisibility(View.GONE);
                }

                ImageView defaultRingtoneIcon = audioHolder.itemView.findViewById(R.id.default_ringtone_icon);

                if (RingtoneUtils.isDefaultRingtone(audioHolder.adapter.activity, mediaInfo)) {
                    defaultRingtoneIcon.setVisibility(View.VISIBLE);
                } else {
                    defaultRingtoneIcon.setVisibility(View.GONE);
                }

                // Membership in the selection picks the row background; both branches set it,
                // which resets recycled rows.
                if (mediaInfo != null && audioHolder.adapter.selection.items.contains(mediaInfo)) {
                    Logger.debug("AudioList SELECTED: " + audioHolder.getAdapterPosition());
                    AudioListAdapter.setItemHighlighted(audioHolder.itemView, true);
                } else {
                    AudioListAdapter.setItemHighlighted(audioHolder.itemView, false);
                }
            }
        } catch (Throwable t) {
            // Any failure while binding is logged and swallowed, so one bad track does not stop
            // the list; that row keeps whatever its views showed before.
            Logger.error("VideoListRecyclerAdapter.onBindViewHolder " + t.toString());
        }
    }

    /**
     * Inverse of toViewPosition: rows at or after adPosition move back by one when an ad is shown.
     * Example with adPosition 3: view 2 is track 2, view 4 is track 3; the ad row itself would map
     * to 2, so callers pass only track rows.
     */
    final int toDataPosition(int viewPos) {
        // The ad check goes through the view type of the ad slot, the same condition getItemCount
        // uses, so both agree on whether the extra row exists.
        if (this.getItemViewType(AudioListAdapter.adPosition) != 0) {
            if (this.isAdVisible()) {
                if (viewPos >= AudioListAdapter.adPosition) {
                    return viewPos - 1;
                } else {
                    return viewPos;
                }
            }
        }
        return viewPos;
    }

    /**
     * Track count plus one for the ad row. Example: 10 tracks with an ad give 11 rows; 3 tracks
     * never show an ad, because isAdVisible needs adPosition + 1 = 4 tracks.
     */
    @Override
    public final int getItemCount() {
        if (this.isAdVisible()) {
            if (this.getItemViewType(AudioListAdapter.adPosition) != 0) {
                return AudioListManager.getInstance().getCount() + 1;
            }
        }
        return AudioListManager.getInstance().getCount();
    }

    /**
     * True when not ad-free, enough tracks exist for rows after the ad slot, and the loader holds
     * an ad. Both position mappings depend on it, and it is evaluated again on each call.
     */
    private boolean isAdVisible() {
        if (AndroSoundApplication.getMediaManager().isAdFree()) {
            return false;
        }

        int trackCount = AudioListManager.getInstance().getCount();
        if (trackCount < AudioListAdapter.adPosition + 1) {
            return false;
        }

        NativeAd nativeAd = NativeAdsLoader.getInstance().getNativeAd(this.activity.getString(R.string.admob_unit_id_native_audio_list));
        return nativeAd != null;
    }

    /**
     * Picks the selected or the normal background; a null view is ignored.
     */
    private static void setItemHighlighted(View view, boolean highlighted) {
        if (view != null) {
            view.setBackgroundResource(highlighted ? R.drawable.design_blue : R.drawable.md_primary_dark_light);
        }
    }

    /**
     * With stable ids on, the id is the view position itself, so an id belongs to a row slot
     * rather than to a track.
     */
    @Override
    public final long getItemId(int position) {
        return position;
    }
}
