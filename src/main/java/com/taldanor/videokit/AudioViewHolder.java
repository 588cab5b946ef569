/*
 * Holds one track row of AudioListAdapter and turns its taps into adapter events. Each handler
 * converts the row's view position to a data position through the adapter, so listeners and
 * AudioListManager lookups never count the ad row. A plain click reports to the item click
 * listener and, only while a selection exists, toggles that track; a long click always toggles it
 * first.
 */
package com.taldanor.videokit;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.HapticFeedbackConstants;
import android.view.View;

import com.media.audio.info.MediaInfo;
import com.media.audio.list.AudioListManager;
import com.media.common.util.Logger;
import com.taldanor.R;

/**
 * ViewHolder for a track in the audio list
 */
public final class AudioViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
    final AudioListAdapter adapter;

    public AudioViewHolder(AudioListAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;

        // Row clicks and long clicks come here. The icon click goes to the adapter's shared
        // listener instead, and a long press on the icon opens the screen's per-track menu.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);

        View image = itemView.findViewById(R.id.audio_list_item_icon);
        image.setOnClickListener(this.adapter.iconClickListener);
        ((Activity) itemView.getContext()).registerForContextMenu(image);
    }

    /**
     * The click listener gets a null parent, the row view, the data position and the row's id. The
     * toggle happens only in selection mode, after the listener has run, and the row is rebound to
     * update its highlight.
     */
    @Override
    public void onClick(View v) {
        Logger.debug("ImageListRecyclerAdapter.FrameHolder, onClick");
        int dataPosition = this.adapter.toDataPosition(this.getAdapterPosition());
        if (this.adapter.itemClickListener != null) {
            this.adapter.itemClickListener.onItemClick(null, this.itemView, dataPosition, this.getItemId());
        }

        if (!this.adapter.selection.isEmpty()) {
            MediaInfo track = AudioListManager.getInstance().getMediaInfoAt(dataPosition);
            this.adapter.selection.toggle(track);
            this.adapter.notifyItemChanged(this.getAdapterPosition());
        }
    }

    /**
     * A long press starts or extends the selection: the track is toggled before the long-click
     * listener runs, so the listener sees the updated selection. Haptic feedback ignores the
     * user's global setting, and returning true consumes the press so no click follows.
     */
    @Override
    public boolean onLongClick(View v) {
        Logger.debug("ImageListRecyclerAdapter.AudioHolder, onLongClick");
        v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

        int dataPosition = this.adapter.toDataPosition(this.getAdapterPosition());
        MediaInfo track = AudioListManager.getInstance().getMediaInfoAt(dataPosition);
        this.adapter.selection.toggle(track);

        if (this.adapter.itemLongClickListener != null) {
            this.adapter.itemLongClickListener.onItemLongClick(null, this.itemView, dataPosition, this.getItemId());
        }
        this.adapter.notifyItemChanged(this.getAdapterPosition());
        return true;
    }
}
