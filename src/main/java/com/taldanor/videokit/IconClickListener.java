/*
 * Forwards icon clicks of an AudioListAdapter row to the adapter's selectionListener. The listener
 * is read at click time, so it may be set or replaced after rows are bound.
 */
package com.taldanor.videokit;

import android.view.View;

final class IconClickListener implements View.OnClickListener {
    final AudioListAdapter adapter;

    IconClickListener(AudioListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (this.adapter.selectionListener != null) {
            // Reads the data position stored on the icon by onBindViewHolder. Nothing happens
            // without a listener or a tag.
            Integer pos = (Integer) view.getTag();
            if (pos != null) {
                this.adapter.selectionListener.onPositionSelected(pos);
            }
        }
    }
}
