/*
 * Closes the DeleteItems screen when the attached view is tapped, by calling its finish method.
 */
package com.taldanor.videokit;

import android.view.View;

final class DeleteItemsCloseListener implements View.OnClickListener {
    final DeleteItems items;

    DeleteItemsCloseListener(DeleteItems items) {
        this.items = items;
    }

    @Override
    public final void onClick(View v) {
        this.items.finish();
    }
}
